package app.scm.testing;

import android.content.AsyncQueryHandler;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAsyncQueryHandler;

/**
 * The host's part: Robolectric's own AsyncQueryHandler shadow answers inside startQuery, before the
 * caller has even kept the object it is building; a device answers later, on the handler's looper.
 * This shadow answers there too; robolectric.properties sets it for every test.
 */
@Implements(AsyncQueryHandler.class)
public class DeferredQueryHandler extends ShadowAsyncQueryHandler {

	@RealObject
	private AsyncQueryHandler handler;

	@Implementation
	@Override
	protected void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String orderBy) {
		handler.post(() -> super.startQuery(token, cookie, uri, projection, selection, selectionArgs, orderBy));
	}
}
