package app.scm.common.api.sns.request;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The app's Graph API client: holds the session's access token, signs in through the OAuth dialog
 * (user-agent flow, token read from the redirect to fbconnect://success) and runs Graph requests.
 * The system properties scm.facebook.graph, scm.facebook.rest and scm.facebook.oauth point it at
 * other servers.
 */
public class FacebookClient {

    /**
     * Sign-in passes only when the Location header starts with this text; the same text is sent as
     * redirect_uri.
     */
    private static final String REDIRECT_URI = "fbconnect://success";

    private final String appId;
    /**
     * Null or "" means there is no session; isSessionValid and openUrl both test it that way.
     */
    private String accessToken;

    public FacebookClient(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String token) {
        accessToken = token;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken);
    }

    /** Opens the OAuth dialog page on a new thread; the listener hears the result on the main thread. */
    public void authorize(Activity activity, final String[] permissions, final ApiListener listener) {
        // Bound to the main looper, so the result reaches the main thread whatever thread calls
        // authorize.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final Bundle values = new Bundle();
                final Throwable error = signIn(permissions, values);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // ApiException marks a refusal in the redirect. Anything else signIn
                        // returns is an IOException, which is wrapped into a SessionException.
                        if (error instanceof ApiException) {
                            listener.onApiError((ApiException) error);
                        } else if (error != null) {
                            listener.onFailure(new SessionException(error.toString()));
                        } else {
                            // signIn returns null only when access_token is present. The token is
                            // stored before onSuccess, so the listener already sees
                            // isSessionValid() as true.
                            setAccessToken(values.getString("access_token"));
                            listener.onSuccess(values);
                        }
                    }
                });
            }
        }.start();
    }

    private Throwable signIn(String[] permissions, Bundle values) {
        // Example: permissions {"email","read_stream"} are joined to "email,read_stream", and the
        // comma is sent encoded as %2C.
        String page = System.getProperty("scm.facebook.oauth", "https://m.facebook.com/dialog/oauth")
                + "?client_id=" + Uri.encode(appId) + "&scope=" + Uri.encode(TextUtils.join(",", permissions))
                + "&type=user_agent&display=touch&redirect_uri=" + Uri.encode(REDIRECT_URI);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(page).openConnection();
            // Redirects are not followed, so the Location header of the first response is the one
            // inspected.
            conn.setInstanceFollowRedirects(false);
            int code = conn.getResponseCode();
            String location = conn.getHeaderField("Location");
            if (location == null || !location.startsWith(REDIRECT_URI)) {
                return new ApiException("no redirect to " + REDIRECT_URI, code, "OAuthException");
            }
            Uri answer = Uri.parse("http://success?" + location.substring(location.indexOf(location.contains("#") ? '#' : '?') + 1));
            for (String key : answer.getQueryParameterNames()) {
                values.putString(key, answer.getQueryParameter(key));
            }
            // A redirect without a token carries its reason in the error parameter, which becomes
            // the exception message (null if that is absent too).
            if (values.getString("access_token") == null) {
                return new ApiException(values.getString("error"), code, "OAuthException");
            }
            return null;
        } catch (IOException e) {
            // Network failures are returned, not thrown, so authorize can report them on the main
            // thread.
            return e;
        }
    }

    /**
     * Runs a Graph request: GET sends the parameters in the query, any other method as a form. The
     * token is added while the session is valid. An HTTP error status throws (404 as
     * FileNotFoundException).
     */
    public String request(String path, Bundle params, String method)
            throws FileNotFoundException, MalformedURLException, IOException {
        return openUrl(System.getProperty("scm.facebook.graph", "https://graph.facebook.com/") + path, params, method);
    }

    /** Ends the session on the server (auth.expireSession), clears the cookies and the token. */
    public String logout(Context context) throws FileNotFoundException, MalformedURLException, IOException {
        // The cookies are removed first, so the web sign-in is dropped even when the server call
        // below throws.
        CookieManager.getInstance().removeAllCookies(null);
        Bundle params = new Bundle();
        params.putString("method", "auth.expireSession");
        String response = openUrl(System.getProperty("scm.facebook.rest", "https://api.facebook.com/restserver.php"), params, "POST");
        // Reached only when the server call returns; if it throws, the token stays set.
        setAccessToken(null);
        return response;
    }

    private String openUrl(String url, Bundle params, String method) throws IOException {
        Uri.Builder query = new Uri.Builder();
        // format=json always comes first. Example query: format=json&access_token=T&message=hi.
        query.appendQueryParameter("format", "json");
        if (isSessionValid()) {
            query.appendQueryParameter("access_token", accessToken);
        }
        for (String key : params.keySet()) {
            // Every value is sent as its String.valueOf text, so a null value is sent as "null".
            query.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        String encoded = query.build().getEncodedQuery();
        boolean get = "GET".equals(method);
        // GET puts the query on the URL. Other methods send the same text as a form body below.
        HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + encoded : url).openConnection();
        try {
            conn.setRequestMethod(method);
            if (!get) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(encoded.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            // getInputStream throws for an HTTP error status (404 as FileNotFoundException), and
            // the catch below passes that on to the caller.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            try {
                for (int n; (n = in.read(chunk)) > 0;) {
                    buffer.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            return buffer.toString("UTF-8");
        } catch (IOException e) {
            // The connection is released here only on failure; on success only the stream is
            // closed.
            conn.disconnect();
            throw e;
        }
    }
}
