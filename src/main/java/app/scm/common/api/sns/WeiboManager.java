/*
 * Singleton that talks to the Sina Weibo API through the Weibo SDK. The constructor binds the
 * shared SnsManager context, loads the saved token and uid from SinaWeiboPrefs and installs the
 * token on the SDK's access token object. fetchData and postComment build WeiboParameters that
 * carry the access token and send them with AsyncWeiboRunner to endpoints under apiBase(). Each
 * request gets a listener that reports through the SnsCallback. Storing the token and uid casts
 * appContext to Activity.
 */
package app.scm.common.api.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import app.scm.R;
import app.scm.common.api.sns.prefs.SinaWeiboPrefs;
import app.scm.main.ScmApplication;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.net.AsyncWeiboRunner;

import java.io.InputStream;
import java.net.URL;

public class WeiboManager extends SnsManager {

    private static WeiboManager instance;
    final Weibo weibo;

    /**
     * Raw token and user id, kept in step with SinaWeiboPrefs by saveToken and loadToken.
     */
    String token;
    String uid;

    public WeiboManager(Context appContext) {
        this.weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example");
        ScmApplication mApplication = (ScmApplication)appContext.getApplicationContext();
        // Prefers the main activity, because prefs access casts appContext to Activity; any
        // exception falls back to the given context.
        try {
            assignContext(mApplication.getMainActivityHolder().getActivity());
        } catch (Exception e) {
            assignContext(appContext);
        }
        
        loadToken();
        
        // An Oauth2AccessToken is created only when the SDK has none; otherwise the existing
        // object is reused and only its token string is replaced.
        if (!(("".equals(token) || token == null))) {
            if (weibo.accessToken == null)
                weibo.accessToken = new Oauth2AccessToken();
            weibo.accessToken.setToken(token);
        }
    }
    
    /**
     * Rebuilt after release(), because release() nulls the shared appContext.
     */
    public static synchronized WeiboManager getInstance(Context c) {
        if (instance == null || appContext == null) {
            instance = new WeiboManager(c);
        }
        return instance;
    }

    public static WeiboManager setAppContext(Context c) {
        return getInstance(c);
    }

    /** The API's base URL; the system property scm.weibo.api points it at another server. */
    static String apiBase() {
        return System.getProperty("scm.weibo.api", "https://api.weibo.com/2");
    }

