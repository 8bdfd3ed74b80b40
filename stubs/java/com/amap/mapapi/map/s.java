/*
 * Stand-in for com.amap.mapapi.map.s of the old AMap map API (its my-location overlay), which no
 * registry serves. d() starts listening to the device's gps and network providers, b() stops;
 * f() is the last fix; the first fix runs the queued runnables, each on its own thread; the fix
 * is drawn through a(Canvas, MapView, Location, GeoPoint, long), a plain dot unless overridden.
 */
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class s extends t implements LocationListener {
    private final Context context;
    private final MapView mapView;
    private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
    private volatile Location lastFix;

    public s(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /** Enables location updates; false when no provider could be listened to. */
    public synchronized boolean d() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean any = false;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (lm != null && lm.getProvider(provider) != null) {
                    lm.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                    any = true;
                }
            } catch (SecurityException | IllegalArgumentException ex) {
                // no permission or no such provider: this provider gives no fixes
            }
        }
        return any;
    }

    /** Disables location updates. */
    public synchronized void b() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(this);
        }
    }

    /** The last fix, or null. */
    public GeoPoint f() {
        Location fix = lastFix;
        return fix == null ? null
                : new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
    }

    public synchronized boolean runOnFirstLocationFix(Runnable runnable) {
        if (lastFix != null) {
            new Thread(runnable).start();
            return true;
        }
        firstFixRunnables.add(runnable);
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        List<Runnable> toRun;
        synchronized (this) {
            lastFix = location;
            toRun = new ArrayList<Runnable>(firstFixRunnables);
            firstFixRunnables.clear();
        }
        for (Runnable r : toRun) {
            new Thread(r).start();
        }
        mapView.postInvalidate();
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Location fix = lastFix;
        if (!shadow && fix != null) {
            a(canvas, mapView, fix, f(), fix.getTime());
        }
    }

    protected void a(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
        Point p = mapView.getProjection().a(myLocation, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p.x, p.y, 8, paint);
    }
}
