/*
 * The two navigation keys that a KeyActionFilter can be asked about.
 */
package app.scm.main;

public enum NavKey {
	HOME, BACK
}