    public static void clearCookies(Context context) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager.hasCookies()) {
            cookieManager.removeAllCookie();
        }
    }
    
    private static void assignContext(Context appContext) {
        WeiboManager.appContext = appContext;
    }
    
    /**
     * Takes a full image URL rather than a user id.
     */
    public Bitmap loadAvatar(String avatarUrl) {
        InputStream is = null;
        Bitmap avatar = null;
        Bitmap scaled = null;
            
        try {
            // A null or malformed URL, or any network failure, ends in the default drawable scaled
            // to 79×79.
            URL imageURL = new URL(avatarUrl);
            is = imageURL.openStream();
            avatar = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
            avatar = BitmapFactory.decodeResource(appContext.getResources(), 
                    R.drawable.phone_calllog_default);
            return Bitmap.createScaledBitmap(avatar, 79,79, true);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // decodeStream returns null for data it cannot decode. This swaps in the default drawable,
        // already 79×79, so the rescale below returns it unchanged and skips the recycle.
        if (avatar == null) {
            avatar = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(appContext.getResources(), 
                                                  R.drawable.phone_calllog_default), 79,79, true);
        }

        scaled = Bitmap.createScaledBitmap(avatar, 79,79, true);
        // Recycles only when scaling made a new bitmap; a source that is already 79×79 comes back
        // as is.
        if (scaled != avatar)
            avatar.recycle();
        return scaled;
        
    }
    
    public Bitmap downloadBitmap(String avatarUrl) {
        return loadAvatar(avatarUrl);
    }

    @Override
    public void onStateChange(int state) {
        
    }
    public void fetchData(int taskType, SnsCallback callback) {
           // Task 0 loads the user profile and 1 the friends timeline; other values do nothing and
           // never call the callback. Both read weibo.accessToken, which must not be null.
           switch (taskType) {
               case 0:
                   WeiboParameters params0 = new WeiboParameters();
                   params0.add("access_token", weibo.accessToken.getToken());
                   // Falls back to the uid saved in prefs when the one in memory is empty.
                   if (TextUtils.isEmpty(uid))
                       this.uid = SinaWeiboPrefs.getValue((Activity)appContext, "UID");
                   params0.add("uid", uid);
                   String url0 = apiBase() + "/users/show.json";
                   AsyncWeiboRunner.request(url0, params0, "GET", new WeiboUserListener(this, callback));
                   break;
               case 1:
                   WeiboParameters params1 = new WeiboParameters();
                   params1.add("access_token", weibo.accessToken.getToken());
                   String url1 = apiBase() + "/statuses/friends_timeline.json";
                   AsyncWeiboRunner.request(url1, params1, "GET", new WeiboStatusListener(this, callback));
                   break;
           }
      }

    public void postComment(int taskType, String objectId, String message, SnsCallback callback) {
        Log.v("SinaWeiboManager", "type " + taskType + " post_id " + objectId + " message " + message);
        // Only task type 2 creates a comment; objectId is the id of the post being commented on.
        switch (taskType) {
          case 2:
              WeiboParameters params2 = new WeiboParameters();
              params2.add("access_token", weibo.accessToken.getToken());
              params2.add("comment", message); // comment text
              params2.add("id", objectId); // post id
              String url2 = apiBase();
              // parameters are not logged since they carry the access token
              Log.v("SinaWeiboManager", "SinaWeibo comment post" + url2);
              // Appended after the log call, so only the base URL is logged.
              url2 += "/comments/create.json";
              AsyncWeiboRunner.request(url2, params2, "POST", new WeiboCommentListener(this, callback));
              break;
      }

      }

    /**
     * This overload ends a session rather than starting one. With a stored token that the SDK
     * finds valid, it clears WebView cookies and calls account/end_session, reporting through
     * WeiboLogoutListener. Otherwise nothing happens and the callback is never called.
     */
    public void login(Context appContext, SnsCallback callback) {
        if (!TextUtils.isEmpty(token)) {
            if (weibo.accessToken == null)
                weibo.accessToken = new Oauth2AccessToken();
            weibo.accessToken.setToken(token);
            if (weibo.accessToken.isSessionValid()) {
                clearCookies(appContext);
                
                WeiboParameters params = new WeiboParameters();
                params.add("access_token", weibo.accessToken.getToken());
                String url = apiBase() + "/account/end_session.json";
                AsyncWeiboRunner.request(url, params, "GET", new WeiboLogoutListener(this, callback));
            }
        }
    }

    public void login(SnsCallback callback) {
        if (weibo.accessToken == null || 
                !weibo.accessToken.isSessionValid()) {
            // Opens the SDK authorization flow only when no valid token is held;
            // WeiboLoginListener then saves the token and uid.
            weibo.authorize(appContext, new WeiboLoginListener(this, callback));
        }
    }
    
    public boolean isLoggedIn() {
        // Checks only the SDK's token object, not the stored prefs; hasStoredToken checks those.
        return (weibo.accessToken != null && weibo.accessToken.isSessionValid());
    }

    /** True while a token is stored. */
    public boolean hasStoredToken() {
        // Reloads token and uid from prefs, replacing values in memory that were never saved.
        loadToken();
        return !TextUtils.isEmpty(token);
    }

    public void reconnect(SnsCallback callback) {
        login(callback);
    }
    
    public void saveToken() {
        SinaWeiboPrefs.setValue((Activity)appContext, "ACCESS_TOKEN", token);
        SinaWeiboPrefs.setValue((Activity)appContext, "UID", uid);
    }

    public void loadToken() {
        token = SinaWeiboPrefs.getValue((Activity)appContext, "ACCESS_TOKEN");
        uid = SinaWeiboPrefs.getValue((Activity)appContext, "UID");
    }

}
