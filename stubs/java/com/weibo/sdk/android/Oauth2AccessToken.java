/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android;

import android.text.TextUtils;

/** An OAuth 2 access token; valid while it is not empty. */
public class Oauth2AccessToken {

    private String token = "";

    public Oauth2AccessToken() {
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }
}
