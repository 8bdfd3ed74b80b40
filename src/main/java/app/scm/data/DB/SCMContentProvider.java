/*
 * Serves eight tables through content URIs under one authority, routing each call through a shared
 * UriMatcher to one of two databases. A framework SQLite file built by ScmDatabaseHelper holds
 * Shortcuts, LocationRecent, Location, MusicFavorite and HomeAddress, and a SQLCipher file copied
 * from the app's assets holds AppIdentifier, ApplicationInformation and MLActivityOemResource.
 * onCreate must run first, since it opens both handles that query, insert, update and delete use,
 * and shutdown closes them. Each table has a whole-table URI and a "/#" row URI whose id is folded
 * into the selection by appendIdSelection, and writes notify observers of the URIs that query
 * cursors watch.
 */
package app.scm.data.DB;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.scm.common.image.SystemUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.sqlcipher.database.SQLiteDatabase;

public class SCMContentProvider extends ContentProvider  {
	/**
	 * Not final, yet the URIs below and the matcher read it only once, during class
	 * initialization, so assigning it later changes neither.
	 */
	public static String authority = "app.scm";
    /**
     * Each base URI is the authority plus a table name; insert returns one of these with the new
     * row id appended.
     */
    public final static Uri shortcutsUri = Uri.parse("content://"+authority+"/Shortcuts");
    public final static Uri locationRecentUri = Uri.parse("content://"+authority+"/LocationRecent");
    public final static Uri locationUri = Uri.parse("content://"+authority+"/Location");
    public final static Uri musicFavoriteUri = Uri.parse("content://"+authority+"/MusicFavorite");
    public final static Uri homeAddressUri = Uri.parse("content://"+authority+"/HomeAddress");
    public final static Uri appIdentifierUri = Uri.parse("content://" + authority + "/AppIdentifier");
    public final static Uri applicationInformationUri = Uri.parse("content://" + authority + "/ApplicationInformation");
    public final static Uri mlActivityOemResourceUri = Uri.parse("content://" + authority + "/MLActivityOemResource");

    /**
     * Framework SQLite handle for Shortcuts, LocationRecent, Location, MusicFavorite and
     * HomeAddress, spelled with its full package because the plain SQLiteDatabase import names
     * SQLCipher's class.
     */
    android.database.sqlite.SQLiteDatabase scmDatabase;
    ScmDatabaseHelper scmDbHelper;

    /**
     * SQLCipher handle for AppIdentifier, ApplicationInformation and MLActivityOemResource, opened
     * in onCreate either directly on the copied file or through scmInfoDbHelper.
     */
    SQLiteDatabase infoDatabase;
    /**
     * Assigned only on onCreate's fallback paths; when the copied file opens directly it stays
     * null.
     */
    ScmInfoDatabaseHelper scmInfoDbHelper;

