/*
 * Static helpers that build Bitmaps: masking one to rounded corners, centring one on a padded
 * background, rasterising a Drawable, decoding a content Uri at reduced size, and downloading one
 * over HTTP. decodeSampledById turns a base Uri and numeric id into a row Uri and passes it to
 * decodeSampled, which reads the image bounds before the real decode. The other methods share no
 * state. The decode and download paths return null instead of throwing on most failures.
 */
package app.scm.common.image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class BitmapUtils {
	/**
	 * The rounded rectangle acts as an alpha mask. The grey fill matters only for its opaque
	 * alpha, and SRC_IN then keeps source pixels only inside it, so corners beyond the radius stay
	 * transparent in the ARGB_8888 output. corner is used as both the x and the y radius, in
	 * pixels.
	 */
	public static Bitmap roundCorners(Bitmap bitmapIn, int corner) {
		int width = bitmapIn.getWidth();
		int height = bitmapIn.getHeight();

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmapIn.getWidth(), bitmapIn.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = corner;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmapIn, rect, rect, paint);

		return output;
	}

	/**
	 * Note the argument order: height comes before width. The image keeps its aspect ratio, fits
	 * inside width x height, is centred, and is then shifted by padding on every side. Example: a
	 * 200x100 source with width=100, height=100 and padding=10 gives ratio min(0.5,1.0)=0.5 and a
	 * 100x50 image drawn at (10,35,110,85) on a 120x120 bitmap, with backgroundColor everywhere
	 * else.
	 */
	public static Bitmap letterbox(Bitmap srcBmp, int height, int width, int backgroundColor,
			int padding) {
		int inWidth = srcBmp.getWidth();
		int inHeight = srcBmp.getHeight();

		float ratio = Math.min((float) width / (float) inWidth, (float) height / (float) inHeight);
		float scaledWidth = ratio * inWidth;
		float scaledHeight = ratio * inHeight;

		RectF scaledRect = new RectF(
				// left
				(width - scaledWidth) / 2 + padding,
				// top
				(height - scaledHeight) / 2 + padding,
				// right
				(width + scaledWidth) / 2 + padding,
				// bottom
				(height + scaledHeight) / 2 + padding);

		Bitmap retBmp = Bitmap.createBitmap(width + 2 * padding, height + 2 * padding, srcBmp.getConfig());
		Canvas canvas = new Canvas(retBmp);
		canvas.drawColor(backgroundColor);
		canvas.drawBitmap(srcBmp, null, scaledRect, null);

		return retBmp;
	}

	/**
	 * Renders at the drawable's intrinsic size. createBitmap throws for a drawable whose intrinsic
	 * width or height is not positive, such as one reporting -1.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Decodes in two passes on one descriptor. A bounds-only pass fills outWidth and outHeight,
	 * then a subsampled decode is stretched to exactly maxWidth x maxHeight, so the aspect ratio
	 * is not kept. The caller's options object is left holding the final settings. A null uri or
	 * any exception gives null.
	 */
	public static Bitmap decodeSampled(Uri uri, Context context, BitmapFactory.Options options, int maxWidth, int maxHeight) {
		ParcelFileDescriptor parcelFd = null;
		Bitmap b = null;
		ContentResolver cResolver = context.getContentResolver();

		if (uri != null) {
			int SAMPLE_SIZE = 1;

			try {
				parcelFd = cResolver.openFileDescriptor(uri, "r");
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFileDescriptor(parcelFd.getFileDescriptor(), null, options);
				// Starts from half size and doubles the sample size while both halves exceed the
				// limits. Example: 4000x3000 with max 800x600 passes at 2000x1500 (sample 2) and
				// 1000x750 (sample 4), then stops at 500x375, so about 1000x750 is decoded.
				int width = options.outWidth >> 1;
				int height = options.outHeight >> 1;
				while (width > maxWidth && height > maxHeight) {
					SAMPLE_SIZE = SAMPLE_SIZE << 1;
					width = width >> 1;
					height = height >> 1;
				}

				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inSampleSize = SAMPLE_SIZE;
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				b = BitmapFactory.decodeFileDescriptor(parcelFd.getFileDescriptor(), null, options);
				if (null != b) {
					// After the real decode, outWidth and outHeight hold the subsampled size. Any
					// mismatch with the target triggers a rescale, and the intermediate bitmap is
					// recycled.
					if (options.outWidth != maxWidth || options.outHeight != maxHeight) {
						Bitmap out = Bitmap.createScaledBitmap(b, maxWidth, maxHeight, true);
						b.recycle();
						b = out;
					}
				}
			} catch (FileNotFoundException e) {
				b = null;
			} catch (Exception e) {
				b = null;
			} finally {
				if (parcelFd != null) {
					try {
						parcelFd.close();
					} catch (IOException ioe) {
						// Nothing to do
					}
				}
			}
		}
		return b;
	}

	public static Bitmap decodeSampledById(Uri uri, Context context, BitmapFactory.Options options, String id, int maxWidth, int maxHeight) {
	    // A null id or the text "null" maps to row 0. Any other id must parse as an int, or
	    // Integer.valueOf throws NumberFormatException here, before decodeSampled's catch blocks
	    // apply.
	    long artID = (id != null && !id.equals("null")) ? Integer.valueOf(id) : 0;
	    Uri artURI = ContentUris.withAppendedId(uri, artID);
	    return decodeSampled(artURI, context, options, maxWidth, maxHeight);
	}

	/**
     * Download a bitmap from a URL.
     * 
     * @param url
     * 		String
     * @return
     * 		Bitmap
     */
    public static Bitmap downloadBitmap(String url){
        // The client is closed on every exit. The inner finally closes it after a request. The
        // outer catch closes it when HttpGet rejects the URL with IllegalArgumentException before
        // the inner try starts.
        final HttpClient client = AndroidHttpClient.newInstance("Android");
        try {
            final HttpGet getRequest = new HttpGet(url);

            try {
                HttpResponse response = client.execute(getRequest);
                final int statusCode = response.getStatusLine().getStatusCode();
                // A status other than 200 returns null, and the inner finally still closes the
                // client.
                if (statusCode != HttpStatus.SC_OK) { 
                    Log.w("ImageTool", "Error : " + statusCode + " while retrieving bitmap from " + url); 
                    return null;
                }
                
                final HttpEntity entity = response.getEntity();
                if (entity != null) {
                    InputStream inputStream = null;
                    try {
                        inputStream = entity.getContent();
                        // Null if the body is not a decodable image. The stream is closed and the
                        // entity consumed before the value is returned.
                        return BitmapFactory.decodeStream(inputStream);
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();  
                        }
                        entity.consumeContent();
                    }
                }
            } catch (IOException e) {
                getRequest.abort();
                Log.w("ImageTool", "I/O error while retrieving bitmap from " + url, e);
            } catch (IllegalStateException e) {
                getRequest.abort();
                Log.w("ImageTool", "Incorrect URL: " + url);
            } catch (Exception e) {
                getRequest.abort();
                Log.w("ImageTool", "Error while retrieving bitmap from " + url, e);
            } finally {
                if ((client instanceof AndroidHttpClient)) {
                    ((AndroidHttpClient) client).close();
                }
            }
            return null;
        } catch (IllegalArgumentException e) {
            Log.w("ImageTool", "Wrong URL " + url, e);
            if ((client instanceof AndroidHttpClient)) {
                ((AndroidHttpClient) client).close();
            }
            return null;
        }
    }
}
