package app.scm.common.image;

import android.content.Context;
import android.content.SharedPreferences;

/** Helper class that handle SharedPrefs related stuff */
public class PrefsUtils {

	private static SharedPreferences sharedPrefs;

	/** Reads and return String value from Shared Prefs <br /> The file is private to
	 * this app */
	public static String getString(Context context, String prefFile, String prefKey) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		return sharedPrefs.getString(prefKey, "");
	}

	/** Write a String value to Shared Prefs <br /> The file is private to
	 * this app */
	public static void putString(Context context, String prefFile, String prefKey, String value) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString(prefKey, value);
		editor.commit();
	}

	/** Write a boolean value to Shared Prefs <br /> The file is private to
	 * this app */
	public static void putBoolean(Context context, String prefFile, String prefKey, boolean value) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(prefKey, value);
		editor.commit();
	}

	/** Write a double value to Shared Prefs <br /> The file is private to
	 * this app */
	public static void putDouble(Context context, String prefFile, String prefKey, double value) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putFloat(prefKey, (float) value);
		editor.commit();
	}

	/** Write an Integer value to Shared Prefs <br /> The file is private to
	 * this app */
	public static void putInt(Context context, String prefFile, String prefKey, int value) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(prefKey, value);
		editor.commit();
	}

	/** Write a long value to Shared Prefs <br /> The file is private to
	 * this app */
	public static void putLong(Context context, String prefFile, String prefKey, long value) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putLong(prefKey, value);
		editor.commit();
	}

	/** Get boolean value from Shared Prefs <br /> The file is private to
	 * this app */
	public static boolean getBoolean(Context context, String prefFile, String prefKey) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		return sharedPrefs.getBoolean(prefKey, false);
	}

	/** Get int value from Shared Prefs <br /> The file is private to
	 * this app */
	public static int getInt(Context context, String prefFile, String prefKey) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		return sharedPrefs.getInt(prefKey, -1);
	}

	/** Get long value from Shared Prefs <br /> The file is private to
	 * this app */
	public static long getLong(Context context, String prefFile, String prefKey) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		return sharedPrefs.getLong(prefKey, -1L);
	}

	/** Get double value from Shared Prefs <br /> The file is private to
	 * this app */
	public static double getDouble(Context context, String prefFile, String prefKey) {
		sharedPrefs = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE);
		return Double.valueOf(sharedPrefs.getFloat(prefKey, -1f));
	}
}
