/*
 * Singleton that talks to the Facebook Graph API through a FacebookClient session and a
 * RequestManager. The constructor binds the shared SnsManager context, restores a saved access
 * token into the session and then builds the request runner over that session. fetchData,
 * postComment, login and logout pass the work, with a new listener from this package, to the
 * runner or the session. Those listeners write back result, items and accessToken and report
 * through the SnsCallback.
 */
package app.scm.common.api.sns;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.api.sns.request.FacebookClient;
import app.scm.common.api.sns.request.RequestManager;
import app.scm.common.api.sns.prefs.FacebookPrefs;
import app.scm.main.ScmApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FacebookManager extends SnsManager {

    private static FacebookManager instance;
    /***
     * Permission Strings required for this application's Facebook authorization.
     */
    private static final String[] permissions = { "user_checkins", "offline_access", "read_stream", "publish_stream", "publish_checkins", "friends_checkins", "user_about_me", "email" };
    
    private final RequestManager requestRunner;
    final FacebookClient session;
    /**
     * Raw token copied between the session and FacebookPrefs; a null or empty value means no token
     * is stored.
     */
    String accessToken;
    
    
    public FacebookManager(Context appContext) {
        this.session = new FacebookClient("YOUR_FACEBOOK_APP_ID");
        ScmApplication mApplication = (ScmApplication)appContext.getApplicationContext();

        // Prefers the main activity, because token storage and login cast appContext to Activity;
        // any exception here falls back to the given context.
        try {
            assignContext(mApplication.getMainActivityHolder().getActivity());
        } catch (Exception e) {
            assignContext(appContext);
        }
        
        loadToken();
        if (!(("".equals(accessToken) || accessToken == null)))
        session.setAccessToken(accessToken);
        requestRunner = new RequestManager(session);
    }
    
    public static FacebookManager getInstance(Context c) {
        // appContext is the static field shared by every SnsManager subclass, so release() on
        // either manager forces a rebuild here; otherwise the first context passed is kept.
        if (instance == null || appContext == null) {
            instance = new FacebookManager(c);
        }

        return instance;
    }
    
    public static FacebookManager setAppContext(Context c) {
        return getInstance(c);
    }

    private static void assignContext(Context appContext) {
        FacebookManager.appContext = appContext;
    }
    
    public Bitmap loadAvatar(String id) {
        InputStream is = null;
        Bitmap avatar = null;
        Bitmap scaled = null;

        try {
            // The system property scm.facebook.graph can replace the base URL; for id 42 the
            // request goes to the base followed by 42/picture?type=square.
            URL imageURL = new URL(
                    System.getProperty("scm.facebook.graph", "https://graph.facebook.com/") + id + "/picture?type=square");
            is = imageURL.openConnection().getInputStream();
            avatar = BitmapFactory.decodeStream(is);
            // decodeStream returns null for data it cannot decode; throwing sends that case to the
            // same fallback as a network error.
            if (avatar == null)
                throw new IOException("Undecodable image: " + imageURL);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is the bundled default drawable scaled to 79×79; the finally block
            // still closes the stream.
            avatar = BitmapFactory.decodeResource(appContext.getResources(), 
                                                  R.drawable.phone_calllog_default);
            return Bitmap.createScaledBitmap(avatar, 79,79, true);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }

        scaled = Bitmap.createScaledBitmap(avatar, 79,79, true);
        // createScaledBitmap returns the source itself when it is already 79×79, and in that case
        // it must not be recycled.
        if (scaled != avatar)
            avatar.recycle();
        return scaled;
    }
    
    public Bitmap downloadBitmap(String id) {
        return loadAvatar(id);
    }

    @Override
    public void onStateChange(int state) {
        
    }

    public void fetchData(int taskType, SnsCallback callback) {
            // Task 0 reads the user profile, 1 the home feed and 3 the checkins; any other value
            // does nothing and never calls the callback.
            switch (taskType) {
                case 0:
                    Log.v("FacebookManager", "getData:0");
                    this.requestRunner.getAsync("me", new UserInfoRequestListener(this, callback));
                    break;
                case 1:
                    this.requestRunner.getAsync("me/home", new FeedRequestListener(this, callback));
                    break;
                case 3:
                    this.requestRunner.getAsync("me/checkins",
                    new CheckinsRequestListener(callback));
                            
                    break;
            }
    }
    
    public void postComment (int taskType, String objectId, String message, SnsCallback callback) {
        // Only task type 5 posts anything; other values return without calling the callback.
        switch (taskType) {
            case 5:
                Log.v("FacebookManager", "getData:5");
                Bundle parameters = new Bundle();
                parameters.putString("message", message);
                this.requestRunner.requestAsync(objectId + "/comments", parameters, "POST",new AccessTokenRequestListener(this, callback), null);
                break;
        }
    }
    
    public void login(Context appContext, SnsCallback callback) {
        if (!session.isSessionValid()) {
            // The passed context must be an Activity for this cast; when the session is already
            // valid nothing happens and the callback is never called.
            session.authorize((Activity)appContext, permissions, new FacebookLoginListener(this, callback));
        }
    }

    public void login(SnsCallback callback) {
        if (!session.isSessionValid()) {
            session.authorize((Activity)appContext, permissions, new FacebookLoginListener(this, callback));
        }
    }
    
    public boolean isLoggedIn() {
        return session.isSessionValid();
    }

    /** True while a token is stored. */
    public boolean hasStoredToken() {
        // Reloads from prefs first, which replaces an in-memory token that was never saved.
        loadToken();
        return !("".equals(accessToken) || accessToken == null);
    }

    public void reconnect(SnsCallback callback) {
        login(callback);
    }

    /** Removes the account, as logout does. */
    public void authorize(Context appContext, SnsCallback callback) {
        logout(appContext, callback);
    }

    public void saveToken() {
        FacebookPrefs.setValue((Activity)appContext, "ACCESS_TOKEN", accessToken);
    }

    public void logout(Context appContext, SnsCallback callback) {
        // result, items and the stored token are cleared in LogoutRequestListener, and only after
        // the expiry completes.
        requestRunner.expireSession(appContext, new LogoutRequestListener(this, callback));
    }
    
    public void loadToken() {
        accessToken = FacebookPrefs.getValue((Activity)appContext, "ACCESS_TOKEN");
    }
    
    public FacebookClient getSession() {
        return session;
    }

}
