/*
 * Draws the current location as a pin image rather than the default marker, with the pin's bottom
 * centre on the fix.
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

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

class MyLocationPinOverlay extends MyLocationOverlay {

	private final Context context;

	public MyLocationPinOverlay(Context context, MapView mapView) {
		super(context, mapView);
		this.context = context;
	}



	@Override
	protected void drawMyLocation(Canvas canvas, MapView mapView,
			Location lastFix, GeoPoint myLocation, long when) {

		// Converts the fix to screen pixels using the map's current projection.
		Point point = mapView.getProjection().toPixels(myLocation, null);

		// The pin resource is decoded again on every draw call.
		Bitmap original = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.location_nearby_pin_01);

		Matrix matrix = new Matrix();
		// The matrix is identity, so the result has the same size as the decoded image.
		Bitmap resizedBitmap = Bitmap.createBitmap(original, 0, 0,
				original.getWidth(), original.getHeight(), matrix, true);

		// Half the width left and full height up puts the pin's bottom centre on the point; a
		// 40x60 pin at (200,300) is drawn from (180,240).
		canvas.drawBitmap(resizedBitmap, point.x - resizedBitmap.getWidth() / 2,
				point.y - resizedBitmap.getHeight(), null);
	}
}
