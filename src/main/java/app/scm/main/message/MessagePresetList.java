/*
 * Shows auto-reply presets as a list and sends the chosen text to the current item of the
 * MessageHolder passed as action data. onCreate labels each AutoReplyType, adds one row per type
 * from SmsMmsLoader.AUTO_REPLY_TYPES, pads the rows with nulls to a multiple of 3, and hands
 * drawing to createView through a DelegatingAdapter. sendPresetMessage checks network or SIM
 * state, shows a progress dialog, then sends by SMS cut to 159 bytes, Facebook, Weibo or a Twitter
 * thread. reset starts location updates and registers the SMS sent receiver; refresh stops the
 * updates, and onPause and onDestroy drop the receiver.
 */
package app.scm.main.message;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.CustomDialog;
import app.scm.common.DialogBuilder;
import app.scm.common.ScmComponents;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.StackActivity;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.common.image.NetworkUtils;
import app.scm.data.AutoReplyType;
import app.scm.data.SmsMmsLoader;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;

import java.util.ArrayList;

@SuppressWarnings(value = { "rawtypes", "unused", "unchecked" })
public class MessagePresetList extends BaseDetailActivity implements ViewFactory {

	private LocationManager locationManager;
	private String bestProvider;
	Context context;
	StackActivity stackActivity;	
	MessageHolder presetHolder;
	ScmMain scmMain;	
	
	ScmComponents appState;

	TelephonyManager telephony;	
	
	private FacebookManager facebookApi;
	private WeiboManager weiboApi;
	TwitterManager twitterApi;
	
	ArrayList<MessageItem> presets;
	
	// Created lazily in reset and nulled in onPause and onDestroy, so each reset after a pause
	// registers a new instance.
	SmsSentReceiver2 sentReceiver;
	SmsMmsLoader presetStore;
	DelegatingAdapter presetAdapter;
	
	// Overwritten with the text of each row that createView draws.
	String currentText = "";
	String logTag10 = "MessagePresetList";
	
