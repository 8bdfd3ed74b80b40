/*
 * Exercises the app's content provider through ContentResolver only. The tests cover a shortcut
 * row's full insert, read, update and delete with its MIME types, and the cascade from deleting a
 * music favourite to its MUSIC shortcuts. They also cover the info tables seeded on a fresh
 * install and the refusal of unknown tables and of inserts into row URIs.
 */
package app.scm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.scm.data.DB.SCMContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SCMContentProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private int count(Uri uri, String selection, String... args) {
		// An empty vararg becomes null selection arguments, and the cursor is closed in finally
		// even if getCount throws.
		Cursor cursor = resolver.query(uri, null, selection, args.length == 0 ? null : args, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	private Uri shortcut(long contentId, String type) {
		ContentValues values = new ContentValues();
		values.put("content_id", contentId);
		values.put("name", "Radio");
		values.put("type", type);
		// create_time is set to the current time, alongside the given id and type.
		values.put("create_time", System.currentTimeMillis());
		return resolver.insert(SCMContentProvider.shortcutsUri, values);
	}

	@Test
	public void shortcutRowIsInsertedReadUpdatedAndDeletedThroughTheResolver() {
		Uri row = shortcut(7, AppCategory.MOREAPP.name());
		// A row URI reports the item type and the table URI the dir type, both under the same
		// subtype.
		assertEquals("vnd.android.cursor.item/app.scm.data.DB", resolver.getType(row));
		assertEquals("vnd.android.cursor.dir/app.scm.data.DB", resolver.getType(SCMContentProvider.shortcutsUri));

		ContentValues change = new ContentValues();
		change.put("name", "TV");
		// An update through a row URI touches exactly that one row.
		assertEquals(1, resolver.update(row, change, null, null));
		Cursor cursor = resolver.query(row, new String[] { "name", "content_id" }, null, null, null);
		cursor.moveToFirst();
		assertEquals("TV", cursor.getString(0));
		assertEquals(7, cursor.getInt(1));
		cursor.close();

		assertEquals(1, resolver.delete(row, null, null));
		assertEquals(0, count(SCMContentProvider.shortcutsUri, null));
	}

	@Test
	public void deletingAMusicFavouriteDeletesItsShortcut() {
		ContentValues favourite = new ContentValues();
		favourite.put("content_id", 12);
		favourite.put("type", MediaCategory.ALBUM.name());
		// The favourite's id is read from the returned URI. Two shortcuts then carry it as
		// content_id, one MUSIC and one PHONE.
		long id = ContentUris.parseId(resolver.insert(SCMContentProvider.musicFavoriteUri, favourite));
		shortcut(id, AppCategory.MUSIC.name());
		shortcut(id, AppCategory.PHONE.name());

		resolver.delete(ContentUris.withAppendedId(SCMContentProvider.musicFavoriteUri, id), null, null);

		assertEquals(0, count(SCMContentProvider.shortcutsUri, "type = ?", AppCategory.MUSIC.name()));
		// The PHONE shortcut with the same content_id survives, so the cascade is limited to MUSIC
		// shortcuts.
		assertEquals(1, count(SCMContentProvider.shortcutsUri, "type = ?", AppCategory.PHONE.name()));
	}

	@Test
	public void infoDatabaseIsBuiltFromItsSeedsOnAFreshInstall() {
		assertEquals(1, count(SCMContentProvider.appIdentifierUri, null));
		assertEquals(33, count(SCMContentProvider.applicationInformationUri, null));
		assertEquals(21, count(SCMContentProvider.applicationInformationUri, "is_navigation = 1"));
		assertEquals(0, count(SCMContentProvider.mlActivityOemResourceUri, null));
	}

	@Test
	public void unknownTablesAndRowInsertsAreRefused() {
		Uri nowhere = Uri.parse("content://app.scm/Nowhere");
		// An unknown table gives a null cursor on query, but an insert into it throws.
		assertNull(resolver.query(nowhere, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(nowhere, new ContentValues()));
		// An insert is refused on a row URI of a known table as well.
		assertThrows(IllegalArgumentException.class,
				() -> resolver.insert(Uri.withAppendedPath(SCMContentProvider.homeAddressUri, "3"), new ContentValues()));
	}
}
