/*
 * Lets the user write and send one reply, either to the current item of a MessageHolder or, when
 * the intent carries a string array, as a direct SMS with preset text. onCreate resolves the
 * recipient and message type, caps the input length by type and wires the send, cancel, title,
 * bottom bar and back key handlers. sendMessage checks network or SIM state, shows the progress
 * dialog, then routes the text to Facebook, Weibo, a Twitter thread or SmsManager. SMS results
 * return as SENT_ACTION broadcasts to sentReceiver, which onPause drops and onResume replaces.
 * Dialogs are built by numeric id in onCreateDialog.
 */
package app.scm.main.message;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.scm.R;
import app.scm.common.CustomDialog;
import app.scm.common.DialogBuilder;
import app.scm.common.ScmLocalActivity;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.common.image.NetworkUtils;
import app.scm.main.OnActionListener;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;

import java.util.ArrayList;

/**
 * The suppression covers the raw ArrayList in messages, whose elements are cast to MessageItem at
 * each use.
 */
@SuppressWarnings(value = { "rawtypes", "unchecked" })
public class MessageComposerActivity extends ScmLocalActivity implements
		OnEditorActionListener, OnActionListener,OnToggleListener{
	Context context;
	MessageHolder messageHolder;
	RelativeLayout sendButton;
	RelativeLayout cancelButton;
	TextView toText;
	EditText editText;
	ArrayList messages;
	ScmMain scmMain;
	String phoneNumber;
	String targetNumber;
	private String presetText;
	// Static, so MessageKeyboard can reset it without holding an instance; onCreate and that view
	// both set it to false.
	private static Boolean inputModeFlag;
	String logTag = "MessageComposerActivity";
	private InputMethodManager inputMethodManager;
	TelephonyManager telephony;
	private int messageType;
	private FacebookManager facebookApi;
	private WeiboManager weiboApi;
	TwitterManager twitterApi;
	// True only when the intent data was a string array; then phoneNumber, targetNumber and
	// presetText are used, and messageHolder and messages stay null.
	boolean directSend = false;

	public static void setInputModeFlag(Boolean inputModeFlag) {
		MessageComposerActivity.inputModeFlag = inputModeFlag;
	}

	@Override
	public int getPageCount() {
		return 5;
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
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_voice_composer_layout);
		context = this;

		setInputModeFlag(false);

		Object intentData = getIntentData();

        // Any intent data that is not a MessageHolder is cast to String[], so another type throws
        // ClassCastException, and the array needs at least three elements.
        if(intentData instanceof MessageHolder) {

		messageHolder = (MessageHolder) getIntentData();
		messages = messageHolder.items;
		// The current item's type drives the recipient label, the length cap and the send route
		// below.
		messageType = ((MessageItem)messages.get(messageHolder.getCurrentIndex())).type;
        }
        else {
        // intent data: display number, target number, preset text
        String[] data = (String[])intentData;
        phoneNumber = data[0];
        targetNumber = data[1];
        presetText = data[2];
        messageType = MessageItem.TYPE_SMS;
        directSend = true;
        }

		telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		twitterApi = TwitterManager.setAppContext(this);
		facebookApi = FacebookManager.setAppContext(this);
		weiboApi = WeiboManager.setAppContext(this);

		
		app = (ScmApplication) this.getApplication();
		app.setSpeechCallback(this);	

		components = app.getMainActivityHolder();
		scmMain = components.getMain();

		toText = (TextView) findViewById(R.id.msg_edit_text_view);
		toText.setHorizontalFadingEdgeEnabled(true);

		editText = (EditText) findViewById(R.id.message_edit_text);
		editText.setHorizontalFadingEdgeEnabled(true);
		sendButton = (RelativeLayout) findViewById(R.id.send_btn);
		cancelButton = (RelativeLayout) findViewById(R.id.cancel_btn);
		editText.setOnEditorActionListener(this);

			String to ;
		// Social types can only come from a MessageHolder, since the direct path forces TYPE_SMS,
		// so messages is set here.
		if (messageType == MessageItem.TYPE_FACEBOOK || messageType == MessageItem.TYPE_TWITTER || messageType == MessageItem.TYPE_SINAWEIBO) {
			toText.setText(getString(R.string.message_to) + ". " + ((MessageItem)messages.get(messageHolder.getCurrentIndex())).name);
		} else {
			if(!directSend) {
				to = ((MessageItem)messages.get(messageHolder.getCurrentIndex())).name;
			} else {
				to = phoneNumber;
				// Only the direct path prefills the editor, with the caller's preset text.
				editText.setText(presetText);
			}
			toText.setText(getString(R.string.message_to) + ". " + to);
		}

		
		inputMethodManager = (InputMethodManager) getSystemService(MessageComposerActivity.INPUT_METHOD_SERVICE);

		// Caps in characters: Facebook 8000, Weibo 140, Twitter 129, SMS and MMS 53; any other
		// type gets no filter.
		LengthFilter lengthFilter1 = new LengthFilter(8000);
		LengthFilter lengthFilter2 = new LengthFilter(129);
		LengthFilter lengthFilter3 = new LengthFilter(53);
		LengthFilter lengthFilter4 = new LengthFilter(140);

		InputFilter[] lengthFilters4 = new InputFilter[] { lengthFilter4 };
		InputFilter[] lengthFilters1 = new InputFilter[] { lengthFilter1 };
		InputFilter[] lengthFilters2 = new InputFilter[] { lengthFilter2 };
		InputFilter[] lengthFilters3 = new InputFilter[] { lengthFilter3 };

		if (messageType == MessageItem.TYPE_FACEBOOK) {
			editText.setFilters(lengthFilters1);
		} else if(messageType == MessageItem.TYPE_SINAWEIBO) {
			editText.setFilters(lengthFilters4);
		} else if (messageType == MessageItem.TYPE_TWITTER) {
			editText.setFilters(lengthFilters2);
		} else if (messageType == MessageItem.TYPE_SMS || messageType == MessageItem.TYPE_MMS) {
			editText.setFilters(lengthFilters3);
		}

		sendButton.setOnClickListener(new ComposerButtonListener(this));
		cancelButton.setOnClickListener(new SendClickListener(this));

		// sentReceiver is a field initializer, which runs when the instance is built and before
		// onCreate, so it is non-null here.
		registerReceiver(this.sentReceiver, new IntentFilter(SENT_ACTION));

		clearScmCallback();
		
		// These three handlers are installed on shared main-screen components; onDestroy clears
		// the bottom bar listener and the key interceptor again.
		components.getTopBar().titleIconButton.setOnClickListener(new HideKeyboardClickListener(this));
		components.getBottomBar().setListener(new HomeBackKeyListener(this));	
		components.getMain().setKeyInterceptor(new BackKeyListener(this));
	}
	
	BroadcastReceiver sentReceiver = new SmsSentReceiver(this);

	// MessagePresetList uses the same action string, so a sent broadcast from either screen
	// reaches whichever of their receivers is registered.
	private static final String SENT_ACTION = "ACTION_MESSAGE_SENT";

	@Override
	protected Dialog onCreateDialog(int id) {
		

		// Builds nothing unless this activity is the one ScmMain reports as current.
		if (components != null && components.getMain().currentActivity() != MessageComposerActivity.this)
			return null;

		CustomDialog dialog = null;
		// builder type 0: standard dialog, 1: progress dialog
		DialogBuilder builder = new DialogBuilder(getParent(), 0);

		switch (id) {
		// Ids 0 and 1 show the same cancel question and differ only in their listeners.
		case 0:
			builder.setTitle(getString(R.string.cancel_message));
			builder.setMessage(getString(R.string.message_cancel_message_question));
			builder.setNegativeButton(getString(R.string.ok), new ConfirmExitClickListener(this));
			builder.setPositiveButton(getString(R.string.cancel), new DismissExitDialogListener(this));
			dialog = builder.create();
			break;
		case 1:
			builder.setTitle(getString(R.string.cancel_message));
			builder.setMessage(getString(R.string.message_cancel_message_question));
			builder.setNegativeButton(getString(R.string.ok), new ConfirmClearClickListener(this));
			builder.setPositiveButton(getString(R.string.cancel), new DismissClearDialogListener(this));
			dialog = builder.create();
			break;
		case 2:
			// The sending dialog needs builder type 1, so it gets its own builder.
			DialogBuilder builder2 = new DialogBuilder(getParent(), 1);
			builder2.setMessage(getString(R.string.sending_message_ing));
			dialog = builder2.create();
			break;
		case 3:
			builder.setTitle(getString(R.string.message_error_message));
			builder.setMessage(getString(R.string.unable_to_send_message_try_again));
			builder.setPositiveButton(getString(R.string.cancel), new ClearConfirmListener(this));
			builder.setNegativeButton(getString(R.string.retry), new ConfirmSendListener(this));
			dialog = builder.create();
			break;
		case 4:
			builder.setTitle(getString(R.string.message_error_message));
			builder.setMessage(getString(R.string.network_connection_required_abb));
			builder.setPositiveButton(getString(R.string.ok), new CancelDialogListener(this));
			dialog = builder.create();
			break;
		}

		// Any id other than 0 to 4 yields null.
		return dialog;
	}


	@Override
	public void reset() {
		
		super.reset();
	}

	@Override
	public void onAction() {
		
		
	}

	@Override
	public boolean onToggle(boolean isEnabled) {
		return false;
	}
	
	@Override
	protected void clearScmCallback() {
		app.setMotionCallback(this);
	}
	
	@Override
	public void onDestroy() {
		Log.v(logTag, "onDestroy");
		super.onDestroy();
		// Detaches the handlers that onCreate set on the shared bottom bar and main screen.
		components.getBottomBar().clearListener();
		components.getMain().setKeyInterceptor(null);
		// The receiver may already be gone if onPause ran last.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
			sentReceiver = null;
		}
	}

	// Reads the editor text, checks connectivity and dispatches by messageType; nothing is sent
	// for an empty message or when dialog 4 is shown.
	public void sendMessage() {
		
		
		String message = editText.getText().toString();

		int connectStatus = telephony.getSimState();

		int dataState = telephony.getDataState();

		// Error when the type is not SMS and neither the network nor mobile data is connected, or
		// when the type is SMS and the SIM is not ready. For example, an SMS with the SIM ready
		// and no network passes; MMS goes through the network half even though SmsManager sends it
		// below.
		if(((!NetworkUtils.isNetworkConnected(context) && (dataState != telephony.DATA_CONNECTED) && messageType != MessageItem.TYPE_SMS) ||
				(connectStatus != TelephonyManager.SIM_STATE_READY && messageType == MessageItem.TYPE_SMS))) {
			Log.d(logTag,getString(R.string.network_connection_required_abb));
			showDialog(4);
		} else if(message.length() <= 0){
			Log.d(logTag,"message empty");
		} else {
			// The progress dialog opens before any route is taken; the SMS catch block removes it
			// on failure.
			showDialog(2);

			if (messageType == MessageItem.TYPE_FACEBOOK) {
				facebookApi.postComment(5, ((MessageItem)messages.get(messageHolder.getCurrentIndex())).postId, message, new SnsSendCallback(this));
			} else if(messageType == MessageItem.TYPE_SINAWEIBO) {
				weiboApi.postComment(2, ((MessageItem)messages.get(messageHolder.getCurrentIndex())).postId, message, new SnsResultCallback(this));
			}else if (messageType == MessageItem.TYPE_TWITTER) {
				// Prefixes the reply with the handle. For example, postId "abc" and message "hi"
				// give "@abc hi".
				StringBuffer buffer = new StringBuffer().append("@").append(((MessageItem)messages.get(messageHolder.getCurrentIndex())).postId).append(" ").append(message);

				// Twitter posting runs on its own thread with the prefixed text.
				new CommentThread(this, buffer).start();
			} else if (messageType == MessageItem.TYPE_SMS || messageType == MessageItem.TYPE_MMS) {

				try {
					SmsManager sm = SmsManager.getDefault();

					// The same request code 0 and the same action are used each time, so
					// getBroadcast hands back a matching PendingIntent; no delivery intent is
					// passed, so only the sent result comes back.
					PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent(SENT_ACTION), PendingIntent.FLAG_IMMUTABLE);
					String targetAddr;
                    if(!directSend) {
					targetAddr = ((MessageItem)messages.get(messageHolder.getCurrentIndex())).address;
                    } else {
                    targetAddr = targetNumber;
                    }
					// sendTextMessage sends a single part and does not split long text.
					sm.sendTextMessage(targetAddr, null, message, sentPI, null);

				} catch (Exception ex) {
					// On any exception the progress dialog is removed and ActivityDialogRunnable
					// is posted to the UI thread.
					removeDialog(2);
					runOnUiThread(new ActivityDialogRunnable(this));
					Log.d(logTag, "send fail");
				}

			}
		}
	}

	@Override
	public int getVisibleCount() {
		return 5;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Done on the message field hides the keyboard; every action is reported as handled
		// by returning true.
		switch (v.getId()) {
		case R.id.message_edit_text:
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
			break;
		}

		return true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onPause dropped the receiver; a new one catches the result of a send still under way.
		if (sentReceiver == null) {
			sentReceiver = new SmsSentReceiver(this);
			registerReceiver(sentReceiver, new IntentFilter(SENT_ACTION));
		}
	}

	 @Override
     public void onPause()
     {
         super.onPause();
 		// Nulling after unregistering keeps onDestroy from unregistering the same receiver twice;
		// onResume registers a new one.
 		if (sentReceiver != null) {
 			unregisterReceiver(sentReceiver);
 			sentReceiver = null;
 		}
     }

}
