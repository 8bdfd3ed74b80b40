package app.scm.main.message;

import java.util.ArrayList;

public class MessageListHolder
{
	public ArrayList messageList;
	public ArrayList recipientList;
	public ArrayList attachmentList;
	public ArrayList selectedList;
	public ArrayList contactList;
	public ArrayList historyList;

	/**
	 * Every list starts empty rather than null, so readers can iterate without null checks.
	 */
	public MessageListHolder()
	{
		super();
		messageList = new ArrayList();
		recipientList = new ArrayList();
		attachmentList = new ArrayList();
		selectedList = new ArrayList();
		contactList = new ArrayList();
		historyList = new ArrayList();
	}
}
