/*
 * Four application categories: MUSIC, PHONE, LOCATION and MOREAPP.
 */
package app.scm.data;

public enum AppCategory {
	MUSIC, PHONE, LOCATION, MOREAPP
}
