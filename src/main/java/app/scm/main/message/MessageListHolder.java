/*
 * Holds separate message lists per source (SMS, MMS, twit, home, other) plus a merged list. Each
 * starts as a new empty list, so none is null until a caller reassigns it; filling and merging
 * them happens outside this class.
 */
package app.scm.main.message;

import java.util.ArrayList;

public class MessageListHolder
{
	public ArrayList<MessageItem> smsItems;
	public ArrayList<MessageItem> mmsItems;
	public ArrayList<MessageItem> twitItems;
	public ArrayList<MessageItem> homeItems;
	public ArrayList<MessageItem> otherItems;
	public ArrayList<MessageItem> mergedItems;

	public MessageListHolder()
	{
		super();
		smsItems = new ArrayList<MessageItem>();
		mmsItems = new ArrayList<MessageItem>();
		twitItems = new ArrayList<MessageItem>();
		homeItems = new ArrayList<MessageItem>();
		otherItems = new ArrayList<MessageItem>();
		mergedItems = new ArrayList<MessageItem>();
	}
}
