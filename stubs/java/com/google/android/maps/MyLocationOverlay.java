/*
 * Stand-in for com.google.android.maps.MyLocationOverlay of the Google Maps v1 add-on (maps.jar),
 * which no registry serves. While enabled it listens to the device's gps and network providers;
 * on the first fix it runs the queued runnables, each on its own thread, and it draws the current
 * fix through drawMyLocation (a plain dot unless overridden).
 */
package com.google.android.maps;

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

import java.util.ArrayList;
import java.util.List;

public class MyLocationOverlay extends Overlay implements LocationListener {
    private final Context context;
    private final MapView mapView;
    private final List<Runnable> firstFixRunnables = new ArrayList<Runnable>();
    private volatile Location lastFix;
    private boolean enabled;

    public MyLocationOverlay(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
    }

    /** Returns false when no provider could be listened to. */
    public synchronized boolean enableMyLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean any = false;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (lm != null && lm.getProvider(provider) != null) {
                    lm.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
                    any = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this provider gives no fixes
            }
        }
        enabled = any;
        return any;
    }

    public synchronized void disableMyLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            lm.removeUpdates(this);
        }
        enabled = false;
    }

    public boolean isMyLocationEnabled() {
        return enabled;
    }

    public GeoPoint getMyLocation() {
        Location fix = lastFix;
        return fix == null ? null
                : new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
    }

    public Location getLastFix() {
        return lastFix;
    }

    /** Runs the runnable on a new thread now when a fix is known (returns true), else on the first fix. */
    public synchronized boolean runOnFirstFix(Runnable runnable) {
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
            drawMyLocation(canvas, mapView, fix, getMyLocation(), fix.getTime());
        }
    }

    protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation,
            long when) {
        Point p = mapView.getProjection().toPixels(myLocation, null);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p.x, p.y, 8, paint);
    }
}
