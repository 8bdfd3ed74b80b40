/*
 * Selects whether SettingsList lists the main items or one key's options.
 */
package app.scm.data;

public enum SettingsLevel {
	MAIN, SUB
}
