/*
 * Shows one message from a MessageHolder's list (sender icon, name and text) and speaks it through
 * the application. onCreate reads the holder from the intent data, fills the views for the item at
 * the holder's index and wires the listeners. btnClick steps that index with the previous and next
 * buttons and redraws, or stops speech with the play button. currentItem, messageList and
 * messageListHolder are shared by these methods and must agree, since the masking reads
 * currentItem while the views read the list at the index.
 */
package app.scm.main.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmLocalActivity;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;
import app.scm.data.SmsMmsLoader;
import app.scm.main.OnActionListener;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;

import java.util.ArrayList;

public class MessageViewActivity extends ScmLocalActivity implements OnActionListener, OnToggleListener
{
	Context context;
	ImageView senderIcon;
	TextView senderName;
	ImageView messageTypeIcon;
	RelativeLayout replyButton;
	TextView replyText;
	TextView unreadCount;
	Button playButton;
	Button previousButton;
	TextView messageText;
	LinearLayout buttonLayout;
	ImageButton upButton;
	ImageButton downButton;
	ScrollView scrollView;
	/**
	 * onToggle and reset read currentItem.name, so both rely on onCreate having set it.
	 */
	MessageItem currentItem;

	MessageHolder messageListHolder;
	/**
	 * Assigned the holder's items list itself in onCreate, so index changes made through the
	 * holder line up with it.
	 */
	ArrayList messageList;

	private ImageLoader imageLoader;
	TwitterManager twitterApi;
	FacebookManager facebookApi;
	WeiboManager weiboApi;

	boolean autoPlay = true;
	int simState;
	ScmMain mainActivity;

	float touchStartY = 0;
	float touchDeltaY = 0;

	/**
	 * Rebuilt from empty each time masking runs, with one '*' per character of the name then on
	 * screen.
	 */
	private String maskedText = "";

	/** Handler for the scrolling on the message view. */
	protected Handler uiHandler = new ScrollArrowHandler(this);

	/** Handler for maintenance using in this class. */
	Handler handler = new Handler();

	/** Runnable for the icon hiding of the playing status. */
	private final Runnable hideRunnable = new PlayPauseIconTask(this);

	/**
	 * One loader per message type, passed to imageLoader.display with the matching key. Facebook
	 * items use their id, Twitter and Weibo use avatarUrl, and everything else uses the address.
	 */
	BitmapProvider facebookCallback = new PhotoBitmapLoader(this);
	BitmapProvider twitterCallback = new AvatarBitmapLoader(this);
	BitmapProvider sinaCallback = new ImageBitmapLoader(this);
	BitmapProvider textCallback = new MessageViewBitmapLoader(this);

	/** SMS receiver for the service when incoming message. */
	BroadcastReceiver smsReceiver = new SmsReceiver(this);

	/**
	 * Registered as the speech callback in reset. It queues hideRunnable 200 ms later on handler,
	 * which runs on the thread that built the activity.
	 */
	@Override
	public void onAction()
	{
		handler.postDelayed(hideRunnable, 200);
	}

	/**
	 * Masks the name when app.isVehicleInMotion() is true and the item's name equals its address;
	 * otherwise it restores the name from the list. For example, name and address both "0123" show
	 * as "****". It returns false in every case.
	 */
	@Override
	public boolean onToggle(boolean driverStatus)
	{
		if (senderName != null)
		{
			if (app.isVehicleInMotion()
					&& currentItem.name.equals(currentItem.address))
			{
				// set star(*) to cover the name if driving
				maskedText = "";
				// The count comes from the text on screen, so masking an already masked name keeps
				// its length.
				for (int i = 0; i < senderName.getText().length(); i++)
				{
					maskedText += "*";
				}
				senderName.setText(maskedText);
			}
			else
			{
				// reload the name if parked
				senderName.setText(((MessageItem) messageList.get(messageListHolder.getIndex())).name);
			}
		}
		return false;
	}

