/*
 * Keys of the results map that SearchRequest delivers to ResultHandler.onResults.
 */
package com.belviren.types;

public enum ItemType
{
    CONTACT,
    SONG,
    PLAYLIST
}
