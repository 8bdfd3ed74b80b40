package app.scm.main.music;

import app.scm.main.InstalledAppChecker;

import java.util.HashMap;

/**
 * PURPOSE: Put all of the different radio stations' intents into a map.
 *
 */
final class StationIntentMap extends HashMap
{
	/**
	 * Create a map of station types to their corresponding application intents.
	 */
	StationIntentMap()
	{
		// Add the intent for each station type
		put( StationType.RADIO_CLOCK, new String[]{"com.ensight.android.internetradio", "com.ensight.android.internetradio.scm.action.MAIN"} );
		// Each value is a two-element array. For TUNEIN it holds an intent action and a URI,
		// chosen once when the map is built, so installs made later are not seen.
		put( StationType.TUNEIN, new String[]{"android.intent.action.VIEW",
				InstalledAppChecker.isRadioTimeInstalled() ? "radiotime.player://carmode" : "tunein.player://carmode"} );
	}
}
