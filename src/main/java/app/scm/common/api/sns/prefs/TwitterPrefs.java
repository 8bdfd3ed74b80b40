package app.scm.common.api.sns.prefs;

import android.content.Context;

/**
 * The Twitter account's stored values (token and the like), one private preferences file. A missing
 * value reads as "".
 */
public class TwitterPrefs {

    private static final String FILE = "twitter_prefs";

    public static String getValue(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setValue(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
