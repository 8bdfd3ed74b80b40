/*
 * Receives the result of the authorization dialog opened by WeiboManager.login. On completion it
 * copies the token from the SDK instance and the uid from the returned bundle into the manager,
 * persists both with saveToken and reports RESULT_OK. Cancellation, dialog errors and SDK
 * exceptions report RESULT_ERROR.
 */
package app.scm.common.api.sns;

import android.os.Bundle;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public class WeiboLoginListener implements WeiboAuthListener {
    final WeiboManager manager;
    Object lock;
    SnsCallback callback;

    public WeiboLoginListener(WeiboManager manager, SnsCallback callback) {
        this.manager = manager;
        lock = new Object();
        this.callback = callback;
    }
    
    @Override
    public void onCancel() {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }
    
    @Override
    public void onComplete(Bundle values) {
        // Process token
        manager.token = manager.weibo.accessToken.getToken();
        // Bundle.getString gives null when "uid" is absent; saveToken receives that value
        // unchanged.
        manager.uid = values.getString("uid");
        manager.saveToken();
            
        callback.onResult(SnsManager.RESULT_OK, lock);
    }
    
    @Override
    public void onError(WeiboDialogError e) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }
}
