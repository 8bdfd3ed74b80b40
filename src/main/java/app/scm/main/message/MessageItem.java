package app.scm.main.message;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One entry of the messages list: an SMS, an MMS or a social post (built by SmsMmsLoader), also
 * the item a preset reply or the composer answers. Items whose id is null are the list's padding
 * rows.
 */
public class MessageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_SMS = 0;
	public static final int TYPE_MMS = 1;
	public static final int TYPE_FACEBOOK = 2;
	public static final int TYPE_TWITTER = 3;
	public static final int TYPE_SINAWEIBO = 4;
	/** The Twitter timeline, whose times are already date keys. */
	public static final int TYPE_FEED = TYPE_TWITTER;
	/** The Weibo timeline, whose times are in the Twitter date format. */
	public static final int TYPE_CHECKIN = TYPE_SINAWEIBO;

	public int type;
	/** SMS/MMS: _id. Facebook/Weibo: the sender's user id. Twitter: the status id (the reply target). */
	public String id;
	/** The sender's number (SMS/MMS); "" for posts. */
	public String address;
	public String name;
	/** Milliseconds as text; the list sorts on it. */
	public String time;
	public String dateText;
	public String message;
	/** "0" unread, "1" read. */
	public String read;
	public String avatarUrl;
	/** Facebook/Weibo: the post to comment on. Twitter: the sender's screen name. */
	public String postId;
	public transient Bitmap avatar;

	public MessageItem(int type) {
		this.type = type;
	}
}
