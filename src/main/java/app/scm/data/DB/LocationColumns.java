/*
 * Location's stored type number: TableType.Location's ordinal, which is 3, beside BaseColumns'
 * _ID.
 */
package app.scm.data.DB;

import android.provider.BaseColumns;

public final class LocationColumns implements BaseColumns {

    public final static int locationType = TableType.Location.ordinal();

}
