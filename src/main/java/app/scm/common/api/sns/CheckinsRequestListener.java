/*
 * Reports the outcome of the me/checkins request that FacebookManager.fetchData sends for task
 * type 3. The response body is never parsed: completion reports RESULT_OK and every failure
 * reports RESULT_ERROR, both with the same lock object, so callers learn only success or failure.
 */
package app.scm.common.api.sns;

import app.scm.common.api.sns.request.RequestCallback;
import app.scm.common.api.sns.request.SessionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class CheckinsRequestListener implements RequestCallback {
    
    Object lock = new Object();
    SnsCallback callback;
    
    public CheckinsRequestListener(SnsCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onFailure(SessionException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onFileNotFound(FileNotFoundException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onIOException(IOException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onComplete(String response, Object state) {
        // The response string is ignored and no manager state changes.
        callback.onResult(SnsManager.RESULT_OK, lock);
    }

    @Override
    public void onMalformedUrl(MalformedURLException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }
    
    
}
