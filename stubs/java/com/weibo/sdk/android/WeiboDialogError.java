/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android;

/** The authorization page could not be reached. */
public class WeiboDialogError extends Exception {

    public WeiboDialogError(String message) {
        super(message);
    }
}
