/*
 * Registers Inbox as the provider for the "sms" authority, then checks that SmsMmsLoader reads its
 * rows into a Loading listener. A numeric sender is kept as it is, and the named sender is shown
 * with the app's unknown string.
 */
package app.scm.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import app.scm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsMmsLoaderTest {

	/** The device's message store, holding two received messages. */
	public static class Inbox extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Ignores the URI, projection, selection and sort, and returns the same two rows on
			// every call.
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "address", "date", "body", "read" });
			cursor.addRow(new Object[] { 1, "+821012345678", 1000L, "On my way", 0 });
			cursor.addRow(new Object[] { 2, "Carrier", 2000L, "Your bill", 1 });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void inboxRowsReachTheListenerWithSendersThatAreNoNumberShownAsUnknown() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Registered before the loader is built, since constructing the loader is the only step
		// that starts its query.
		Robolectric.setupContentProvider(Inbox.class, "sms");

		Loading loading = new Loading();
		new SmsMmsLoader(context, loading);

		assertEquals(2, loading.await().count);
		SmsMmsLoader inbox = (SmsMmsLoader) loading.result;
		assertEquals("+821012345678", inbox.getAddressAt(0));
		assertEquals(context.getString(R.string.unknown), inbox.getAddressAt(1));
		// getValue reads a column by name at a row index; row 1 is the second message.
		assertEquals("Your bill", inbox.getValue("body", 1));
	}
}
