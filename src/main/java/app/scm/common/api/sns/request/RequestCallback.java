/*
 * Receives the outcome of an asynchronous request. The request threads here call at most one
 * method per run and hand back the state object given when the request started. Callbacks run on
 * the request's background thread.
 */
package app.scm.common.api.sns.request;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public interface RequestCallback {
    void onComplete(String response, Object state);

    void onFailure(SessionException e, Object state);

    void onFileNotFound(FileNotFoundException e, Object state);

    void onIOException(IOException e, Object state);

    void onMalformedUrl(MalformedURLException e, Object state);

}