	/**
	 * Applies the same masking as onToggle, so it needs senderName and currentItem from onCreate.
	 * It then takes the ScmMain from components and hooks the title bar's music button to a
	 * refresh listener. Finally it registers this activity as the speech callback, so onAction
	 * fires.
	 */
	@Override
	public void reset()
	{
		super.reset();
		if (app.isVehicleInMotion()	&& currentItem.name.equals(currentItem.address))
		{
			// set star(*) to cover the name if driving
			maskedText = "";
			for (int i = 0; i < senderName.getText().length(); i++)
			{
				maskedText += "*";
			}
			senderName.setText(maskedText);
		}
		else 
		{
			// reload the name if parked
			senderName.setText(((MessageItem) messageList.get(messageListHolder.getIndex())).name);
		}
		
		mainActivity = components.getScmMain();
		components.getTitleBar().musicButton.setOnClickListener(new MessageViewRefreshListener(this));

		app.setSpeechCallback((OnActionListener) this);
	}

	/**
	 * Play while speaking stops speech, shows the play icon and returns; play while silent falls
	 * through to speaking. Previous and next stop speech, step the index by one and redraw. The
	 * step is undone with no speech if it leaves the list or lands on an item with a null id. A
	 * click on any other view goes straight to speaking.
	 */
	public void btnClick(View v)
	{
		unreadCount.setVisibility(View.GONE);

		SmsMmsLoader smsmms = new SmsMmsLoader(context);
		switch (v.getId())
		{
			case R.id.msg_play_btn_play:
				if (app.isSpeaking())
				{
					app.stopSpeech();
					playButton.setBackgroundResource(R.drawable.btn_message_play);
					return;
				}
				break;
			case R.id.msg_play_btn_pre:
			case R.id.msg_play_btn_next:
				if (app.isSpeaking())
				{
					app.stopSpeech();
				}
				if (v.getId() == R.id.msg_play_btn_pre)
				{
					// The < 0 test comes first, so get is never called with -1. At index 0,
					// previous sets -1, fails the test and restores 0.
					messageListHolder.setIndex(messageListHolder.getIndex()-1);
					if (messageListHolder.getIndex() < 0
							|| ((MessageItem) messageList.get(messageListHolder.getIndex())).id == null)
					{
						messageListHolder.setIndex(messageListHolder.getIndex()+1);
						return;
					}
				}
				else if (v.getId() == R.id.msg_play_btn_next)
				{
					messageListHolder.setIndex(messageListHolder.getIndex()+1);
					// At the last index, next reaches size(); the size test stops get before it is
					// called, and the index steps back.
					if (messageListHolder.getIndex() > messageList.size() - 1
							|| ((MessageItem) messageList.get(messageListHolder.getIndex())).id == null)
					{
						messageListHolder.setIndex(messageListHolder.getIndex()-1);
						return;
					}
				}
				// Set before the type branches, because markReadAndFill and the masking below both
				// read currentItem.
				currentItem = (MessageItem) messageList.get(messageListHolder.getIndex());
				// Avatar source depends on type: Facebook by id, Twitter and Weibo by avatarUrl,
				// SMS/MMS by address.
				if (((MessageItem) messageList.get(messageListHolder.getIndex())).type == MessageItem.TYPE_FACEBOOK)
				{
					imageLoader.display(((MessageItem) messageList.get(messageListHolder
							.getIndex())).id, senderIcon, facebookCallback);
					messageTypeIcon.setImageResource(R.drawable.phone_message_icon_facebook);
				}
				else if (((MessageItem) messageList.get(messageListHolder.getIndex())).type == MessageItem.TYPE_TWITTER)
				{
					messageTypeIcon.setImageResource(R.drawable.phone_message_icon_twitter);
					imageLoader.display(((MessageItem) messageList.get(messageListHolder
							.getIndex())).avatarUrl, senderIcon, twitterCallback);
				}
				else if (((MessageItem) messageList.get(messageListHolder.getIndex())).type == MessageItem.TYPE_SINAWEIBO)
				{
					messageTypeIcon.setImageResource(R.drawable.phone_message_icon_sinaweibo);
					imageLoader.display(((MessageItem) messageList.get(messageListHolder
							.getIndex())).avatarUrl, senderIcon, sinaCallback);
				}
				else
				{
					// read messages and set data for update if updated
					markReadAndFill(currentItem, smsmms);
					messageTypeIcon.setImageResource(R.drawable.phone_message_icon_msg);
					imageLoader.display(((MessageItem) messageList.get(messageListHolder
							.getIndex())).address, senderIcon, textCallback);
				}
				senderName.setText(((MessageItem) messageList.get(messageListHolder.getIndex())).name);
				// The mask covers the name just shown, one '*' per character, as in onToggle.
				if (app.isVehicleInMotion()	&& currentItem.name.equals(currentItem.address))
				{
					// set star(*) to cover the name if driving
					maskedText = "";
					for (int i = 0; i < senderName.getText().length(); i++)
					{
						maskedText += "*";
					}
					senderName.setText(maskedText);
				}
				messageText.setText(((MessageItem) messageList.get(messageListHolder.getIndex())).message);

				// Each new item starts scrolled to the top with the same up-arrow image that
				// onCreate sets.
				scrollView.scrollTo(0, 0);
				upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);

				// for up and down button event
				uiHandler.sendEmptyMessage(0);
			break;
		}

