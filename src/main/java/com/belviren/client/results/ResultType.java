package com.belviren.client.results;

/**
 * The kinds of item a server search returns.
 */
public enum ResultType {
	TYPE_CONTACT, TYPE_SONG, TYPE_PLAYLIST;
}
