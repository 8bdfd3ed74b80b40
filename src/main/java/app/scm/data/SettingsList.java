/*
 * Reads and writes settings in the "Settings" preference file through PrefsUtils, and builds list
 * rows for settings screens. Each choice setting is stored as an index into an option array and
 * returned as the option's name. When PrefsUtils returns -1, a default index is written back and
 * used. Each row is a String array of title, key name and control type name, which getTitle,
 * getKey and getControlType read back.
 */
package app.scm.data;

import android.content.Context;

import app.scm.common.image.PrefsUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SettingsList extends RecordSet {

	public static String PREF_NAME = "Settings";

	public final static SettingKey[] MAIN_ITEMS = { SettingKey.SOUND, SettingKey.ACCOUNT,
			SettingKey.DEFAULT_NAVI, SettingKey.HOME_ADDR, SettingKey.READING_MESSAGE,
			SettingKey.SPEECH_RATE, SettingKey.USER_NAME,
			SettingKey.TEMPERATURE, SettingKey.ABOUT };

	public final static SettingOption[] SOCIAL_OPTIONS = { SettingOption.FACEBOOK, SettingOption.TWITTER };

	public final static SettingOption[] WEIBO_OPTIONS = { SettingOption.SINAWEIBO };

	public final static SettingOption[] TEMPERATURE_OPTIONS = { SettingOption.CELSIUS,
			SettingOption.FAHRENHEIT };

	public final static SettingOption[] SPEECH_RATE_OPTIONS = { SettingOption.SLOW, SettingOption.NORMAL,
			SettingOption.FAST };

	public final static SettingOption[] READING_OPTIONS = { SettingOption.MANUAL, SettingOption.AUTOMATIC };

	/**
	 * Declared after the option arrays, so static initialization has already assigned them when
	 * SettingsOptionMap copies their references.
	 */
	public final static HashMap SUB_OPTIONS = new SettingsOptionMap();


	public static void setHomeAddr(Context context, String addr) {
		// The literal key "HOME_ADDR" is shared with getHomeAddr.
		PrefsUtils.putString(context, PREF_NAME, "HOME_ADDR", addr);
	}

	public static void setSetupWizardDone(Context context, boolean isDone) {
		PrefsUtils.putBoolean(context, PREF_NAME, "SETUP_WIZARD", isDone);
	}

	public static String getUserName(Context context) {
		String name;
		name = PrefsUtils.getString(context, PREF_NAME, SettingKey.USER_NAME.name());
		// A missing name comes back as an empty string, never null.
		if (name == null)
			name = "";
		return name;
	}

	public static String getHomeAddr(Context context) {
		String addr;
		addr = PrefsUtils.getString(context, PREF_NAME, "HOME_ADDR");
		if (addr == null)
			addr = "";
		return addr;
	}

	public static String getTemperature(Context context) {
		int getValue = PrefsUtils.getInt(context, PREF_NAME, SettingKey.TEMPERATURE.name());
		// -1 is taken as unset, so index 0 (CELSIUS) is stored and later reads agree. A stored 1
		// returns FAHRENHEIT, and an index outside 0 to 1 throws ArrayIndexOutOfBoundsException.
		if (getValue == -1) {
			getValue = 0;
			PrefsUtils.putInt(context, PREF_NAME, SettingKey.TEMPERATURE.name(), getValue);
		}
		return TEMPERATURE_OPTIONS[getValue].name();
	}

	public static String getReadingMessage(Context context) {
		int getValue;
		getValue = PrefsUtils.getInt(context, PREF_NAME, SettingKey.READING_MESSAGE.name());
		if (getValue == -1) {
			getValue = 0;
			PrefsUtils.putInt(context, PREF_NAME, SettingKey.READING_MESSAGE.name(), getValue);
		}
		return READING_OPTIONS[getValue].name();
	}

	public static String getDefaultNavi(Context context) {
		return "";
	}

	public static String getSpeechRate(Context context) {
		int getValue;
		getValue = PrefsUtils.getInt(context, PREF_NAME, SettingKey.SPEECH_RATE.name());
		if (getValue == -1) {
			// Speech rate defaults to index 1, NORMAL, while the other choices default to index 0.
			getValue = 1;
			PrefsUtils.putInt(context, PREF_NAME, SettingKey.SPEECH_RATE.name(), getValue);
		}
		return SPEECH_RATE_OPTIONS[getValue].name();
	}

	public static boolean isSetupWizardDone(Context context) {
		return PrefsUtils.getBoolean(context, PREF_NAME, "SETUP_WIZARD");
	}

	/**
	 * Make a new, empty SettingsList object.
	 */
	public SettingsList(Context context) {
		rows = new ArrayList();
	}

	/**
	 * Make a new SettingsList object holding either the main settings items or
	 * the options of the given settings key.
	 */
	public SettingsList(Context context, SettingsLevel level, String key) {
		rows = new ArrayList();
		switch (level) {
		case MAIN:
			for (SettingKey option : MAIN_ITEMS) {
				// getTitleRes is unboxed here, so every main key needs its title resource set
				// first or this throws NullPointerException. The control type slot stays null for
				// main rows.
				String[] values = { context.getString(option.getTitleRes()),
						option.name(), null };
				rows.add(values);
			}
			break;
		case SUB:
			// SettingKey.valueOf throws IllegalArgumentException for an unknown name. A key with
			// no entry, such as SOUND, yields null, which the loop below dereferences.
			SettingOption[] suboptions = (SettingOption[]) SUB_OPTIONS
					.get(SettingKey.valueOf(key));
			for (SettingOption option : suboptions) {
				// Unboxing requires each option's label resource to be set beforehand.
				int title = option.getLabelRes();
				SettingControlType controlType = controlTypeOf(option);
				String[] item = { context.getString(title), option.name(),
						controlType.name() };
				rows.add(item);
			}
			break;
		}
	}

	public SettingControlType controlTypeOf(SettingOption option) {
		// All fifteen SettingOption constants have a case, so only constants added without one
		// reach the default.
		SettingControlType type = SettingControlType.NEXT;
		switch (option) {
		case FACEBOOK:
		case TWITTER:
		case SINAWEIBO:
			type = SettingControlType.CHECKBOX;
			break;
		case CELSIUS:
		case FAHRENHEIT:
		case ENGLISH_US:
		case ENGLISH_UK:
		case JAPANESE:
		case SPANISH:
		case FRENCH:
		case SLOW:
		case NORMAL:
		case FAST:
		case MANUAL:
		case AUTOMATIC:
			type = SettingControlType.RADIO;
			break;
		default:
			type = SettingControlType.NEXT;
			break;
		}
		return type;
	}

	@Override
	public boolean matchesAt(String value, int field) {
		return false;
	}

	@Override
	public boolean matchesRow(String[] values) {
		return false;
	}

	@Override
	public String[] mergeRows(String[] p, String[] values) {
		// A null return would make ListQueryHandler drop every row.
		return null;
	}

	@Override
	public void onRowChanged(int pos) {

	}

	@Override
	public void onCountChanged(int newcount) {

	}

	public String getKey(int position) {
		return ((String[]) rows.get(position))[1];
	}

	public String getControlType(int position) {
		return ((String[]) rows.get(position))[2];
	}

	@Override
	public String getTitle(int position) {
		return ((String[]) rows.get(position))[0];
	}

}
