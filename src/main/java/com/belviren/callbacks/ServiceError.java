/*
 * Failure kinds passed, with a text message, to ServiceListener.onError.
 */
package com.belviren.callbacks;

public enum ServiceError
{
    ERROR_INITIALIZATION,
    ERROR_AUDIO
}
