/*
 * Keeps the user's home addresses in the HomeAddress table of the SCM database. The constructor
 * loads all rows into the RecordSet through the content provider; static helpers add, remove or
 * clear rows through the same provider, while findHomeAddress and getLastId open the database
 * directly. saveAddress inserts a geocoded address only when no row with the same address text
 * exists and returns the row id either way. Rows use the PROJECTION order, so column 0 is _id and
 * column 1 is name.
 */
package app.scm.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.net.Uri;

import app.scm.common.image.PrefsUtils;
import app.scm.data.DB.SCMContentProvider;
import app.scm.data.DB.ScmDatabaseHelper;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Provides access to all home address records in the SCM database.
 */
public class HomeAddressList extends RecordSet {

    /**
     * Default projection for all of the rows available in this RecordSet.
     */
    public static final String[] PROJECTION = new String[]{
            "_id",        // 0
            "name",       // 1
            "address",    // 2
            "latitude",   // 3
            "longitude"   // 4
    };

    /**
     * Base URI for HomeAddress
     */
    public static final Uri CONTENT_URI
            = Uri.parse("content://app.scm/HomeAddress");

    public HomeAddressList(Context context, AddressListType addressType, ListQueryListener listener) {
        super();
        this.context = context;
        rows = new ArrayList<String[]>();
        // Any type other than HOMEADDRESS leaves projection and uri as RecordSet sets them.
        switch (addressType) {
            case HOMEADDRESS:
                this.projection = PROJECTION;
                this.uri = CONTENT_URI;
                break;
            default:
                break;

        }

        // Loads rows with no selection and the default sort, using 40 as the query token.
        queryWithSort(listener, 40, null, null, null);
    }

    /**
     * Stores the text as both name and address, with no coordinates and no duplicate check, unlike
     * saveAddress.
     */
    public static void addHomeAddress(Context context, String HomeAddr) {

        final ContentResolver ar = context.getContentResolver();
        final ContentValues vals = new ContentValues();                            // Creating a new empty row for insertion
        vals.clear();
        vals.put("name", HomeAddr);
        vals.put("address", HomeAddr);
        ar.insert(SCMContentProvider.homeAddressUri, vals);
    }

    public static void clearHomeAddresses(Context context) {

        // A null selection deletes every home address row.
        context.getContentResolver().delete(SCMContentProvider.homeAddressUri, null, null);
    }

    public static void removeHomeAddress(Context context, String HomeAddr) {

        final ContentResolver ar = context.getContentResolver();
        // Removes only rows whose address text equals the argument exactly.
        ar.delete(SCMContentProvider.homeAddressUri, "address=?", new String[]{HomeAddr});
    }


    /**
     * Returns {_id, name, address} for the row whose _id matches id, or {"", null, null} when none
     * does; a miss also resets the HOME_ADDR setting to "".
     */
    public static String[] findHomeAddress(Context context, String id) {
        String[] results = new String[3];
        results[0] = "";

        final ScmDatabaseHelper myDAO = new ScmDatabaseHelper(context);
        final SQLiteDatabase db = myDAO.getWritableDatabase();

        // Relies on the table's column order: 0 is _id, 1 is name and 2 is address.
        Cursor cursor = db.rawQuery("SELECT * FROM HomeAddress", null);
        // Scans from the last row back to the first and stops at the first match; an empty table
        // skips the loop.
        if (cursor.moveToLast()) {
            do {
                // The integer _id is turned into a string so it can be compared with id, e.g. 7
                // becomes "7".
                results[0] = cursor.getInt(0) + "";

                if (results[0].equals(id)) {
                    results[1] = cursor.getString(1);
                    results[2] = cursor.getString(2);
                    break;
                } else {
                    // Cleared again so that a failed search ends with "" rather than the last _id
                    // read.
                    results[0] = "";
                }
            } while (cursor.moveToPrevious());
        }

        cursor.close();
        db.close();
        myDAO.close();


        // A stored home address id that no longer exists is forgotten here, so callers reading
        // HOME_ADDR afterwards see "".
        if (results[0].equals("")) {
            PrefsUtils.putString(context, "Settings", "HOME_ADDR", "");
        }

        return results;
    }

    /**
     * Sorts the loaded rows in place by column 1, the name, using the locale Collator.
     */
    public void sortByName2() {
        Collections.sort(rows, new SecondColumnComparator(this));
    }

    @Override
    public boolean matchesAt(String prefix, int column) {
        return false;
    }

    @Override
    public boolean matchesRow(String[] row) {
        return false;
    }

    @Override
    public String[] mergeRows(String[] start, String[] add) {
        return add;
    }

    @Override
    public void onRowChanged(int index) {
    }

    @Override
    public void onCountChanged(int newCount) {
    }

    /**
     * Add address for mCurrentAddress to home addresses if not already present
     *
     * @param mCurrentAddress
     * @return the _id of the new row, or of the row that already holds this address ("" when the
     * provider gives no cursor)
     */
    public String saveAddress(Address mCurrentAddress) {
        final ContentResolver ar = context.getContentResolver();
        final ContentValues cvs = new ContentValues();
        cvs.clear();
        // Joins the first two address lines with a space, e.g. "1 Main St" and "Springfield"
        // become "1 Main St Springfield".
        String addr = mCurrentAddress.getAddressLine(0);
        if (mCurrentAddress.getAddressLine(1) != null) {
            addr = addr + " " + mCurrentAddress.getAddressLine(1);
        }
        final Double lat = mCurrentAddress.getLatitude();
        final Double lon = mCurrentAddress.getLongitude();

        String id = "";
        final String[] FROM = new String[]{
                "_id",                 // 0
                "name",                // 1
                "address",             // 2
                "latitude",            // 3
                "longitude"            // 4
        };
        // Duplicates are detected by exact address text only; coordinates are not compared.
        final Cursor c = ar.query(SCMContentProvider.homeAddressUri, FROM, "address = ?", new String[]{addr}, null);
        if (c != null) {
            c.moveToFirst();
            // No row has this address, so a new one is inserted with the coordinates and its id is
            // taken from the returned uri.
            if (c.getCount() == 0) {
                cvs.put("name", addr);
                cvs.put("address", addr);
                cvs.put("latitude", lat);
                cvs.put("longitude", lon);
                id = String.valueOf(ContentUris.parseId(ar.insert(SCMContentProvider.homeAddressUri, cvs)));
            } else {
                // The address already exists, so the _id of the first matching row is returned and
                // nothing is written.
                id = c.getString(0);
            }
            c.close();
        }
        return id;
    }

    /**
     * Returns the _id of the last row read by a full table scan as a string; the table must hold
     * at least one row, since getInt needs a valid cursor position.
     */
    public String getLastId(Context context) {
        final ScmDatabaseHelper myDAO = new ScmDatabaseHelper(context);
        final SQLiteDatabase db = myDAO.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM HomeAddress", null);
        cursor.moveToLast();

        String lastId = cursor.getInt(0) + "";
        cursor.close();
        db.close();
        myDAO.close();

        return lastId;
    }

    @Override
    public String getId(int position) {
        // Column 0 of the loaded row, the _id.
        return ((String[]) rows.get(position))[0];
    }

    @Override
    public String getTitle(int position) {
        // Column 1 of the loaded row, the name.
        return ((String[]) rows.get(position))[1];
    }
}
