/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/** Outcome of an AsyncWeiboRunner request, delivered on the request's own thread. */
public interface RequestListener {
    void onComplete(String response);

    void onIOException(IOException e);

    void onError(WeiboException e);
}
