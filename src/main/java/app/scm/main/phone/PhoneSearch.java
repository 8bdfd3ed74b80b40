/*
 * A contact search screen that runs a joined contacts-and-data query for typed or spoken text and
 * opens PhoneSearchResult with the matches. While keyboardVisible is true, typing runs
 * performSearch through SearchTextWatcher; SearchResultCallback opens the result screen only while
 * the flag is false. So this flag decides whether a finished query just updates the count or
 * navigates away. The IME search action hides the keyboard and pushes the result screen itself.
 * keyboardLocked, set by onToggle, disables the field and keeps the keyboard hidden.
 */
package app.scm.main.phone;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmLocalActivity;
import app.scm.common.StackActivity;
import app.scm.data.ContactLoader;
import app.scm.data.JoinedRecordSet;
import app.scm.data.QueryParams;
import app.scm.data.RecordSet;
import app.scm.main.OnActionListener;
import app.scm.main.OnToggleListener;
import app.scm.service.RecoListener;

import com.belviren.speech.ErrorCode;
import com.belviren.speech.RecognizerState;
import com.belviren.speech.RecognizerWarning;
import com.belviren.speech.Transcript;

public class PhoneSearch extends ScmLocalActivity implements OnActionListener, OnToggleListener, RecoListener {

	private Context context;
	/**
	 * Whether the soft keyboard counts as shown. The search listeners write it directly, and
	 * PhoneKeyboard writes it through setKeyboardVisible.
	 */
	boolean keyboardVisible;
	/**
	 * True while onToggle has locked the field. The field is then disabled, and taps on it hide
	 * the keyboard.
	 */
	boolean keyboardLocked = false;
	PhoneKeyboard searchEdit;
	StackActivity stack;
	/**
	 * The latest joined query result. Each performSearch replaces it, and
	 * SearchEditorActionListener pushes it.
	 */
	RecordSet results;
	TextView resultText;
	InputMethodManager inputMethodManager;
	Handler handler = new Handler();
	private final Runnable showKeyboardTask = new SearchFocusTask(this);

	void performSearch(String searchString) {
		QueryParams params1 = new QueryParams(); // used to query "contacts"
		QueryParams params2 = new QueryParams(); // used to query "data"

		params1.projection = ContactLoader.CONTACT_PROJECTION;
		params2.projection = ContactLoader.DATA_PROJECTION;

		params1.uri = ContactLoader.CONTACT_URI;
		params2.uri = ContactLoader.DATA_URI;

		// Both queries are ordered by contact id, the key that ties each data row to its contact.
		params1.sortOrder = Contacts._ID;
		params2.sortOrder = Data.CONTACT_ID;
		
		// Matches a display name or number containing the text, and any % or _ the user types acts
		// as a LIKE wildcard. For 555, both arguments become %555%.
		params2.selection = Phone.DISPLAY_NAME + " like ? OR " + Phone.NUMBER + " like ?";
        
        // Empty all matches if the search string is empty
        if (searchString.equals("")){
        	// These arguments carry no wildcards, so only a name or number exactly equal to them
        	// would match.
        	params2.selectionArgs = new String[]{"no number", "no number"};
        } else {
        	params2.selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%"};
        }

		String[] projection = new String[] {"_id", Phone.DISPLAY_NAME,
				Phone.HAS_PHONE_NUMBER, Phone.STARRED, Phone.TIMES_CONTACTED,
				Phone.LAST_TIME_CONTACTED, Phone.PHOTO_ID,
				Contacts.STARRED, Phone.NUMBER, Phone.TYPE};
		
		// Results arrive later through SearchResultCallback; meanwhile the field holds the set as
		// it loads.
		results = new JoinedRecordSet(this, params2, params1, projection, false, new SearchResultCallback(this));
	}

	@Override
	public void onAction() { }

	@Override
	public void onAudioLevel(float arg0) { }

	@Override
	public void onError(ErrorCode error, String details) { }

	@Override
	public void onResult(Transcript transcript) {
		String text = transcript.getText();
		// Speech results start a search only when the transcript has text.
		if (text != null && !text.equals("")) {
			performSearch(text);
		}
	}

	@Override
	public void onStatus(RecognizerState state) {
		if (state.toString().equals("THINKING")) {
			new SearchThread(this).start();
		}
	}

	@Override
	public void onWarning(RecognizerWarning warning, String details) { }

	@Override
	public boolean onToggle(boolean enabled) {
		// Every toggle hides the keyboard first, whether or not the lock changes.
		if (searchEdit != null) {
			inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
			keyboardVisible = false;
		}

		// Only a change of lock state touches the field. Locking disables it; unlocking re-enables
		// it, focuses it and forces the keyboard open.
		if (keyboardLocked != enabled && searchEdit != null) {
			if (enabled) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
				keyboardVisible = false;
				searchEdit.setEnabled(false);
				searchEdit.setFocusableInTouchMode(false);
			} else {
				searchEdit.setEnabled(true);
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();
				keyboardVisible = true;
				inputMethodManager.showSoftInput(searchEdit,InputMethodManager.SHOW_FORCED);
			}
			keyboardLocked = enabled;
		}
		return false;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public String getTitleText() {
		return  getString(R.string.search_contacabb);
	}
	
	@Override
	public int getVisibleCount() {
		return 9;
	}

	@Override
	public void reset() {
		super.reset();
		
		keyboardVisible = false;
		// The flag is set before the keyboard appears, so typing right after reset already
		// searches. showKeyboardTask runs 400 ms later.
		if (!keyboardLocked) {
			keyboardVisible = true;
			if (searchEdit != null)
				searchEdit.requestFocus();
			handler.postDelayed(showKeyboardTask, 400);
		}
	}

	public void setKeyboardVisible(boolean visible) {
		keyboardVisible = visible; // set when the keyboard is closed from outside this activity
	}
	
	@Override
    protected void clearScmCallback() {
        app.setMotionCallback(this);
    }

	@Override
	public void refresh() {
		super.refresh();
		
		keyboardVisible = false;
        inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(),0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setContentView(R.layout.phone_search_layout);

		keyboardVisible = false;
		// The parent must be a StackActivity, which is used to push the result screen.
		stack = (StackActivity) ((ScmLocalActivity) context).getParent();
		app.setSpeechCallback(this);

		resultText = (TextView) findViewById(R.id.result_text);
		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        
		searchEdit = (PhoneKeyboard) findViewById(R.id.search_edit_text);
		// PhoneKeyboard reads this tag back as its PhoneSearch to mark the keyboard hidden on
		// Back, so the tag must stay this activity.
		searchEdit.setTag(this);
		searchEdit.setOnClickListener(new SearchFieldClickListener(this));
		searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
		clearScmCallback();

		// search button
		findViewById(R.id.search_btn).setOnClickListener(new SearchButtonClickListener(this));
		
	}
	
	@Override
	public void onBackPressed(){
		// Clearing the text fires SearchTextWatcher. It empties the count line and, if the
		// keyboard is marked visible, runs an empty search.
		super.onBackPressed();
		
		if(searchEdit != null){
			searchEdit.setText("");
		}
	}
	
	@Override
	public void onDestroy() {
		Log.v("Phone", "onDestroy");

		super.onDestroy();
		keyboardVisible = false;
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Keeps the flag in step with the keyboard being hidden as the screen leaves the
		// foreground.
		keyboardVisible = false;
		inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}
	
	
}
