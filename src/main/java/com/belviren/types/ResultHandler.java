package com.belviren.types;

import java.util.HashMap;

/**
 * SearchResultHandler clears the listener after either callback, so later messages for that
 * request are ignored.
 */
public interface ResultHandler
{
    /**
     * Specify the callback when the results of the request are received.
     * @param	matches
     * 			the results, keyed by item type
     */
    public void onResults(HashMap matches);
    
    /**
     * Specify the callback when the request fails
     * @param	error
     * 			indicates the error code
     * @param	text
     * 			provide details about the error
     */
    public void onError(NetworkError error, String text);


}
