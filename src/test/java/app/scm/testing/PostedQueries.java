package app.scm.testing;

import android.content.AsyncQueryHandler;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part: Robolectric's own AsyncQueryHandler answers a query inside startQuery, before
 * the caller has returned, where a device answers later on the caller's looper. This one queries at
 * once and hands the cursor to onQueryComplete in a message, as a device does. Use it with
 * {@code @Config(shadows = PostedQueries.class)}.
 */
@Implements(AsyncQueryHandler.class)
public class PostedQueries {

    @RealObject
    private AsyncQueryHandler real;

    @Implementation
    protected void startQuery(int token, Object cookie, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String orderBy) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, projection, selection, selectionArgs, orderBy);
        new Handler(Looper.myLooper()).post(() -> ReflectionHelpers.callInstanceMethod(real, "onQueryComplete",
                ClassParameter.from(int.class, token), ClassParameter.from(Object.class, cookie),
                ClassParameter.from(Cursor.class, cursor)));
    }
}
