/*
 * Two shortcut filter values, IS_NAVIGATION and ALL.
 */
package app.scm.data;

public enum ShortcutFilter {
	IS_NAVIGATION, ALL
}