	String draftText = "";
	Location lastLocation = null;
	// Passed to requestLocationUpdates in reset and removed in refresh.
	LocationListener locationListener = new LocationUpdateListener(this);		
	protected Handler presetHandler = new PresetListHandler(this);

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.messages);
	}

	@Override
	public int getVisibleCount() {
		return 5;
	}

	@Override
	public void reset() {
		
		super.reset();	
		try {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		bestProvider = locationManager.getBestProvider(new Criteria(), true);

		// Updates come at most every 3600000 ms and 10000 m; the catch swallows failures such as a
		// null bestProvider when no provider is enabled, so the receiver below is still
		// registered.
		locationManager.requestLocationUpdates(bestProvider, 3600000, 10000, locationListener);

		} catch(Exception ioex) {
			ioex.printStackTrace();
		}
		
		// A receiver kept from an earlier reset is reused rather than replaced.
		if (sentReceiver == null) {		
			sentReceiver = new SmsSentReceiver2(this);
		}
				
		registerReceiver(this.sentReceiver, new IntentFilter(SENT_ACTION));

		clearScmCallback();
		
		presetAdapter.notifyDataSetChanged();
		handler.sendEmptyMessage(1);		
	}
	
	@Override
	public void refresh() {
		super.refresh();
		locationManager.removeUpdates(locationListener);
	}
	

	
	@Override
	protected void saveState() {
		// saveState and updateContent round-trip selectedIndex through SlotRegistry, so the list
		// position outlives this instance; onCreate restores it before setSelection.
		SlotRegistry.setMessageListPosition(selectedIndex);
	}

	@Override
	protected void onScrollRequest(ScrollMode scroll) {
	}

	@Override
	protected void updateContent() {
		selectedIndex = SlotRegistry.messageListPosition;
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating into a root returns that root, so new views are FrameLayouts and the
			// instanceof check below recognizes them when they are recycled.
			FrameLayout frame = new FrameLayout(context);
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.message_preset_list_layout, frame);
			
		} else {
			// A recycled view of another kind is returned untouched.
			if ( !(convertView instanceof FrameLayout) ) {
				return convertView;
			}
		}		
		
		LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.preset_msg_list_layout);		
		LinearLayout emptyLayout = (LinearLayout)convertView.findViewById(R.id.empty_item_layout);
	
		TextView title = (TextView) convertView.findViewById(R.id.item_title_text);		
		TextView content = (TextView) convertView.findViewById(R.id.item_create_msg_area);
		ImageView button = (ImageView) convertView.findViewById(R.id.item_button);		
		LinearLayout buttonLayout = (LinearLayout) convertView.findViewById(R.id.item_button_area);
		
		title.setHorizontalFadingEdgeEnabled(true);			
		content.setHorizontalFadingEdgeEnabled(true);					
				
		// Visibility is reset on every bind because a recycled row may carry a CREATE_MESSAGE
		// state that hid the button area.
		buttonLayout.setVisibility(View.VISIBLE);		
		
		// Positions at or past itemCount are the null padding rows added in onCreate. For example,
		// four presets padded to six show empty layouts at positions 4 and 5.
		if(position >= itemCount) {
			
			layout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			
		} else {
			AutoReplyType replyType = null;			
			layout.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			
			// The stored value must be an AutoReplyType constant name, or valueOf throws
			// IllegalArgumentException.
			replyType = AutoReplyType.valueOf(presetStore.getAddressAt(position));
			currentText = presetStore.getField0(position);
				
			// Fixed replies show a one-line title and the send icon; CREATE_MESSAGE shows the
			// content area and hides the button area.
			switch(replyType) {			
			case DRIVING  : 
			case SORRY_BUSY : 
			case TRAFFIC_JAM : 
				title.setText(currentText);				
   			button.setBackgroundResource(R.drawable.phone_message_preset_msg_send);
				title.setVisibility(View.VISIBLE);
				content.setVisibility(View.GONE);					
				break;
			case CREATE_MESSAGE : 				
				content.setText(currentText);
				title.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);				
				buttonLayout.setVisibility(View.GONE);
				break;
			}
			
			((LinearLayout)convertView.findViewById(R.id.item_button_area)).setTag(position);			
		}
		return convertView;		
	}

	private static final String SENT_ACTION = "ACTION_MESSAGE_SENT";


	

	// Sends message to the current holder item after the connectivity check; here dialog 1 is
	// progress and dialog 2 the connection error, unlike the composer's ids.
	public void sendPresetMessage(String message) {
		int messageType = presets.get(presetHolder.getCurrentIndex()).type;
		
		int connectStatus = telephony.getSimState();

		int dataState = telephony.getDataState();		
		
		// Same test as the composer, except that MMS joins SMS in both halves: MMS needs a ready
		// SIM and skips the network check.
		if(((!NetworkUtils.isNetworkConnected(context) && (dataState != telephony.DATA_CONNECTED) && (messageType != MessageItem.TYPE_SMS && messageType != MessageItem.TYPE_MMS)) 
			|| (connectStatus != TelephonyManager.SIM_STATE_READY && (messageType == MessageItem.TYPE_SMS || messageType == MessageItem.TYPE_MMS)))) {
			Log.d(logTag10,getString(R.string.network_connection_required_abb));
			showDialog(2);
		} else {
			showDialog(1);
			if (messageType == MessageItem.TYPE_SMS || messageType == MessageItem.TYPE_MMS) {
				try {
					// An empty address or an empty message closes the progress dialog and sends
					// nothing, with no error shown.
					if (presets.get(presetHolder.getCurrentIndex()).address.length() > 0 && 
						message.length() > 0) {
						SmsManager sm = SmsManager.getDefault();
						PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT_ACTION), PendingIntent.FLAG_IMMUTABLE);
						// messages longer than 159 bytes are cut to 159 bytes
						if (message.getBytes().length > 159) {
							// The cut is counted in bytes of the platform default charset, and
							// whole characters are dropped from the end until the text fits, so no
							// character is split.
							String cutMessage = message;
							// Each pass drops one char and re-encodes; for example, a 170-byte
							// ASCII text takes 11 passes to reach 159.
							while (cutMessage.getBytes().length > 159) {
								cutMessage = cutMessage.substring(0, cutMessage.length() - 1);
							}
							sm.sendTextMessage(presets.get(presetHolder.getCurrentIndex()).address, null, cutMessage, sentPI, null);
	
						} else {
							sm.sendTextMessage(presets.get(presetHolder.getCurrentIndex()).address, null, message, sentPI, null);
						}
				
					} else {
						removeDialog(1);
					}
				} catch (Exception ex) {
					// Failure removes the progress dialog and posts ShowDialogTask to the UI
					// thread.
					removeDialog(1);
					runOnUiThread(new ShowDialogTask(this));
					Log.d(logTag10, "fail");
				}
			} else if (messageType == MessageItem.TYPE_FACEBOOK) {
				facebookApi.postComment(5, presets.get(presetHolder.getCurrentIndex()).postId, message, new PresetDeleteCallback(this));
			} else if (messageType == MessageItem.TYPE_SINAWEIBO) {
				weiboApi.postComment(2, presets.get(presetHolder.getCurrentIndex()).postId, message, new PresetSendCallback(this));
			} else if (messageType == MessageItem.TYPE_TWITTER) {
				// Same handle prefix as the composer: postId "abc" and message "hi" give "@abc
				// hi".
				StringBuffer buffer = new StringBuffer().append("@").append(presets.get(presetHolder.getCurrentIndex()).postId).append(" ").append(message);

				// Twitter posting runs on its own thread.
				new SendMessageThread(this, buffer).start();
	
			}			
		}
	}			
	
	// setCode stores a string resource id on each enum constant; the constants are shared by every
	// user of AutoReplyType, and onCreate reads the codes right after this call.
	public void bindPresetLabels() {
		AutoReplyType.DRIVING.setCode(R.string.message_driving_mode);
		AutoReplyType.SORRY_BUSY.setCode(R.string.sorry_i_am_busy_please_call_back_later);
		AutoReplyType.TRAFFIC_JAM.setCode(R.string.im_in_a_traffic_jam);
		AutoReplyType.CREATE_MESSAGE.setCode(R.string.create_message_button);

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		super.setDisplayMode(0);
		super.updateButtonLayout(twoButtonMode);

		presetStore = new SmsMmsLoader(this);		
		
		bindPresetLabels();

		String address[];

		// Each row is a three-element array: resolved label text, constant name, and null.
		for(AutoReplyType replyType : SmsMmsLoader.AUTO_REPLY_TYPES) {
		address = new String[3];
		address[0] = getString(replyType.getCode());
		address[1] = replyType.name();
		address[2] = null;
		presetStore.getRows().add(address);
		}
		
		// itemCount keeps the count before padding, which createView uses to tell real rows from
		// empty ones.
		itemCount = presetStore.getCount();
		// For example, 4 rows give remainder 1 and 2 padding rows; 6 rows give remainder 0 and
		// none.
		int remainingCount = itemCount % 3;

		// pad the list with empty rows up to a multiple of 3
		int additionalItems = (remainingCount == 0) ? 0 : 3 - remainingCount;

		for(int c1=0;c1<additionalItems; c1++) {		
		presetStore.getRows().add(null);
		}
		
		// The adapter takes this activity as its ViewFactory, so createView draws every row.
		presetAdapter = new DelegatingAdapter(context, presetStore, this);
		presetStore.setAdapter(presetAdapter);
		listView.setAdapter(presetAdapter);
		listView.setOnItemClickListener(new PresetItemClickListener(this));

		
		app = (ScmApplication) this.getApplication();
		appState = app.getMainActivityHolder();
		appState.getTopBar();
		// Action data must be a MessageHolder; its current index picks the recipient for
		// sendPresetMessage.
		presetHolder = (MessageHolder)getActionData();
		presets = presetHolder.items;
	
		twitterApi = TwitterManager.setAppContext(this);		
		facebookApi = FacebookManager.setAppContext(this);
		weiboApi = WeiboManager.setAppContext(this);
	
		components = app.getMainActivityHolder();
		scmMain = components.getMain();
		
		components.getTopBar().titleIconButton.setOnClickListener(new PresetListRefreshListener(this));		
				
		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);	
		
		// Restores the saved position from SlotRegistry.
		updateContent();
		listView.setSelection(selectedIndex);
	}
	

	@Override
	protected Dialog onCreateDialog(int id) {
		// Builds nothing unless this activity is current in ScmMain.
		if (components != null && components.getMain().currentActivity() != this)
			return null;
		
		CustomDialog dialog = null;
		DialogBuilder builder;
		
		// builder type 0: standard dialog, 1: progress dialog
		switch (id) {
		case 0:
			builder = new DialogBuilder(getParent(), 0);
			builder.setTitle(getString(R.string.message_error_message));
			builder.setMessage(getString(R.string.unable_to_send_message_try_again));
			builder.setPositiveButton(getString(R.string.cancel), new PresetDeleteDialogListener(this));
			builder.setNegativeButton(getString(R.string.retry), new PresetSendDialogListener(this));
			dialog = builder.create();
			break;
		case 1:
			builder = new DialogBuilder(getParent(), 1);
			builder.setMessage(getString(R.string.sending_message_ing));
			dialog = builder.create();
			break;	
		case 2:
			builder = new DialogBuilder(getParent(), 0);
			builder.setTitle(getString(R.string.message_error_message));
			builder.setMessage(getString(R.string.network_connection_required_abb));
			builder.setPositiveButton(getString(R.string.ok), new DialogCancelListener(this));
			dialog = builder.create();
			break;
	
		}
	
		return dialog;
	}
	
	@Override
	public void onDestroy() {
		Log.v(logTag10, "onDestroy");
		super.onDestroy();
		// onPause may already have unregistered and nulled the receiver.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
			sentReceiver = null;			
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();		
		// reset, not onResume, registers the receiver again.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
			sentReceiver = null;			
		}
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		
	}	
		


}
