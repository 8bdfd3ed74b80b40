/*
 * Row widget kinds that SettingsList.controlTypeOf assigns to setting options.
 */
package app.scm.data;

public enum SettingControlType {
	NEXT, CHECKBOX, RADIO, NONE
}
