/*
 * Reads and writes Android content providers for media and shortcut data: it counts or probes
 * tracks, playlist members and podcast episodes with category-specific queries, and adds, updates,
 * reorders and deletes shortcut rows. Every method is static and keeps no state; each one builds
 * its own ContentResolver call and closes any cursor it opens before returning. Shortcut rows are
 * String arrays laid out in ShortcutList.PROJECTION order. updateRecentlyPlayed writes the
 * recently_played value that the RECENTLY_PLAYED branches filter and sort on.
 */
package app.scm.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import app.scm.data.DB.FavoriteLocationDbHelper;
import app.scm.data.DB.SCMContentProvider;

import java.util.ArrayList;

public class MediaQueries {

    /**
     * Returns how many rows the provider yields for the given filter, passing no sort order.
     */
    public static int countRows(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs){
        // QUERY DEFINITION
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts tracks for a category by choosing the URI, projection, selection and sort for each
     * case. parentId is the artist, album or playlist id, and the other cases ignore it. For
     * ARTIST with parentId "12", the query is "is_music= 1 AND artist_id =?" with args {"12"}.
     */
    public static int countTracksByCategory(Context context, MediaCategory category, String parentId){
        String[] projection = MusicLibrary.TRACK_PROJECTION;
        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Uri uri = MusicLibrary.AUDIO_URI;

        switch (category){
            case ALL: // ALL MUSIC LIBRARY
                selection ="is_music= 1";
                break;
            case PLAYLISTS:
                projection = MusicLibrary.PLAYLIST_MEMBER_PROJECTION;
                // Playlist members live under a per-playlist URI, so parentId "7" gives
                // PLAYLISTS_URI + "/7/members".
                uri = Uri.parse(MusicLibrary.PLAYLISTS_URI.toString()+"/"+parentId+"/members");
                selection ="is_music= 1";
                break;
            case ARTIST:
                selection ="is_music= 1 AND artist_id =?";
                selectionArgs = new String[] { parentId };
                break;
            case ALBUM:
                selection ="is_music= 1 AND album_id =?";
                selectionArgs = new String[] { parentId };
                break;
            case RECENTLY_ADDED: // RECENTLY ADDED
                selection ="is_music= 1";
                sortOrder = "date_added ASC";
                break;
            case RECENTLY_PLAYED: // RECENTLY PLAYED
                // Only tracks with a nonzero recently_played value, as stamped by
                // updateRecentlyPlayed, are counted.
                selection ="is_music= 1 AND recently_played <> 0 ";
                sortOrder = "recently_played desc";
                break;

            // KIESCAST CATEGORIES
            case KIESCAST:
                // Podcast categories query episodes with no selection, so every episode is counted
                // regardless of parentId.
                projection = MusicLibrary.EPISODE_PROJECTION;
                uri = MusicLibrary.PODCAST_EPISODE_URI;
                break;
            case LATEST_KIESCAST:
                projection = MusicLibrary.EPISODE_PROJECTION;
                uri = MusicLibrary.PODCAST_EPISODE_URI;
                sortOrder = "publish_date desc";
                break;
            // Any category not listed above counts all music, like ALL.
            default:
                selection ="is_music= 1";
                break;
        }

        // QUERY DEFINITION
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Removes from organizedList every entry whose first element equals the content_id of a
     * shortcut of this category's type, and returns how many entries were removed. Each entry must
     * be a String[] with a non-null first element. With list ids [a, b, a] and one shortcut whose
     * content_id is a, two entries are removed and 2 is returned. When no shortcut matches, the
     * list is unchanged and 0 is returned.
     */
    public static int removeItemsByType(Context context, ArrayList organizedList, AppCategory category){
        int duplicate_counter = 0;
        ContentResolver resolver = context.getContentResolver();
        String selection = "type = ?";
        // The shortcut type column holds the enum constant's name.
        String[] selectionArgs = new String[] { category.name()};

        Cursor shortcut = resolver.query(ShortcutList.CONTENT_URI, ShortcutList.PROJECTION, selection, selectionArgs, null);
        if(shortcut.getCount() > 0){
            shortcut.moveToFirst();
            do{

                String id = shortcut.getString(shortcut.getColumnIndex("content_id"));

                for(int i = 0; i<organizedList.size();i++){
                    String[] row = (String[]) organizedList.get(i);

                    if(row[0].equals(id)){
                        // Decrementing i after a removal re-checks the element that shifted into
                        // slot i, so adjacent matches are not skipped.
                        organizedList.remove(i--);
                        duplicate_counter++;
                    }
                }
            } while (shortcut.moveToNext());
        }
        shortcut.close();
        return duplicate_counter;
    }

    /**
     * Returns the number column of the first row RecentCallQuery yields in the provider's default
     * order, or null when there are no rows.
     */
    public static String getPhoneNumber(Context context)
    {
        String phoneNumber = null;
        ContentResolver resolver = context.getContentResolver();
        String[] projection = RecentCallQuery.PROJECTION;

        Cursor cursor = resolver.query(RecentCallQuery.CONTENT_URI, projection, null, null, null);
        if (cursor.getCount() > 0){
            cursor.moveToFirst();
            phoneNumber = cursor.getString(cursor.getColumnIndex("number"));
        }
        cursor.close();

        return phoneNumber;
    }

    /**
     * Looks up a podcast channel by _id and returns its image_url, or null when no channel
     * matches.
     */
    public static String getImageUrl(Context context, String id){
        // QUERY DEFINITION
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MusicLibrary.PODCAST_CHANNEL_URI, MusicLibrary.CHANNEL_PROJECTION, "_id = ?", new String[] { id }, null);
        String image_url = null;
        if (cursor.moveToFirst()) {
            image_url = cursor.getString(cursor.getColumnIndex("image_url"));
        }
        cursor.close();
        return image_url;
    }

    /**
     * Applies values to the shortcut rows matched by the caller's selection and arguments.
     */
    public static void updateItems(Context context, ContentValues values, String selection, String[] selection_args){
        ContentResolver resolver = context.getContentResolver();
        resolver.update(SCMContentProvider.shortcutsUri, values, selection,selection_args);
    }

    /**
     * Inserts a shortcut from a row laid out in ShortcutList.PROJECTION order. Each column's
     * position is looked up by name, so the indexes follow any reordering of PROJECTION.
     * create_time is stamped with the current time in milliseconds, the value swapCreateTimes
     * exchanges between rows.
     */
    public static void insertItem(Context context, String[] row) {
        ContentValues values = new ContentValues();
        String[] data = ShortcutList.PROJECTION;

        int content_id = indexOfValue(data, "content_id");
        int type = indexOfValue(data, "type");
        int class_name = indexOfValue(data, "class_name");
        int package_name = indexOfValue(data, "package_name");
        int name = indexOfValue(data, "name");
        int description = indexOfValue(data, "description");
        int img_url = indexOfValue(data, "img_url");

        values.put("content_id", row[content_id]);
        values.put("type", row[type]);
        values.put("class_name", row[class_name]);
        values.put("package_name", row[package_name]);
        values.put("name", row[name]);
        values.put("description", row[description]);
        values.put("img_url", row[img_url]);
        values.put("create_time", System.currentTimeMillis());

        ContentResolver resolver = context.getContentResolver();
        resolver.insert(ShortcutList.CONTENT_URI,values);
    }

    /**
     * Returns the position of the first element equal to value, or 0 when none matches, so an
     * absent name maps to index 0. For {"_id", "content_id"} and "content_id" it returns 1.
     * Elements must be non-null.
     */
    public static int indexOfValue(String[] data, String value) {
        int index = 0;
        for(int i =0; i<data.length; i++){
            if(data[i].equals(value)){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Reports whether contentId belongs to the category, using the same per-category URI and
     * projection as countTracksByCategory but adding an _id match. Returns false without querying
     * when category or contentId is null.
     */
    public static boolean hasItemInCategory(Context context, MediaCategory category, String parentId, String contentId) {
        boolean exists = false;

        if (category != null && contentId != null) {
            String[] projection = MusicLibrary.TRACK_PROJECTION;
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;

            Uri uri = MusicLibrary.AUDIO_URI;

            switch (category) {
                case ALL: // ALL MUSIC LIBRARY
                    // ALL matches by _id alone, without the is_music filter used when counting.
                    selection = "_id =?";
                    selectionArgs = new String[]{contentId};
                    break;
                case PLAYLISTS:
                    projection = MusicLibrary.PLAYLIST_MEMBER_PROJECTION;
                    uri = Uri.parse(MusicLibrary.PLAYLISTS_URI.toString() + "/" + parentId + "/members");
                    // Playlist members are matched on their audio id, not on the member row's own
                    // _id.
                    selection = MediaStore.Audio.Playlists.Members.AUDIO_ID+ "=?";
                    selectionArgs = new String[]{contentId};
                    break;
                case ARTIST:
                    selection = "artist_id =? AND _id =?";
                    selectionArgs = new String[]{parentId, contentId};
                    break;
                case ALBUM:
                    selection = "album_id =? AND _id =?";
                    selectionArgs = new String[]{parentId, contentId};
                    break;
                case RECENTLY_ADDED: // RECENTLY ADDED
                    selection = "is_music= 1 AND _id =?";
                    selectionArgs = new String[]{contentId};
                    sortOrder = "date_added ASC";
                    break;
                case RECENTLY_PLAYED: // RECENTLY PLAYED
                    selection = "is_music= 1 AND recently_played <> 0 AND _id =?";
                    selectionArgs = new String[]{contentId};
                    sortOrder = "recently_played desc";
                    break;

                // KIESCAST CATEGORIES
                case KIESCAST:
                    projection = MusicLibrary.EPISODE_PROJECTION;
                    uri = MusicLibrary.PODCAST_EPISODE_URI;
                    // The podcast cases treat parentId as the channel id.
                    selection = "channel_id = ? AND  _id =?";
                    selectionArgs = new String[]{parentId, contentId};
                    break;
                case LATEST_KIESCAST:
                    projection = MusicLibrary.EPISODE_PROJECTION;
                    uri = MusicLibrary.PODCAST_EPISODE_URI;
                    selection = "channel_id = ? AND  _id =?";
                    selectionArgs = new String[]{parentId, contentId};
                    sortOrder = "publish_date desc";
                    break;
                default:
                    // Other categories ignore contentId and report true whenever any music track
                    // exists.
                    selection = "is_music= 1";
                    break;
            }

            // QUERY DEFINITION
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
            exists = cursor.getCount() > 0;
            cursor.close();
        }

        return exists;
    }

    /**
     * Exchanges the create_time values of two shortcut rows found by _id. Both values are read
     * before either update, so the second write uses the original value: A=100 and B=200 become
     * A=200 and B=100. If either row is missing, nothing is written and false is returned.
     */
    public static boolean swapCreateTimes(Context context, String order_id_a, String order_id_b) {
        boolean success ;
        ContentResolver resolver = context.getContentResolver();
        String[] cols = new String[]{"create_time"};

        Cursor modA = resolver.query(SCMContentProvider.shortcutsUri, cols, "_id=?", new String[]{order_id_a}, null);
        Cursor modB = resolver.query(SCMContentProvider.shortcutsUri, cols, "_id=?", new String[]{order_id_b}, null);

        ContentValues values = new ContentValues();
        if(modA.moveToFirst() && modB.moveToFirst()){
            values.put("create_time",modA.getLong(0));
            resolver.update(SCMContentProvider.shortcutsUri, values, "_id=?", new String[]{order_id_b});
            values.clear();
            values.put("create_time",modB.getLong(0));
            resolver.update(SCMContentProvider.shortcutsUri, values, "_id=?", new String[]{order_id_a});
            success = true;
            modA.close();
            modB.close();
        }else{
            success = false;
            modA.close();
            modB.close();
        }
        return success;
    }

    /**
     * Deletes the shortcut row whose _id equals id.
     */
    public static void deleteById(Context context, String id) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(SCMContentProvider.shortcutsUri, "_id=?;", new String[]{id});
    }

    /**
     * Finds the favoriteLocation row whose itemId is id, takes its first column as the content id,
     * and deletes shortcuts with that content_id and type. Because SELECT * is read by index 0,
     * the result depends on the table's column order. Each call opens and closes its own database
     * helper.
     */
    public static void removeFavorite(Context context, String type, String id) {
        FavoriteLocationDbHelper helper = new FavoriteLocationDbHelper(context);
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM favoriteLocation where itemId=?;", new String[]{id});
        if (cursor.moveToFirst()) {
            String contentId = cursor.getString(0);
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(SCMContentProvider.shortcutsUri, "content_id=? AND type=?;", new String[]{contentId, type});
        }
        cursor.close();
        database.close();
        helper.close();
    }

    /**
     * Collects every app_pkg_name from the application information provider. Returns null, not an
     * empty array, when the cursor is null or has no rows.
     */
    public static String[] getAppPackageNames(Context context) {
        String[] projection = new String[]{"app_pkg_name"};
        ContentResolver resolver = context.getContentResolver();
        ArrayList<String> pkgsList = new ArrayList<>();
        Cursor cursor = resolver.query(SCMContentProvider.applicationInformationUri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    pkgsList.add(cursor.getString(cursor.getColumnIndex("app_pkg_name")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        String[] packageList = null;
        if (pkgsList.size() > 0) {
            packageList = pkgsList.toArray(new String[pkgsList.size()]);
        }
        return packageList;
    }

    /**
     * Stamps the track's recently_played with the current time in seconds (123456 ms becomes 123).
     * The RECENTLY_PLAYED queries require this value to be nonzero and sort on it in descending
     * order.
     */
    public static void updateRecentlyPlayed(Context context, String contentId) {
        ContentValues values = new ContentValues();
        String selection = "_id = ?";
        values.put("recently_played", System.currentTimeMillis() / 1000);
        context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, selection, new String[]{contentId});
    }


    /**
     * Deletes shortcuts matching both content id and type, the same delete removeFavorite issues
     * once it has resolved a content id.
     */
    public static void deleteByContentId(Context context, String type, String id) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(SCMContentProvider.shortcutsUri, "content_id=? AND type=?;", new String[]{id, type});
    }
}
