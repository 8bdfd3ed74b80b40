package app.scm.main.music;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test fixture: the device's media store (authority "media"), which Robolectric does not have.
 * One in-memory table of audio files with the columns the app reads, including the vendor's
 * recently_played and most_played; albums and artists are views over it. {@link #track} adds a
 * file and tells Robolectric's MediaPlayer about its content URI, as a device has the file.
 */
public class MediaDevice extends ContentProvider {

	private SQLiteDatabase db;

	public static void install() {
		Robolectric.setupContentProvider(MediaDevice.class, MediaStore.AUTHORITY);
	}

	/** Adds a music file of the given length; returns its _id. */
	public static String track(String title, String artist, String album, int durationMs) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("artist", artist);
		values.put("album", album);
		values.put("duration", durationMs);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri),
				new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return uri.getLastPathSegment();
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, _data TEXT,"
				+ " _display_name TEXT, duration INTEGER, album_id INTEGER, artist_id INTEGER, date_added INTEGER,"
				+ " is_music INTEGER DEFAULT 1, recently_played INTEGER DEFAULT 0, most_played INTEGER DEFAULT 0)");
		db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, COUNT(*) AS numsongs FROM audio"
				+ " GROUP BY album_id");
		db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS number_of_albums,"
				+ " COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
		db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY, name TEXT, _data TEXT, date_added INTEGER,"
				+ " date_modified INTEGER)");
		return true;
	}

	private static String and(String a, String b) {
		return a == null ? b : b == null ? a : "(" + a + ") AND (" + b + ")";
	}

	/** The table a URI reads, and the condition its path implies. */
	private String[] target(Uri uri) {
		List<String> path = uri.getPathSegments(); // external, audio, media|albums|artists|playlists[, id]
		if (path.size() < 3 || !path.get(1).equals("audio")) {
			return null;
		}
		String table = path.get(2).equals("media") ? "audio" : path.get(2);
		String where = path.size() > 3 ? "_id = " + Long.parseLong(path.get(3)) : null;
		return new String[] { table, where };
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String[] target = target(uri);
		if (target == null) {
			return null;
		}
		Cursor c = db.query(target[0], projection, and(selection, target[1]), args, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = target(uri)[0];
		long id = db.insert(table, null, values);
		if (table.equals("audio")) {
			// Each album and artist name gets its own id, as the media scanner gives them.
			db.execSQL("UPDATE audio SET album_id = (SELECT MIN(_id) FROM audio a WHERE a.album = audio.album),"
					+ " artist_id = (SELECT MIN(_id) FROM audio a WHERE a.artist = audio.artist), date_added = _id,"
					+ " _data = '/sdcard/Music/' || title || '.mp3', _display_name = title || '.mp3' WHERE _id = " + id);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String[] target = target(uri);
		int count = db.update(target[0], values, and(selection, target[1]), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String[] target = target(uri);
		return db.delete(target[0], and(selection, target[1]), args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
