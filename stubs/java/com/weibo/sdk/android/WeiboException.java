/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android;

/** An error answer of the Weibo API: the HTTP status code and the body. */
public class WeiboException extends Exception {

    private final int statusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
