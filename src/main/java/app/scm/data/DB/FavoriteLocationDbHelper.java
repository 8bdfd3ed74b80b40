/*
 * Opens the favorite-location database and defines its one table, favoriteLocation, holding an
 * auto-numbered _id with name, itemId, address and coordinates.
 */
package app.scm.data.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoriteLocationDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "LocationFavoriteDB.db";
    private static final int DB_VERSION = 3;

    public FavoriteLocationDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favoriteLocation( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "name TEXT, " +
                "itemId INTEGER, " +
                "address TEXT, " +
                "latitude DOUBLE, longitude DOUBLE" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with every saved row and rebuilds it empty, whether
        // the old version was 1 or 2.
        db.execSQL("DROP TABLE IF EXISTS favoriteLocation");
        onCreate(db);
    }

}
