/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.WeiboParameters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Runs one HTTP request to the Weibo API on a new thread and reports the body to the listener. */
public class AsyncWeiboRunner {

    private AsyncWeiboRunner() {
    }

    public static void request(final String url, final WeiboParameters params, final String httpMethod,
            final RequestListener listener) {
        new Thread() {
            @Override
            public void run() {
                try {
                    listener.onComplete(openUrl(url, params, httpMethod));
                } catch (WeiboException e) {
                    listener.onError(e);
                } catch (IOException e) {
                    listener.onIOException(e);
                }
            }
        }.start();
    }

    /** GET puts the parameters in the query, POST sends them as a form; a status >= 300 is an error. */
    public static String openUrl(String url, WeiboParameters params, String httpMethod)
            throws IOException, WeiboException {
        String query = params.encode();
        boolean post = "POST".equals(httpMethod);
        HttpURLConnection conn = (HttpURLConnection) new URL(post || query.length() == 0 ? url
                : url + (url.contains("?") ? "&" : "?") + query).openConnection();
        conn.setRequestMethod(httpMethod);
        if (post) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(query.getBytes("UTF-8"));
            out.close();
        }
        int code = conn.getResponseCode();
        InputStream in = code >= 300 ? conn.getErrorStream() : conn.getInputStream();
        String body = in == null ? "" : read(in);
        if (code >= 300) {
            throw new WeiboException(body, code);
        }
        return body;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0;) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
