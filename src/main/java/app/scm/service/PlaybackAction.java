/*
 * Commands that MusicService.dispatchAction maps to playback, shuffle and repeat changes.
 */
package app.scm.service;

public enum PlaybackAction { PLAY, PAUSE, STOP, NEXT, PREV, FF, REW, SUFFLE_ON, SUFFLE_OFF, REPEAT }
