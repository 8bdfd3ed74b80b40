package app.scm.common.api.sns.twitter;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.prefs.TwitterPrefs;

import java.net.HttpURLConnection;
import java.net.URL;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Twitter sign-in (OAuth 1.0a through twitter4j): asks for a request token, opens the authorization
 * page and reads the verifier from its redirect to CALLBACK, trades it for an access token, stores
 * token and secret in TwitterPrefs, then tells TwitterManager and closes. The page is fetched
 * directly, so it needs a sign-in service that grants at once (the stub server's). Extra
 * "orientation" (boolean) asks for landscape.
 */
public class TwitterLoginAct extends Activity {

    static final String CALLBACK = "scm-twitter://callback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("orientation", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        new Thread() {
            @Override
            public void run() {
                final AccessToken token = signIn();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (token != null) {
                            TwitterPrefs.setValue(TwitterLoginAct.this, "YOUR_ACCESS_TOKEN", token.getToken());
                            TwitterPrefs.setValue(TwitterLoginAct.this, "YOUR_ACCESS_TOKEN_SECRET", token.getTokenSecret());
                            TwitterManager.setAppContext(TwitterLoginAct.this).notifyCallback();
                        }
                        finish();
                    }
                });
            }
        }.start();
    }

    private AccessToken signIn() {
        try {
            Configuration conf = TwitterManager.servers(new ConfigurationBuilder())
                    .setOAuthConsumerKey("YOUR_CONSUMER_KEY").setOAuthConsumerSecret("YOUR_CONSUMER_SECRET").build();
            Twitter twitter = new TwitterFactory(conf).getInstance();
            RequestToken requestToken = twitter.getOAuthRequestToken(CALLBACK);
            // RequestToken.getAuthorizationURL reads twitter4j's global configuration, not this one.
            HttpURLConnection page = (HttpURLConnection) new URL(conf.getOAuthAuthorizationURL() + "?oauth_token="
                    + Uri.encode(requestToken.getToken())).openConnection();
            page.setInstanceFollowRedirects(false);
            page.getResponseCode();
            String location = page.getHeaderField("Location");
            if (location == null || !location.startsWith(CALLBACK)) {
                return null;
            }
            String verifier = Uri.parse(location).getQueryParameter("oauth_verifier");
            return twitter.getOAuthAccessToken(requestToken, verifier);
        } catch (Exception e) {
            Log.e("TwitterLoginAct", "sign-in failed", e);
            return null;
        }
    }
}
