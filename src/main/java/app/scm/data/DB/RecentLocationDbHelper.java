/*
 * Opens the recent-location database and defines its recentLocation table; an upgrade drops the
 * table with its rows and creates it again empty.
 */
package app.scm.data.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecentLocationDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "LocationDB.db";
    private static final int DB_VERSION = 3;

    public RecentLocationDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The text id column is separate from the integer _id key, which sits last in the column
        // list and numbers rows itself.
        db.execSQL("CREATE TABLE recentLocation( id TEXT," +
                "name TEXT, address TEXT, latitude DOUBLE, longitude DOUBLE," +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS recentLocation");
        onCreate(db);
    }

}
