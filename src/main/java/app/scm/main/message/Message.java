package app.scm.main.message;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.StackActivity;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.data.RecordSet;
import app.scm.data.SmsMmsLoader;
import app.scm.data.SmsMmsType;
import app.scm.main.OnToggleListener;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The messages list: the SMS inbox, the MMS inbox and the Facebook, Twitter and Weibo feeds merged
 * newest first, padded with empty rows (id null) to full pages of 3. The social feeds are fetched
 * again every five minutes while signed in, the list reloads when the SMS provider changes. A row
 * opens MessageViewActivity, its call button dials the sender. Action data: the id of a message to
 * open and read once loaded, or null.
 */
public class Message extends BaseDetailActivity implements ViewFactory, OnToggleListener {

	String logTag = "Message";
	Context context;
	BaseAdapter adapter;

	FacebookManager facebookApi;
	TwitterManager twitterApi;
	WeiboManager weiboApi;

	/** Lock object for the six lists. */
	final MessageListHolder messageLists = new MessageListHolder();
	SmsMmsLoader messageStore;
	RecordSet nameLookup;
	/** The MMS inbox. */
	SmsMmsLoader smsQuery;
	SmsMmsLoader inboxQuery;
	/** The message to open once loaded; null when none. */
	String targetNumber;
	/** Sources loaded so far: 0x01 SMS, 0x02 MMS, 0x04 Twitter, 0x08 Facebook, 0x10 Weibo. */
	int loadState;

	MessagePollThread syncThread;
	Handler handler2 = new MessageHandler(this);
	private MessageObserver observer;
	private ImageLoader imageLoader;

	BitmapProvider facebookCallback = new ProfileBitmapLoader(this);
	BitmapProvider twitterCallback = new AttachmentBitmapLoader(this);
	BitmapProvider weiboCallback = new MessageBitmapLoader(this);
	BitmapProvider contactCallback = new ThumbnailBitmapLoader(this);

	private final Runnable showMessages = new Runnable() {
		@Override
		public void run() {
			showMessages();
		}
	};

	public Object getSavedNumber() {
		return getActionData();
	}

	/** Starts loading every source; each callback sets its bit and calls onLoadComplete. */
	void LoadMessages() {
		loadState = 0;
		inboxQuery = new SmsMmsLoader(this, new DataLoadCallback(this));
		smsQuery = new SmsMmsLoader(this, SmsMmsType.MMS_ALL, new MmsCountListener(this));
		if (twitterApi.isLoggedIn()) {
			twitterApi.fetchData(1, new TwitDataCallback(this));
		} else {
			synchronized (messageLists) {
				messageLists.twitItems.clear();
			}
			loadState |= 0x04;
		}
		if (facebookApi.isLoggedIn()) {
			facebookApi.fetchData(1, new HomeDataCallback(this));
		} else {
			synchronized (messageLists) {
				messageLists.homeItems.clear();
			}
			loadState |= 0x08;
		}
		if (weiboApi.isLoggedIn()) {
			weiboApi.fetchData(1, new OtherDataCallback(this));
		} else {
			synchronized (messageLists) {
				messageLists.otherItems.clear();
			}
			loadState |= 0x10;
		}
		// The queries may have answered already, before the bits above were set.
		onLoadComplete();
	}

	/** Called from any thread; once every source has reported, the list is rebuilt on the UI thread. */
	void onLoadComplete() {
		if (loadState == 0x1F) {
			runOnUiThread(showMessages);
		}
	}

	void showMessages() {
		int count;
		int target = -1;
		synchronized (messageLists) {
			ArrayList<MessageItem> merged = messageLists.mergedItems;
			merged.clear();
			merged.addAll(messageLists.smsItems);
			merged.addAll(messageLists.mmsItems);
			merged.addAll(messageLists.twitItems);
			merged.addAll(messageLists.homeItems);
			merged.addAll(messageLists.otherItems);
			for (MessageItem item : merged) {
				if ("".equals(item.name) && item.address != null && item.address.length() > 0) {
					item.name = RecordSet.lookupDisplayName(context, item.address);
				}
			}
			Collections.sort(merged, new ReverseTitleComparator(this));
			count = merged.size();
			for (int i = 0; i < count && targetNumber != null; i++) {
				if (merged.get(i).type == MessageItem.TYPE_SMS && targetNumber.equals(merged.get(i).id)) {
					target = i;
				}
			}
			while (merged.size() % 3 != 0) {
				merged.add(new MessageItem(MessageItem.TYPE_SMS));
			}
		}
		adapter.notifyDataSetChanged();
		handler.obtainMessage(1, 0, count, "Message").sendToTarget();
		if (target >= 0) {
			targetNumber = null;
			handler2.obtainMessage(2, target, 0).sendToTarget();
		}
	}

