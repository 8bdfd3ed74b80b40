/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Entry point of the SDK. authorize opens the OAuth 2 authorization page (implicit grant) and reads
 * the token from the redirect to the app's redirect URL, as the SDK's login dialog does; the page
 * is fetched directly, so a sign-in service that grants at once (the stub server's) is needed.
 * The system property scm.weibo.oauth points at that service.
 */
public class Weibo {

    private static Weibo instance;

    public Oauth2AccessToken accessToken;

    private final String appKey;
    private final String redirectUrl;

    private Weibo(String appKey, String redirectUrl) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
    }

    public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
        if (instance == null) {
            instance = new Weibo(appKey, redirectUrl);
        }
        return instance;
    }

    /** Signs in on a new thread; the listener hears the result on the main thread. */
    public void authorize(Context context, final WeiboAuthListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final Bundle values = new Bundle();
                final Exception error = signIn(values);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error instanceof WeiboException) {
                            listener.onWeiboException((WeiboException) error);
                        } else if (error != null) {
                            listener.onError(new WeiboDialogError(error.toString()));
                        } else {
                            accessToken = new Oauth2AccessToken();
                            accessToken.setToken(values.getString("access_token"));
                            listener.onComplete(values);
                        }
                    }
                });
            }
        }.start();
    }

    private Exception signIn(Bundle values) {
        String base = System.getProperty("scm.weibo.oauth", "https://api.weibo.com/oauth2");
        String page = base + "/authorize?client_id=" + Uri.encode(appKey) + "&response_type=token&display=mobile"
                + "&redirect_uri=" + Uri.encode(redirectUrl);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (location == null || !location.startsWith(redirectUrl)) {
                return new WeiboException("no redirect to the app", code);
            }
            Uri answer = Uri.parse(location.replace('#', location.contains("?") ? '&' : '?'));
            for (String key : answer.getQueryParameterNames()) {
                values.putString(key, answer.getQueryParameter(key));
            }
            if (values.containsKey("error") || values.getString("access_token") == null) {
                return new WeiboException(values.getString("error"), code);
            }
            return null;
        } catch (IOException e) {
            return e;
        }
    }
}
