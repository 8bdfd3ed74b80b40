/* Stand-in for the old Weibo Android SDK (com.weibo.sdk.android), which no registry serves: the members the app calls. */
package com.weibo.sdk.android;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Request parameters in the order they were added. */
public class WeiboParameters {

    private final List<String[]> pairs = new ArrayList<String[]>();

    public WeiboParameters() {
    }

    public void add(String key, String value) {
        pairs.add(new String[] { key, value });
    }

    /** The parameters as application/x-www-form-urlencoded text. */
    public String encode() {
        StringBuilder out = new StringBuilder();
        try {
            for (String[] pair : pairs) {
                if (out.length() > 0) {
                    out.append('&');
                }
                out.append(URLEncoder.encode(pair[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair[1] == null ? "" : pair[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }
}