	/** Opens the reader on the given row of the merged list. */
	void openItem(int index) {
		ArrayList items;
		synchronized (messageLists) {
			items = new ArrayList(messageLists.mergedItems);
		}
		((StackActivity) getParent()).pushActivityUnique("app.scm", "app.scm.main.message.MessageViewActivity",
				new MessageHolder(items, index));
	}

	void OpenItem(int index) {
		openItem(index);
	}

	/** The reader reads the message aloud as it opens. */
	void StartPlayback(int index) {
		openItem(index);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item_layout, parent, false);
		}
		MessageItem item = messageLists.mergedItems.get(position);
		View row = convertView.findViewById(R.id.item_layout);
		View empty = convertView.findViewById(R.id.empty_item_layout);
		if (item.id == null) {
			row.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			return convertView;
		}
		row.setVisibility(View.VISIBLE);
		empty.setVisibility(View.GONE);

		ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
		ImageView typeIcon = (ImageView) convertView.findViewById(R.id.item_message_type);
		TextView title = (TextView) convertView.findViewById(R.id.item_title_text);
		String name = item.name == null ? "" : item.name;
		// An unknown sender (name is the number) is masked while driving.
		if (app.isVehicleInMotion() && name.equals(item.address)) {
			name = name.replaceAll(".", "*");
		}
		title.setText(name);
		((TextView) convertView.findViewById(R.id.item_second_text)).setText(item.message);
		((TextView) convertView.findViewById(R.id.item_date_text)).setText(item.dateText);

		if (item.type == MessageItem.TYPE_FACEBOOK) {
			typeIcon.setImageResource(R.drawable.phone_message_icon_facebook);
			imageLoader.display(item.id, icon, facebookCallback);
		} else if (item.type == MessageItem.TYPE_TWITTER) {
			typeIcon.setImageResource(R.drawable.phone_message_icon_twitter);
			imageLoader.display(item.avatarUrl, icon, twitterCallback);
		} else if (item.type == MessageItem.TYPE_SINAWEIBO) {
			typeIcon.setImageResource(R.drawable.phone_message_icon_sinaweibo);
			imageLoader.display(item.avatarUrl, icon, weiboCallback);
		} else {
			typeIcon.setImageResource(R.drawable.phone_message_icon_msg);
			imageLoader.display(item.address, icon, contactCallback);
		}

		View call = convertView.findViewById(R.id.item_button_area);
		boolean phone = item.type == MessageItem.TYPE_SMS || item.type == MessageItem.TYPE_MMS;
		call.setVisibility(phone ? View.VISIBLE : View.GONE);
		call.setTag(Integer.valueOf(position));
		call.setOnClickListener(phone ? new CopyTextClickListener(this) : null);
		return convertView;
	}

	@Override
	public boolean onToggle(boolean status) {
		// Rebinding the rows makes the masking in createView follow the new motion state.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		return updateListener.onToggle(status);
	}

	@Override
	protected void clearScmCallback() {
		app.setMotionCallback((OnToggleListener) this);
	}

	@Override
	protected void onScrollRequest(ScrollMode mode) {
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void updateContent() {
	}

	@Override
	public String getTitleText() {
		return getString(R.string.messages);
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getVisibleCount() {
		return 5;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setDisplayMode(0);
		imageLoader = new ImageLoader(context);

		twitterApi = TwitterManager.setAppContext(this);
		facebookApi = FacebookManager.setAppContext(this);
		weiboApi = WeiboManager.setAppContext(this);

		messageStore = new SmsMmsLoader(this);
		nameLookup = messageStore;

		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return messageLists.mergedItems.size();
			}

			@Override
			public Object getItem(int position) {
				return messageLists.mergedItems.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				return createView(position, convertView, parent);
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

		observer = new MessageObserver(this);
		getContentResolver().registerContentObserver(SmsMmsLoader.SMS_URI, true, observer);

		LoadMessages();
		syncThread = new MessagePollThread(this);
		syncThread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(observer);
		syncThread.interrupt();
		imageLoader.cancelAll();
	}
}
