/*
 * Overlay that paints a pin bitmap at the geo point it is given, anchoring the bitmap's bottom
 * centre on that point's screen position so the pin stands on the spot.
 */
package app.scm.main.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Location;

import app.scm.R;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

class PinOverlay extends com.amap.mapapi.map.s {
	private final Context context;
	public PinOverlay(Context context, MapView mapView) {
		super(context, mapView);
		this.context = context;
	}
	
	@Override
	protected void a(Canvas c, MapView mapView, Location location, GeoPoint geoPoint, long arg4) {
	    // GeoPoint to Pixel Conversion
	    Point p = mapView.getProjection().a(geoPoint, null);
	    
	    Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_nearby_pin_01);
	    
		Matrix mtx = new Matrix();
		Bitmap scaleBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mtx, true);
		// Offsets put the bottom centre on the point: a 40×60 pin at (200, 300) is drawn from
		// (180, 240).
		c.drawBitmap(scaleBmp, p.x - (scaleBmp.getWidth() / 2), p.y - scaleBmp.getHeight(), null);
	}
}