    /**
     * Built once at class load and shared by every instance and call; the shown code only reads it
     * afterwards.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    private static UriMatcher buildUriMatcher() {
        // Even codes match a whole table and the next odd code one row of it; 0 to 7 and 14 to 15
        // name tables in scmDatabase, 8 to 13 tables in infoDatabase. An unknown URI matches as
        // NO_MATCH, which is -1, and every switch except query's sends that to
        // IllegalArgumentException.
        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(authority, "Shortcuts", 0);
        // "#" accepts only a run of digits, so Shortcuts/abc does not match and the row branches
        // can parse the segment as a number.
        matcher.addURI(authority, "Shortcuts/#", 1);

        matcher.addURI(authority, "LocationRecent", 2);
        matcher.addURI(authority, "LocationRecent/#", 3);

        matcher.addURI(authority, "Location", 4);
        matcher.addURI(authority, "Location/#", 5);

        matcher.addURI(authority, "MusicFavorite", 6);
        matcher.addURI(authority, "MusicFavorite/#", 7);

        matcher.addURI(authority, "HomeAddress", 14);
        matcher.addURI(authority, "HomeAddress/#", 15);

        matcher.addURI(authority, "AppIdentifier", 8);
        matcher.addURI(authority, "AppIdentifier/#", 9);

        matcher.addURI(authority, "ApplicationInformation", 10);
        matcher.addURI(authority, "ApplicationInformation/#", 11);

        matcher.addURI(authority, "MLActivityOemResource", 12);
        matcher.addURI(authority, "MLActivityOemResource/#", 13);

        return matcher;
    }

    /**
     * Puts the row id ahead of the caller's selection: id 7 with "name=?" gives "_id=7 AND
     * (name=?)", and a null or empty selection gives just "_id=7". The parentheses keep an OR in
     * the caller's text from reaching rows with another id.
     */
    private String appendIdSelection(String selection, long id) {
        return "_id=" + id +
                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : "");
    }

    /**
     * Writes the bundled ScmInfoDatabase.db asset over the file of that name in the app's database
     * directory, 1024 bytes at a time. It returns true once the copy is complete; a missing asset
     * or a write failure reaches onCreate as an IOException instead.
     */
    private boolean copyInfoDatabaseFromAssets() throws IOException {
        FileOutputStream out = null;
        InputStream in = null;
        try {
            in = getContext().getAssets().open("ScmInfoDatabase.db");
            File dbFile = getContext().getDatabasePath("ScmInfoDatabase.db");

            if(!dbFile.exists()) {
                if(!dbFile.createNewFile())
                    Log.v("SCMContentProvider", "DB file is already created!!");
            }
            // Opening without append truncates an existing file, so the file ends up matching the
            // asset and rows written since the last copy are gone.
            out = new FileOutputStream(dbFile);
            byte[] bytes = new byte[1024];
            int length;
            // read gives -1 at the end of the asset and otherwise at least one byte for this
            // 1024-byte buffer, so the loop stops only when the asset is used up.
            while ((length = in.read(bytes)) > 0){
                out.write(bytes, 0, length);
            }
            out.flush();
            out.close();
            in.close();
            return true;
        } finally {
            // Also reached when an exception leaves the try early, so neither stream stays open
            // after a failure.
            if(out != null)
                out.close();
            if (in != null)
                in.close();
        }
    }

    /**
     * Deletes from the table picked by the URI and returns the number of rows removed. For a
     * "Table/#" URI the id is combined with the caller's selection, so the selection can only
     * narrow the match to that row. Triggers in ScmDatabaseHelper also remove linked Shortcuts and Location rows, and
     * those do not count toward the result.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result;
        // Each pair of cases shares one block that calls match again to tell the whole-table code
        // from the row code; the whole-table branch passes the caller's selection through as
        // given, so a null selection deletes every row.
        switch (uriMatcher.match(uri)){
            case 0:
            case 1: {
                if(uriMatcher.match(uri) == 0)
                    result = scmDatabase.delete("Shortcuts", selection, selectionArgs);
                else {
                    // Segment 0 is the table name and segment 1 the digits the matcher accepted; a
                    // digit run beyond the long range still matches but makes parseLong throw
                    // NumberFormatException.
                    String id = uri.getPathSegments().get(1);
                    result = scmDatabase.delete("Shortcuts",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            case 2:
            case 3: {
                if(uriMatcher.match(uri) == 2)
                    result = scmDatabase.delete("LocationRecent", selection, selectionArgs);
                else {
                    String id = uri.getPathSegments().get(1);
                    result = scmDatabase.delete("LocationRecent",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            case 4:
            case 5:{
                if(uriMatcher.match(uri) == 4)
                    result = scmDatabase.delete("Location", selection, selectionArgs);
                else {
                    String id = uri.getPathSegments().get(1);
                    result = scmDatabase.delete("Location",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            case 6:
            case 7: {
                if(uriMatcher.match(uri) == 6)
                    result = scmDatabase.delete("MusicFavorite", selection, selectionArgs);
                else {
                    String id = uri.getPathSegments().get(1);
                    result = scmDatabase.delete("MusicFavorite",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            case 8:
            case 9: {
                // Codes 8 to 13 go to infoDatabase; since onCreate copies the asset over that file
                // at each creation, changes made here last only until the provider is next
                // created.
                if(uriMatcher.match(uri) == 8)
                    result = infoDatabase.delete("AppIdentifier", selection, selectionArgs);
                else {
                    String id = uri.getPathSegments().get(1);
                    result = infoDatabase.delete("AppIdentifier",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            case 10:
            case 11: {
                if(uriMatcher.match(uri) == 10)
                    result = infoDatabase.delete("ApplicationInformation", selection, selectionArgs);
                else {
                    String id = uri.getPathSegments().get(1);
                    result = infoDatabase.delete("ApplicationInformation",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            case 12:
            case 13: {
                if(uriMatcher.match(uri) == 12)
                    result = infoDatabase.delete("MLActivityOemResource", selection, selectionArgs);
                else {
                    String id = uri.getPathSegments().get(1);
                    result = infoDatabase.delete("MLActivityOemResource",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            case 14:
            case 15: {
                if(uriMatcher.match(uri) == 14)
                    result = scmDatabase.delete("HomeAddress", selection, selectionArgs);
                else {
                    String id = uri.getPathSegments().get(1);
                    result = scmDatabase.delete("HomeAddress",
                            appendIdSelection(selection, Long.parseLong(id)),
                            selectionArgs);
                }
                break;
            }

            // An unmatched URI throws before anything is deleted or notified.
            default: throw new IllegalArgumentException("Unknown URI " + uri);

        }

        // Observers of the given URI are told even when result is 0; rows removed by triggers in
        // other tables, such as Shortcuts, get no notification of their own.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public String getType(Uri uri) {
        String result;

        // Whole-table codes report a cursor.dir type and row codes a cursor.item type; all eight
        // tables share one subtype, so the type tells only a single row from many.
        switch(uriMatcher.match(uri)){
            case 0:
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
                result = "vnd.android.cursor.dir/app.scm.data.DB"; break;

            case 1:
            case 3:
            case 5:
            case 7:
            case 9:
            case 11:
            case 13:
            case 15:
                result = "vnd.android.cursor.item/app.scm.data.DB"; break;

            default : throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result, _uri = null;
        long id;

        // Only whole-table URIs accept inserts; a row URI such as Location/5 throws
        // IllegalArgumentException, as does an unmatched URI.
        switch(uriMatcher.match(uri)){
            case 0:
            case 1: {
                if (uriMatcher.match(uri) == 0) {
                    // insertOrThrow raises SQLException instead of returning -1, for instance for
                    // a Shortcuts row lacking create_time or type, so a failed insert never
                    // reaches the notification.
                    id = scmDatabase.insertOrThrow("Shortcuts", null, values);
                    _uri = ContentUris.withAppendedId(shortcutsUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            case 2:
            case 3: {
                if (uriMatcher.match(uri) == 2) {
                    // When values carry no _id, AUTOINCREMENT gives the new row the highest _id,
                    // so the cap trigger that runs after this insert keeps it and the returned URI
                    // names a live row.
                    id = scmDatabase.insertOrThrow("LocationRecent", null, values);
                    _uri = ContentUris.withAppendedId(locationRecentUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            case 4:
            case 5: {
                if (uriMatcher.match(uri) == 4) {
                    id = scmDatabase.insertOrThrow("Location", null, values);
                    _uri = ContentUris.withAppendedId(locationUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            case 6:
            case 7: {
                if (uriMatcher.match(uri) == 6) {
                    id = scmDatabase.insertOrThrow("MusicFavorite", null, values);
                    _uri = ContentUris.withAppendedId(musicFavoriteUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            case 8:
            case 9: {
                if (uriMatcher.match(uri) == 8) {
                    id = infoDatabase.insertOrThrow("AppIdentifier", null, values);
                    _uri = ContentUris.withAppendedId(appIdentifierUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            case 10:
            case 11: {
                if (uriMatcher.match(uri) == 10) {
                    id = infoDatabase.insertOrThrow("ApplicationInformation", null, values);
                    _uri = ContentUris.withAppendedId(applicationInformationUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            case 12:
            case 13: {
                if (uriMatcher.match(uri) == 12) {
                    id = infoDatabase.insertOrThrow("MLActivityOemResource", null, values);
                    _uri = ContentUris.withAppendedId(mlActivityOemResourceUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            case 14:
            case 15: {
                if (uriMatcher.match(uri) == 14) {
                    id = scmDatabase.insertOrThrow("HomeAddress", null, values);
                    _uri = ContentUris.withAppendedId(homeAddressUri, id);
                } else
                    throw new IllegalArgumentException("Unknown URI " + uri);
                break;
            }

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        result =_uri;
        // The change is reported on the new row's URI, for example locationUri with /12 appended,
        // not on the table URI the caller passed.
        getContext().getContentResolver().notifyChange(result, null);
        return result;
    }

    /**
     * Opens both databases in a fixed order: the main one through ScmDatabaseHelper, then
     * SQLCipher's native libraries, then the info file copied from assets. Any exception on the
     * info path falls back to a fresh file built by ScmInfoDatabaseHelper, so infoDatabase is set
     * unless that fallback throws too.
     */
    @Override
    public boolean onCreate() {
        scmDbHelper = new ScmDatabaseHelper(getContext());
        // getWritableDatabase creates the file on first use, or runs ScmDatabaseHelper's onUpgrade
        // when the stored version is lower, before it returns.
        scmDatabase = scmDbHelper.getWritableDatabase();

        // SQLCipher's native code has to be loaded before any of its openDatabase or
        // getWritableDatabase calls below.
        SQLiteDatabase.loadLibs(getContext());

        File dbFile = getContext().getDatabasePath("ScmInfoDatabase.db");

        try {
            // Runs at every provider creation, not only the first, so the info tables start from
            // the asset's contents each time; failures arrive as exceptions handled below.
            copyInfoDatabaseFromAssets();

            if (dbFile.exists()) {
                // Opens the copied file with the key held in ScmInfoDatabaseHelper, no cursor
                // factory and flags 0; if this open throws, the catch takes over.
                infoDatabase = SQLiteDatabase.openDatabase(dbFile.getPath(), ScmInfoDatabaseHelper.encryptionKey, null, 0);
            }

            else {
                if (infoDatabase != null) {
                    infoDatabase.close();
                }
                // Builds or opens the info file through the helper, using the same key.
                scmInfoDbHelper = new ScmInfoDatabaseHelper(getContext());
                infoDatabase = scmInfoDbHelper.getWritableDatabase(ScmInfoDatabaseHelper.encryptionKey);
            }
        } catch (Exception e) {
            // Any exception, whether a missing asset, a failed write or an open that throws, lands
            // here: the file, possibly half written, is deleted and a new one is built through
            // ScmInfoDatabaseHelper with the same key. An exception from that rebuild is not
            // caught and leaves onCreate.
            e.printStackTrace();

            if (dbFile.exists()) { /*Delete file if exists*/
                if (!dbFile.delete()) {
                    Log.v("SCMContentProvider", "Can't delete DB file!!");
                }
            }
            if (infoDatabase != null) {
                infoDatabase.close();
            }
            scmInfoDbHelper = new ScmInfoDatabaseHelper(getContext());
            infoDatabase = scmInfoDbHelper.getWritableDatabase(ScmInfoDatabaseHelper.encryptionKey);
        }

        // When SystemUtils.isDcmSalesCode is true, ApplicationInformation rows for three fixed
        // package names are removed. The asset copy restores them at each start, so this runs
        // again every time, and it sends no change notification.
        if(SystemUtils.isDcmSalesCode()){
            infoDatabase.delete("ApplicationInformation", "app_pkg_name=?", new String[]{"com.google.android.apps.maps"});
            infoDatabase.delete("ApplicationInformation", "app_pkg_name=?", new String[]{"tunein.player"});
            infoDatabase.delete("ApplicationInformation", "app_pkg_name=?", new String[]{"radiotime.player"});
        }

        // Returns true on every path that does not throw, the fallback included.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        Cursor result = null;

        // Unlike the other switches this has no default branch: an unmatched URI leaves result
        // null, and query returns null without throwing.
        switch (uriMatcher.match(uri)){
            case 0:
            case 1: {
                if (uriMatcher.match(uri) == 1) {
                    // For a row code the id is folded into the selection, so LocationRecent/4 with
                    // no selection queries "_id=4"; the rewritten selection then feeds the same
                    // table call as the whole-table code.
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = scmDatabase.query("Shortcuts", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            case 2:
            case 3: {
                if (uriMatcher.match(uri) == 3) {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = scmDatabase.query("LocationRecent", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            case 4:
            case 5:{
                if (uriMatcher.match(uri) == 5) {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = scmDatabase.query("Location", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            case 6:
            case 7: {
                if (uriMatcher.match(uri) == 7) {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = scmDatabase.query("MusicFavorite", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            case 8:
            case 9: {
                if (uriMatcher.match(uri) == 9) {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = infoDatabase.query("AppIdentifier", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

            case 10:
            case 11: {
                if (uriMatcher.match(uri) == 11) {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = infoDatabase.query(
                        "ApplicationInformation",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case 12:
            case 13: {
                if (uriMatcher.match(uri) == 13) {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = infoDatabase.query(
                        "MLActivityOemResource",
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder);
                break;
            }

            case 14:
            case 15: {
                if (uriMatcher.match(uri) == 15) {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                }

                result = scmDatabase.query("HomeAddress", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            }

        }

        // Ties the cursor to the requested URI, so notifyChange calls from update or delete on
        // that URI can prompt its users to reload.
        if(result != null)
            result.setNotificationUri(getContext().getContentResolver(), uri);

        return result;
    }

    @Override
    public void shutdown() {
        // Closes both handles opened in onCreate after the base class's shutdown.
        super.shutdown();
        scmDatabase.close();
        infoDatabase.close();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result;

        // Routes like delete, applying values to the matched rows; a row URI adds its id to the
        // selection, and a null selection on a table URI updates every row.
        switch (uriMatcher.match(uri)) {
            case 0:
            case 1: {
                if (uriMatcher.match(uri) == 0)
                    result = scmDatabase.update("Shortcuts", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = scmDatabase.update("Shortcuts", values, selection, selectionArgs);
                }
                break;
            }

            case 2:
            case 3: {
                if (uriMatcher.match(uri) == 2)
                    result = scmDatabase.update("LocationRecent", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = scmDatabase.update("LocationRecent", values, selection, selectionArgs);
                }
                break;
            }

            case 4:
            case 5: {
                if (uriMatcher.match(uri) == 4)
                    result = scmDatabase.update("Location", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = scmDatabase.update("Location", values, selection, selectionArgs);
                }
                break;
            }

            case 6:
            case 7: {
                if (uriMatcher.match(uri) == 6)
                    result = scmDatabase.update("MusicFavorite", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = scmDatabase.update("MusicFavorite", values, selection, selectionArgs);
                }
                break;
            }

            case 8:
            case 9: {
                if (uriMatcher.match(uri) == 8)
                    result = infoDatabase.update("AppIdentifier", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = infoDatabase.update("AppIdentifier", values, selection, selectionArgs);
                }
                break;
            }

            case 10:
            case 11: {
                if (uriMatcher.match(uri) == 10)
                    result = infoDatabase.update("ApplicationInformation", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = infoDatabase.update("ApplicationInformation", values, selection, selectionArgs);
                }
                break;
            }

            case 12:
            case 13: {
                if (uriMatcher.match(uri) == 12)
                    result = infoDatabase.update("MLActivityOemResource", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = infoDatabase.update("MLActivityOemResource", values, selection, selectionArgs);
                }
                break;
            }

            case 14:
            case 15: {
                if (uriMatcher.match(uri) == 14)
                    result = scmDatabase.update("HomeAddress", values, selection, selectionArgs);
                else {
                    long id = Long.parseLong(uri.getPathSegments().get(1));
                    selection = appendIdSelection(selection, id);
                    result = scmDatabase.update("HomeAddress", values, selection, selectionArgs);
                }
                break;
            }

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);

        }

        // Notifies the given URI even when no row matched and result is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }
}
