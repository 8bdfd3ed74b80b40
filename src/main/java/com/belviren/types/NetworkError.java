/*
 * Search failure kinds reported to ResultHandler.onError, holding the private codes 1, 2 and 4.
 */
package com.belviren.types;

public enum NetworkError
{
    ERROR_NETWORK_TIMEOUT(1),
    ERROR_NETWORK(2),
    ERROR_SERVER(4);
    
    private int code;
    
    private NetworkError(int code)
    {
        this.code = code;
    }
}