		// This is the new item's text after previous or next, or the unchanged text after play; an
		// empty text is not spoken.
		String messageString = (String) messageText.getText();

		if (messageString != null && !messageString.equals(""))
		{
			app.speakWithPause(messageString);
		}

		// Reached only when no branch returned early, so stopping speech or a blocked step skips
		// this post.
		handler.postDelayed(hideRunnable, 0);
	}

	/**
	 * Marks an unread SMS or MMS read, each in its own table. An empty address is filled from the
	 * MMS record (Integer.valueOf throws NumberFormatException if the id is not numeric), then an
	 * empty name from the contacts by that address.
	 */
	void markReadAndFill(MessageItem item, SmsMmsLoader smsmms)
	{
		if (item.read.equals("0"))
		{
			// The unread badge is hidden here only while the title bar reports mode 1.
			if (components.getTitleBar() != null
					&& components.getTitleBar().getMode() == 1)
				unreadCount.setVisibility(View.GONE);

			// read becomes "1" only if the loader reports the update went through. A failed update
			// leaves "0", so the next visit tries again.
			if (item.type == MessageItem.TYPE_MMS ? smsmms.setMmsReadState(item.id, true)
					: smsmms.setSmsReadState(item.id, true))
				item.read = "1";
		}
		if (item.address.equals(""))
			item.address = smsmms.getMmsAddress(Integer.valueOf(item.id));
		// Runs after the address fill, so the contacts lookup uses the filled address.
		if (item.name.equals(""))
			item.name = RecordSet.lookupDisplayName(context, item.address);
	}

	@Override
	protected void clearScmCallback()
	{
		app.setMotionCallbackAndPopup(this, true);
	}

	@Override
	public String getTitleText()
	{
		return getString(R.string.messages);
	}

	@Override
	public int getVisibleCount()
	{
		return 5;
	}

	@Override
	public int getPageCount()
	{
		return 4;
	}

	@Override
	public int getPosition()
	{
		return 1;
	}

	/**
	 * setContentView must come before any findViewById. An SMS or MMS item is marked read and
	 * filled before its name is set, so a name found through contacts shows at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_item_select_layout);
		context = this;

		// initial play/pause button icon
		handler.postDelayed(hideRunnable, 0);

		// register incoming message receiver
		registerReceiver(smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
		clearScmCallback();

		app = ((ScmApplication) getApplication());

		// initialize SNS client
		twitterApi = TwitterManager.setAppContext(this);
		facebookApi = FacebookManager.setAppContext(this);
		weiboApi = WeiboManager.setAppContext(this);

		// The intent data must be a MessageHolder whose index points at an existing item, or the
		// cast or items.get fails.
		messageListHolder = (MessageHolder) getIntentData();
		senderIcon = (ImageView) findViewById(R.id.item_icon);
		senderName = (TextView) findViewById(R.id.item_senderName);
		senderName.setHorizontalFadingEdgeEnabled(true);
		messageTypeIcon = (ImageView) findViewById(R.id.item_message_type);
		replyButton = (RelativeLayout) findViewById(R.id.reply_btn);
		replyText = (TextView) findViewById(R.id.reply_text);
		replyText.setHorizontalFadingEdgeEnabled(true);
		unreadCount = (TextView) findViewById(R.id.unread_count);
		playButton = (Button) findViewById(R.id.msg_play_btn_play);
		playButton.setBackgroundResource(R.drawable.btn_message_pause);
		previousButton = (Button) findViewById(R.id.msg_play_btn_pre);
		Button nextButton = (Button) findViewById(R.id.msg_play_btn_next);
		previousButton.setBackgroundResource(R.drawable.btn_message_pre);
		nextButton.setBackgroundResource(R.drawable.btn_message_next);

		messageText = (TextView) findViewById(R.id.item_msg_text);
		buttonLayout = (LinearLayout) findViewById(R.id.twobtnlayout);
		upButton = (ImageButton) findViewById(R.id.up_btn);
		downButton = (ImageButton) findViewById(R.id.down_btn);
		scrollView = (ScrollView) findViewById(R.id.scrollView);

		imageLoader = new ImageLoader(context);

		// set image resource with sender icon
		messageListHolder.setIndex(messageListHolder.getIndex());
		// currentItem follows the message shown; the masking checks read it.
		currentItem = ((MessageItem) messageListHolder.items.get(messageListHolder.getIndex()));
		messageList = messageListHolder.items;
		// Only SMS and MMS items go through markReadAndFill here; social items keep the name and
		// address they were loaded with.
		if (currentItem.type == MessageItem.TYPE_SMS || currentItem.type == MessageItem.TYPE_MMS)
			markReadAndFill(currentItem, new SmsMmsLoader(context));
		senderName.setText(currentItem.name);
		messageText.setText(currentItem.message);

		upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);

		if (currentItem.type == MessageItem.TYPE_FACEBOOK)
		{
			messageTypeIcon.setImageResource(R.drawable.phone_message_icon_facebook);
			imageLoader.display(currentItem.id, senderIcon, facebookCallback);
		}
		else if (currentItem.type == MessageItem.TYPE_TWITTER)
		{
			messageTypeIcon.setImageResource(R.drawable.phone_message_icon_twitter);
			imageLoader.display(currentItem.avatarUrl, senderIcon, twitterCallback);
		}
		else if (currentItem.type == MessageItem.TYPE_SINAWEIBO)
		{
			messageTypeIcon.setImageResource(R.drawable.phone_message_icon_sinaweibo);
			imageLoader.display(currentItem.avatarUrl, senderIcon, sinaCallback);
		}
		else
		{
			messageTypeIcon.setImageResource(R.drawable.phone_message_icon_msg);
			imageLoader.display(currentItem.address, senderIcon, textCallback);
		}

		unreadCount.setVisibility(View.GONE);

		// toString() yields a string here, so only an empty text stops speech on open.
		String newMessage = messageText.getText().toString();
		if (newMessage != null && !newMessage.equals(""))
		{
			app.speakWithPause(newMessage);
			Log.e("MessageViewActivity", "onItemClick:" + newMessage);
		}

		// The earlier post was queued before speech began; this one is queued after it.
		handler.postDelayed(hideRunnable, 0);
		replyButton.setOnClickListener(new OpenPresetListListener(this));
		scrollView.setOnTouchListener(new ScrollTouchListener(this));
		upButton.setOnClickListener(new ScrollUpClickListener(this));
		downButton.setOnClickListener(new ScrollDownClickListener(this));

		// for up and down button event
		uiHandler.sendEmptyMessage(0);

		// hide play/pause button for this sales code
		if (SystemUtils.isDcmSalesCode())
		{
			playButton.setVisibility(View.GONE);

			// set the previous button margin to 0
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previousButton.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
			previousButton.setLayoutParams(layoutParams);
			playButton.setOnClickListener(null);
		}
	}

	/**
	 * Stops any speech and unregisters the receiver from onCreate. unregisterReceiver throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (app.isSpeaking())
			app.stopSpeech();
		this.unregisterReceiver(smsReceiver);
	}
}
