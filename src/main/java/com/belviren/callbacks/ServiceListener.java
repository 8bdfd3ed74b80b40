/*
 * Phrase-spotting callbacks: a ready signal, each spotted phrase, and an error.
 */
package com.belviren.callbacks;

public interface ServiceListener
{
    public void onReady();
    public void onResult(String phrase);
    public void onError(ServiceError error, String message);
}
