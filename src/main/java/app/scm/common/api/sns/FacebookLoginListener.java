/*
 * Handles the outcome of FacebookClient.authorize, started by FacebookManager.login. Success
 * copies the session's access token into the manager and persists it through saveToken before it
 * reports RESULT_OK. API errors and session failures report RESULT_ERROR with the lock object.
 */
package app.scm.common.api.sns;

import android.os.Bundle;

import app.scm.common.api.sns.request.ApiException;
import app.scm.common.api.sns.request.ApiListener;
import app.scm.common.api.sns.request.SessionException;

public class FacebookLoginListener implements ApiListener {
    final FacebookManager manager;
    Object lock;
    SnsCallback callback;
    
    public FacebookLoginListener(FacebookManager manager, SnsCallback callback) {
        this.manager = manager;
        lock = new Object();
        this.callback = callback;
    }
    
    @Override
    public void onStart() {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }
    
    @Override
    public void onSuccess(Bundle bundle) {
        // Must come before saveToken, which writes the manager's accessToken field.
        manager.accessToken = manager.session.getAccessToken();
        manager.saveToken();
        callback.onResult(SnsManager.RESULT_OK, lock);
    }

    @Override
    public void onApiError(ApiException exception) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onFailure(SessionException exception) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

}
