/*
 * Writes debug logs tagged with the owner's runtime class name plus a fixed suffix, only while
 * enabled.
 */
package app.scm.main;

import android.util.Log;

public class DebugLog {
	private static boolean enabled = true;

	public static void logDebug(Object owner, String log) {
		if (enabled)
			Log.d(owner.getClass().getName() + " : " + "SCMIFACE", log);
	}
}
