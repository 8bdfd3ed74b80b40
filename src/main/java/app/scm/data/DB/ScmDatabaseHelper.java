/*
 * Builds the main app database at version 3: five tables for shortcuts, location links, recent
 * locations, music favorites and a home address, plus triggers that tie them together. Deleting a
 * LocationRecent, Location or MusicFavorite row removes the Shortcuts rows pointing at it, and a
 * recent row also takes its Location links along. Another trigger caps LocationRecent at its 100
 * newest rows. SCMContentProvider opens this helper first and runs every call on these five tables
 * through it.
 */
package app.scm.data.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.scm.data.AppCategory;

public class ScmDatabaseHelper extends SQLiteOpenHelper {

    public ScmDatabaseHelper(Context context) {
        // The framework compares this 3 with the version stored in the file to decide whether
        // onUpgrade runs.
        super(context, "ScmDatabase.db", null, 3);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // type is declared INTEGER, yet the triggers compare it with AppCategory names such as
        // 'LOCATION', so only rows storing that text are removed along with their targets.
        db.execSQL("CREATE TABLE Shortcuts( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                "content_id INTEGER,"   +
                                                                "package_name text," +
                                                                "class_name text,"   +
                                                                "name text," +
                                                                "img_url text," +
                                                                "description text," +
                                                                "create_time INTEGER not null,"    +
                                                                "type INTEGER not null" + ");");

        // A Location row points at another table's row: content_id holds that row's _id and type
        // the table's TableType ordinal, such as type 1 and content_id 5 for LocationRecent row 5.
        db.execSQL("CREATE TABLE Location( _id INTEGER PRIMARY KEY AUTOINCREMENT, "        +
                                                                "content_id INTEGER not null," +
                                                                "type INTEGER not null," +
                                                                "favorite INTEGER not null" + ");");

        db.execSQL("CREATE TABLE LocationRecent( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                        "name text not null," +
                                                                        "date INTEGER," +
                                                                        "address text," +
                                                                        "latitude REAL not null," +
                                                                        "longitude REAL not null" + ");");

        db.execSQL("CREATE TABLE MusicFavorite( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                        "content_id INTEGER not null,"  +
                                                                        "type INTEGER not null" +   ");");

        // Coordinates here use INTEGER affinity, so a fractional value such as 37.5 stays REAL
        // while 37.0 is stored as the integer 37.
        db.execSQL("CREATE TABLE HomeAddress( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                                                   "name text," +
                                                                   "address text," +
                                                                   "latitude INTEGER," +
                                                                   "longitude INTEGER" + ");");

        // Type values are concatenated into the trigger text at creation. Shortcuts rows store
        // their AppCategory name as type, so the shortcut triggers compare with that name.
        db.execSQL("CREATE TRIGGER delete_location_recent_link_shortcut BEFORE DELETE ON LocationRecent" +
                " BEGIN " +
                "DELETE FROM Shortcuts WHERE content_id IN (SELECT _id FROM Location WHERE content_id=old._id" +
                                                    " AND type="+LocationRecentColumns.locationRecentType + ")" +
                                                    " AND type='"+AppCategory.LOCATION.name()+"'" +
                "; END");

        // Fires for any Location row, whatever its type, removing LOCATION shortcuts whose
        // content_id equals the deleted Location _id.
        db.execSQL("CREATE TRIGGER delete_location_link_shortcut BEFORE DELETE ON Location" +
                " BEGIN " +
                "DELETE FROM Shortcuts WHERE content_id=old._id" +
                                                    " AND type='"+AppCategory.LOCATION.name()+"'" +
                "; END");

        // Removing these Location rows fires delete_location_link_shortcut for each of them, so
        // their LOCATION Shortcuts go too.
        db.execSQL("CREATE TRIGGER delete_location_recent_link_location BEFORE DELETE ON LocationRecent" +
                " BEGIN " + "DELETE FROM Location WHERE content_id=old._id" +
                                                                       " AND type="+LocationRecentColumns.locationRecentType +
                "; END");

        // After each insert only the 100 highest _id values remain: with rows 1 to 100 present,
        // inserting row 101 deletes row 1. Age is judged by _id, not by the date column.
        db.execSQL("CREATE TRIGGER insert_recent_location_limit_max_row AFTER INSERT ON LocationRecent" +
                " BEGIN " +
                "DELETE FROM LocationRecent WHERE _id NOT IN (SELECT _id FROM " +
                                                                            "LocationRecent ORDER BY _id DESC LIMIT 100); " +
                "END");

        // Like the location shortcut triggers, this compares type with the quoted text of
        // AppCategory.MUSIC.name().
        db.execSQL("CREATE TRIGGER delete_music_favorite_link_shortcut BEFORE DELETE ON MusicFavorite" +
                " BEGIN "+
                 "DELETE FROM Shortcuts WHERE content_id=old._id" +
                                                     " AND type='" +AppCategory.MUSIC.name()+"'" +
                "; END");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading only drops these three tables if present; the five tables and triggers from
        // onCreate keep their rows, and onCreate is not run again.
        db.execSQL("DROP TABLE IF EXISTS AppIdentifier");
        db.execSQL("DROP TABLE IF EXISTS ApplicationInformation");
        db.execSQL("DROP TABLE IF EXISTS MLActivityOemResource");
    }
}
