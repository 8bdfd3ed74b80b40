/*
 * Maps setting keys to their option arrays for SettingsList.SUB_OPTIONS;
 * SystemUtils.isChinaSalesCode picks the ACCOUNT entry once, at construction.
 */
package app.scm.data;

import app.scm.common.image.SystemUtils;

import java.util.HashMap;

final class SettingsOptionMap extends HashMap {

	SettingsOptionMap() {
		if (SystemUtils.isChinaSalesCode()) {
			put(SettingKey.ACCOUNT, SettingsList.WEIBO_OPTIONS);
		} else {
			put(SettingKey.ACCOUNT, SettingsList.SOCIAL_OPTIONS);
		}
		put(SettingKey.TEMPERATURE, SettingsList.TEMPERATURE_OPTIONS);
		put(SettingKey.SPEECH_RATE, SettingsList.SPEECH_RATE_OPTIONS);
		put(SettingKey.READING_MESSAGE, SettingsList.READING_OPTIONS);

	}
}
