/*
 * Repeat settings; MusicService's REPEAT action cycles NONE, ONE, ALL, then back.
 */
package app.scm.service;

public enum RepeatMode {
	NONE, ONE, ALL
}
