/*
 * Failure kinds for ErrorListener.onError, each holding a private numeric code from 1 to 4.
 */
package com.belviren.errors;

public enum ErrorCode
{
	ERROR_NETWORK_TIMEOUT(1),
	ERROR_NETWORK(2),
	ERROR_SERVER(3),
	ERROR_CLIENT(4);
	
	private int code;
	
	private ErrorCode(int code)
	{
		this.code = code;
	}
}
