/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android;

import android.os.Bundle;

/** Outcome of Weibo.authorize, delivered on the main thread. */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onError(WeiboDialogError e);

    void onWeiboException(WeiboException e);
}
