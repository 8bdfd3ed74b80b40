/*
 * Plain record of one profile, post or result, filled field by field by the request listeners.
 */
package app.scm.common.api.sns;

import android.graphics.Bitmap;

import java.net.URL;

public class SnsItem {

    public static int TYPE_DEFAULT = 0;
    public static int TYPE_FEED = 1;
    public static int TYPE_CHECKIN = 2;

    public int type;
    public String postId;
    public URL avatarUrl;
    public String userId;
    public String userName;
    public String email;
    public String placeName;
    public String message;
    public String createdTime;
    public Bitmap avatar;
    /**
     * FeedRequestListener stores integer microdegrees here, or -1 when a post has no location.
     */
    public double latitude;
    public double longitude;

    public SnsItem(int type) {
        this.type = type;
    }
}
