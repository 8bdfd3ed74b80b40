/*
 * Completes FacebookManager.logout once RequestManager.expireSession reports back. On completion
 * it wipes the manager's cached result and feed items, blanks the access token, persists that
 * blank through saveToken and then reports RESULT_OK. Failures report RESULT_ERROR and leave all
 * of that state as it was.
 */
package app.scm.common.api.sns;

import app.scm.common.api.sns.request.RequestCallback;
import app.scm.common.api.sns.request.SessionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class LogoutRequestListener implements RequestCallback {
    
    final FacebookManager manager;
    Object lock;
    SnsCallback callback;
    
    public LogoutRequestListener(FacebookManager manager, SnsCallback callback) {
        this.manager = manager;
        lock = new Object();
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
        manager.result = null;
        // clear() empties the list in place, so a list that FeedRequestListener earlier handed to
        // a callback is emptied too.
        manager.items.clear();
        manager.accessToken = "";
        manager.saveToken();
        
        callback.onResult(SnsManager.RESULT_OK, lock);
    }

    @Override
    public void onMalformedUrl(MalformedURLException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }
}
