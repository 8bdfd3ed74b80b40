/*
 * LocationRecent's stored type number, ordinal 1, written into ScmDatabaseHelper's trigger SQL.
 */
package app.scm.data.DB;

import android.provider.BaseColumns;

public final class LocationRecentColumns implements BaseColumns {

    public final static int locationRecentType = TableType.LocationRecent.ordinal();

}
