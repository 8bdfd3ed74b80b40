/*
 * Checks SettingsList against its preference file PREF_NAME. Values written through setters or
 * directly through PrefsUtils must read back, and stored ints must come out as option names. Unset
 * options give a default, and reading them also stores it.
 */
package app.scm.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.scm.common.image.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsListTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void valuesWrittenAreReadBackWithTheirType() {
		assertFalse(SettingsList.isSetupWizardDone(context));
		SettingsList.setSetupWizardDone(context, true);
		assertTrue(SettingsList.isSetupWizardDone(context));

		SettingsList.setHomeAddr(context, "4");
		assertEquals("4", SettingsList.getHomeAddr(context));

		// Written directly under the SettingKey name, which is the key getUserName reads.
		PrefsUtils.putString(context, SettingsList.PREF_NAME, SettingKey.USER_NAME.name(), "Kim");
		assertEquals("Kim", SettingsList.getUserName(context));

		// Stored ints map to names: temperature 1 gives FAHRENHEIT, speech rate 2 gives FAST and
		// reading message 1 gives AUTOMATIC.
		PrefsUtils.putInt(context, SettingsList.PREF_NAME, SettingKey.TEMPERATURE.name(), 1);
		PrefsUtils.putInt(context, SettingsList.PREF_NAME, SettingKey.SPEECH_RATE.name(), 2);
		PrefsUtils.putInt(context, SettingsList.PREF_NAME, SettingKey.READING_MESSAGE.name(), 1);
		assertEquals("FAHRENHEIT", SettingsList.getTemperature(context));
		assertEquals("FAST", SettingsList.getSpeechRate(context));
		assertEquals("AUTOMATIC", SettingsList.getReadingMessage(context));
	}

	@Test
	public void unsetOptionsGiveTheirDefaultAndStoreIt() {
		assertEquals("", SettingsList.getUserName(context));
		assertEquals("CELSIUS", SettingsList.getTemperature(context));
		assertEquals("NORMAL", SettingsList.getSpeechRate(context));
		assertEquals("MANUAL", SettingsList.getReadingMessage(context));
		// Reading the unset speech rate above wrote its default, stored as 1, the int behind
		// NORMAL.
		assertEquals(1, PrefsUtils.getInt(context, SettingsList.PREF_NAME, SettingKey.SPEECH_RATE.name()));
	}
}
