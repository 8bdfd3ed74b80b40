/*
 * Serves two roles: a plain holder for one list entry, and helper methods for the favourite table.
 * Each helper opens a FavoriteLocationDbHelper, runs one query, insert or delete, and closes it
 * again. The helpers never read this instance's fields. saveLocation takes the entry to save as an
 * argument and writes the generated row id back into it. isSaved and removeLocation build the same
 * title-and-address selection through where, so any row isSaved finds is one that removeLocation
 * deletes.
 */
package app.scm.common.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import app.scm.data.DB.FavoriteLocationDbHelper;

/**
 * One entry of the app's lists (a place, a contact, a menu cell) and the store of favourite places.
 * Favourites live in the favoriteLocation table: name = itemId (label), itemId = title (key),
 * _id = imageUrl. A row matches on its title and address.
 */
public class FavoriteLocationStore {

    /**
     * The query, the insert and the delete below all use this one table name.
     */
    private static final String TABLE = "favoriteLocation";

    private String itemId;
    private String title;
    private String name;
    private String address;
    private String note;
    private String imageUrl;
    private String number;
    private double latitude;
    private double longitude;
    private Bitmap image;
    private Bitmap mapImage;
    private int radius;
    private int distance;
    private int iconId;
    private int category;
    private boolean selected;
    /**
     * A new entry counts as enabled until setEnabled(false) is called.
     */
    private boolean enabled = true;
    /**
     * Starts as "", and setExtras keeps it non-null, so getExtraKey never returns null.
     */
    private String extraKey = "";
    private String extraValue;
    /**
     * Starts with no data, so getExtra never returns null, while both getters of this starting
     * Extra return null.
     */
    private Extra extra = new Extra(null);

    /** The third value given to {@link #setExtras}: the screen's data, read as type or value. */
    public static class Extra {
        /**
         * getType and getValue both return this same object.
         */
        private final Object data;

        Extra(Object data) {
            this.data = data;
        }

        public Object getType() {
            return data;
        }

        public Object getValue() {
            return data;
        }
    }

    public FavoriteLocationStore() {
    }

    public String getItemId() { return itemId; }
    public void setItemId(String itemId) { this.itemId = itemId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getNote() { return note; }
    public void setNote(String note) { this.note = note; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public Bitmap getImage() { return image; }
    public void setImage(Bitmap image) { this.image = image; }
    public Bitmap getMapImage() { return mapImage; }
    public void setMapImage(Bitmap mapImage) { this.mapImage = mapImage; }
    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; }
    public int getDistance() { return distance; }
    public void setDistance(int distance) { this.distance = distance; }
    public int getIconId() { return iconId; }
    public void setIconId(int iconId) { this.iconId = iconId; }
    public int getCategory() { return category; }
    public void setCategory(int category) { this.category = category; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    /** Sets the screen this entry opens: its package, class name and data. */
    public void setExtras(String pkg, String className, Object data) {
        // A null package is stored as "" so that extraKey stays non-null. className and data are
        // kept as given, null included.
        this.extraKey = pkg == null ? "" : pkg;
        this.extraValue = className;
        this.extra = new Extra(data);
    }

    public String getExtraKey() { return extraKey; }
    public String getExtraValue() { return extraValue; }
    public Extra getExtra() { return extra; }

    /**
     * Builds the WHERE text and fills args in the same order as its placeholders. A null value is
     * matched with IS NULL, because "= ?" never matches a null column in SQL. Example: title
     * "Home" with a null address gives "itemId = ? AND address IS NULL" and args ["Home"].
     */
    private static String where(String title, String address, java.util.List<String> args) {
        StringBuilder sb = new StringBuilder();
        if (title == null) {
            sb.append("itemId IS NULL");
        } else {
            sb.append("itemId = ?");
            args.add(title);
        }
        if (address == null) {
            sb.append(" AND address IS NULL");
        } else {
            sb.append(" AND address = ?");
            args.add(address);
        }
        return sb.toString();
    }

    /** Whether a favourite with this title and address is stored. */
    public boolean isSaved(Context context, String title, String address) {
        FavoriteLocationDbHelper helper = new FavoriteLocationDbHelper(context);
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            java.util.List<String> args = new java.util.ArrayList<String>();
            String sel = where(title, address, args);
            // Only _id is fetched, since only the row count is used.
            Cursor c = db.query(TABLE, new String[] { "_id" }, sel, args.toArray(new String[0]),
                    null, null, null);
            try {
                // One or more matching rows count as saved. saveLocation does not check for an
                // existing row, so duplicates can exist.
                return c.getCount() > 0;
            } finally {
                c.close();
            }
        } finally {
            // The helper is closed on every path, including when the query throws.
            helper.close();
        }
    }

    /** Stores the given entry as a favourite; its imageUrl becomes the new row's _id. */
    public void saveLocation(Context context, FavoriteLocationStore store) {
        FavoriteLocationDbHelper helper = new FavoriteLocationDbHelper(context);
        try {
            // Only name, itemId, address, latitude and longitude are written; the entry's other
            // fields are not stored.
            ContentValues values = new ContentValues();
            // The entry's itemId goes to the name column and its title goes to the itemId column,
            // which is the column where matches on.
            values.put("name", store.getItemId());
            values.put("itemId", store.getTitle());
            values.put("address", store.getAddress());
            values.put("latitude", store.getLatitude());
            values.put("longitude", store.getLongitude());
            // insert returns -1 on failure instead of throwing, so imageUrl changes only when a
            // row was added.
            long id = helper.getWritableDatabase().insert(TABLE, null, values);
            if (id != -1) {
                // Example: a returned row id of 5 makes imageUrl "5".
                store.setImageUrl(String.valueOf(id));
            }
        } finally {
            helper.close();
        }
    }

    /** Deletes the favourites with this title and address. */
    public void removeLocation(Context context, String title, String address) {
        FavoriteLocationDbHelper helper = new FavoriteLocationDbHelper(context);
        try {
            java.util.List<String> args = new java.util.ArrayList<String>();
            String sel = where(title, address, args);
            // Deletes every matching row, so duplicates from repeated saves all go at once; when
            // nothing matches, nothing is deleted.
            helper.getWritableDatabase().delete(TABLE, sel, args.toArray(new String[0]));
        } finally {
            helper.close();
        }
    }
}
