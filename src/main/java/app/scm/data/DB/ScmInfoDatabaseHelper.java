/*
 * Creates and seeds an SQLCipher-encrypted SQLite database holding one app-identifier record, a
 * catalogue of application entries, and an empty table of drawable names. ScmInfoDatabaseHelper
 * exposes a key taken from SCMEncryptKey when the class loads. SQLiteOpenHelper calls onCreate the
 * first time the file is opened with no schema, and that method builds all three tables and then
 * inserts the fixed rows. Which catalogue rows get written depends on SystemUtils.isDcmSalesCode()
 * at that moment. The schema version is fixed at 1, and onUpgrade has an empty body.
 */
package app.scm.data.DB;

import android.content.Context;

import app.scm.common.image.SystemUtils;
import app.scm.jni.SCMEncryptKey;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Keeps no state of its own beyond what SQLiteOpenHelper holds. Every instance names the same
 * file, so all instances built from a given Context's storage reach one database.
 */
public class ScmInfoDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Computed once, when the class is first initialized, and shared by all instances. If getKey()
     * throws, the first touch of ScmInfoDatabaseHelper fails with a class-initialization error.
     * The SQLCipher open methods on this helper take the password as an argument, and this class
     * never calls them itself.
     */
    public static final String encryptionKey = new SCMEncryptKey().getKey();

    /**
     * Only records the file name, a null cursor factory (the library default) and schema version
     * 1. No file is created or opened until a getReadableDatabase or getWritableDatabase call with
     * a password, and that call is when onCreate may run.
     */
    public ScmInfoDatabaseHelper(Context context) {
        super(context, "ScmInfoDatabase.db", null, 1);
    }

    /**
     * SQLiteOpenHelper runs this only when the file has no schema yet, inside a transaction it
     * opens. If any statement throws, every table and row rolls back and the version stays unset,
     * so the next open runs this again from scratch.
     */
    @Override // net.sqlcipher.database.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase database) {
        // All three CREATE statements come first because the inserts below need their tables to
        // exist. AppIdentifier gets exactly one seeded row, and usb_vendor_id and the reserved
        // columns stay NULL in it.
        database.execSQL("CREATE TABLE AppIdentifier( _id INTEGER PRIMARY KEY AUTOINCREMENT, table_version text not null,app_id INTEGER not null,reserved1 text,reserved2 text,reserved3 text,usb_vendor_id text,target_manufacturer INTEGER not null,ml_activity_resource INTEGER" + ");");
        // One row per application entry. The seven not null columns (app_advertise, app_name,
        // app_pkg_name, app_category, app_content_category, app_orientation, is_navigation) must
        // appear in every insert. Otherwise the statement fails a constraint, and through the
        // transaction it undoes the whole of onCreate.
        database.execSQL("CREATE TABLE ApplicationInformation( _id INTEGER PRIMARY KEY AUTOINCREMENT, app_advertise text not null,app_name text not null,app_pkg_name text not null,app_provider_name text,app_provider_url text,app_category INTEGER not null,app_content_category INTEGER not null,app_orientation INTEGER  not null,is_navigation INTEGER  not null,reserved1 text,reserved2 text,reserved3 text" + ");");
        // Created with no rows, because onCreate inserts nothing into it. Readers see an empty
        // table until other code fills it.
        database.execSQL("CREATE TABLE MLActivityOemResource( _id INTEGER PRIMARY KEY AUTOINCREMENT, drawable1 text,drawable2 text,drawable3 text,drawable4 text,drawable5 text,drawable6 text,drawable7 text,drawable8 text" + ");");
        // Only four columns are given. _id comes from AUTOINCREMENT (1 for this single row) and
        // the other columns stay NULL. The quoted 0 values pass through SQLite column affinity and
        // are stored as the integer 0 in the INTEGER columns.
        database.execSQL("insert into AppIdentifier(table_version,app_id,target_manufacturer,ml_activity_resource) VALUES (\"1\",\"0\",\"Common\",\"0\");");
        // Rows get _id values in insert order, so these first five become 1 to 5. The hexadecimal
        // category strings such as 0x00010000 are not converted by INTEGER affinity, because
        // SQLite does not treat hex text as a number. They are stored and read back as text.
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"ExampleCorp MirrorLink\",\"com.sec.android.app.tmserver\",\"ExampleCorp\",\"www.vendor.example\",\"0xF000FFFF\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"ExampleCorps SMode call application\",\"app.scm.call\",\"ExampleCorp\",\"www.vendor.example\",\"0x00020000\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"true\",\"ExampleCorps SMode application\",\"app.scm\",\"ExampleCorp Inc\",\"www.vendor.example\",\"0x00010001\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"com.android.phone\",\"com.android.phone\",\"ExampleCorp\",\"www.vendor.example\",\"0x00020000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"com.android.contacts\",\"com.android.contacts\",\"ExampleCorp\",\"www.vendor.example\",\"0x00020000\",\"0x00010000\",\"both\");");
        // isDcmSalesCode() is read only here, at creation time. When it returns true, these three
        // rows are never written. onCreate does not run again on an existing file, so a later
        // change in its result leaves the stored catalogue as it was.
        if (!SystemUtils.isDcmSalesCode()) {
            // The first value in each of these inserts sets is_navigation. It is 1 for this row
            // and 0 for the two after it.
            database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"google android map app\",\"com.google.android.apps.maps\",\"Google\",\"www.google.com\",\"0x00050000\",\"0x00010000\",\"both\");");
            database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"TuneIn Radio Player\",\"tunein.player\",\"TuneIn\",\"tunein.com\",\"0x00030001\",\"0x00010000\",\"both\");");
            database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"TuneIn Radio Player - Pro\",\"radiotime.player\",\"TuneIn\",\"tunein.com\",\"0x00030001\",\"0x00010000\",\"both\");");
        }
        // Written on every device, after the conditional rows. Its _id is 6 when the block above
        // was skipped and 9 when it ran, and every later row shifts by the same three. An _id from
        // one install cannot be assumed to match another.
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"com.android.settings\",\"com.android.settings\",\"ExampleCorp\",\"www.vendor.example\",\"0x00010005\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"com.android.calendar\",\"com.android.calendar\",\"ExampleCorp\",\"www.vendor.example\",\"0x000A0001\",\"0x00010000\",\"both\");");
        // In the seeded data, every row with is_navigation 1 has app_category 0x00050000, and no
        // row with is_navigation 0 has it. Adding a row that breaks this pairing makes the two
        // columns disagree for any reader that filters on one of them.
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"Navielite EU\",\"jp.co.aisin_aw.navi.navielite_eu\",\"AisinAW\",\"www.aisin-aw.co.jp/en/\",\"0x00050000\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"Navielite for Japan\",\"jp.co.aisin_aw.navi.navielite\",\"AisinAW\",\"www.aisin-aw.co.jp/en/\",\"0x00050000\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"Navielite for North America\",\"jp.co.aisin_aw.navi.navielite_na\",\"AisinAW\",\"www.aisin-aw.co.jp/en/\",\"0x00050000\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"Navielite for Thailand\",\"jp.co.aisin_aw.navi.navielite_th\",\"AisinAW\",\"www.aisin-aw.co.jp/en/\",\"0x00050000\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"Navielite for China\",\"jp.co.aisin_aw.navi.navielite_cn\",\"AisinAW\",\"www.aisin-aw.co.jp/en/\",\"0x00050000\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"Navielite for Middle East\",\"jp.co.aisin_aw.navi.navielite_me\",\"AisinAW\",\"www.aisin-aw.co.jp/en/\",\"0x00050000\",\"0x00010000\",\"landscape\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"Radio Clock\",\"com.ensight.android.internetradio\",\"RadioClock\",\"ensightapps.com\",\"0x00030001\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"false\",\"Google Voice Search\",\"com.google.android.voicesearch\",\"Google\",\"com.google.android.voicesearch\",\"0x00030001\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"T-Map SK\",\"com.skt.skaf.l001mtm091\",\"SKT\",\"www.tmap.co.kr\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"T-Map KT\",\"com.skt.skaf.l001mtm092\",\"SKT\",\"www.tmap.co.kr\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"T-Map LGU\",\"com.skt.skaf.l001mtm092\",\"SKT\",\"www.tmap.co.kr\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"Olleh Navi\",\"kt.navi\",\"KT\",\"navi.olleh.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"LG U+ Navi\",\"com.mnsoft.mappy\",\"LGU\",\"www.uplus.co.kr\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi Action\",\"com.autonavi.xmgd.action\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi\",\"com.autonavi.xmgd.navigator.keyboard\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"KimGiSa\",\"com.locnall.KimGiSa\",\"LocNall\",\"www.locnall.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        // This row and the one at _id 3 are the only seeded rows with app_advertise set to true. A
        // query on app_advertise = 'true' matches just these two.
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"0\",\"true\",\"GOOGLE VOICE SEARCH\",\"com.google.android.googlequicksearchbox\",\"com.google.android.googlequicksearchbox\",\"com.google.android.googlequicksearchbox\",\"0x00030004\",\"0x00010000\",\"mixed\");");
        // app_name is not unique. This row and several around it share one display name and differ
        // only in app_pkg_name, so app_name alone cannot single out a row.
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi\",\"com.autonavi.xmgd.navigator\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi\",\"com.autonavi.xmgd.navigator.phone.samsung.gt_i9220\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi\",\"com.autonavi.xmgd.navigator.phone.samsung_gt_i9050\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi\",\"com.autonavi.xmgd.navigator.phone.Samsung.GT_B9062\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi\",\"com.autonavi.xmgd.navigator.pad.samsung\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
        // Last seed insert. ApplicationInformation ends with 33 rows when the conditional block
        // ran and 30 when it did not, and the transaction around onCreate commits only after this
        // returns.
        database.execSQL("insert into ApplicationInformation(is_navigation,app_advertise,app_name,app_pkg_name,app_provider_name,app_provider_url,app_category,app_content_category,app_orientation) VALUES (\"1\",\"false\",\"AutoNavi\",\"com.autonavi.xmgd.navigator.phone.samsung.gt.i9300\",\"AutoNavi\",\"www.autonavi.com\",\"0x00050000\",\"0x00010000\",\"both\");");
    }

    /**
     * Called only when an existing file's stored version is lower than the 1 passed to the
     * constructor. A stored version of 0 means a new file and goes to onCreate instead, so with
     * version 1 there is no lower version to move from. The body leaves tables and rows untouched.
     * Raising the version alone would therefore add no seed rows and alter no columns in existing
     * files.
     */
    @Override // net.sqlcipher.database.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
