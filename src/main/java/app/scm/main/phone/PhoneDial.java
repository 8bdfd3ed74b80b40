/*
 * Drives a dial pad screen. Key presses insert digits at the cursor of dialEditText up to the
 * phone_dial_max limit, and the back key deletes the character before the cursor. searchContacts
 * runs a joined contacts and phone-data query for numbers containing the typed digits. showResult
 * shows the first match with its photo, type icon and name, and showPopup lists every match in a
 * popup that onToggle dismisses. The call button dials the typed text, or starts a recent-call
 * query when the field is empty.
 */
package app.scm.main.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmLocalActivity;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.image.SystemUtils;
import app.scm.common.view.DialPopup;
import app.scm.data.ContactLoader;
import app.scm.data.JoinedRecordSet;
import app.scm.data.QueryMode;
import app.scm.data.QueryParams;
import app.scm.data.RecentCallQuery;
import app.scm.data.RecordSet;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

public class PhoneDial extends ScmLocalActivity implements
		ViewFactory, BitmapProvider, OnToggleListener {
	Context context;
	private LinearLayout moreButton;
	private LinearLayout resultLayout;
	private ImageView profileImage;
	private ImageView separatorImage;
	private ImageView typeIcon;
	private TextView nameText;
	PopupWindow suggestionPopup;
	EditText dialEditText;
	private ImageLoader imageLoader;
	RecordSet recentCalls;
	RecordSet contactResults;
	TextView resultCountText;
	int selectedIndex = 0;

	/**
	 * A count of one hides the more button and its separator; two or more show them; zero clears
	 * the name and hides the whole result area. Row 0's field0 is the photo key.
	 */
	void showResult(RecordSet rs) {
		int count = rs.getCount();
		if (count > 0) {
			resultLayout.setVisibility(View.VISIBLE);
			imageLoader.display(rs.getField0(0), profileImage, this,
					R.drawable.list_popup_nophoto);
			typeIcon.setImageResource(getTypeIcon(rs
					.getData2(0)));
			nameText.setText(rs.getDisplayName(0));
			if (count == 1) {
				moreButton.setVisibility(View.INVISIBLE);
				separatorImage.setVisibility(View.INVISIBLE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
				separatorImage.setVisibility(View.VISIBLE);
			}
		} else {
			nameText.setText("");
			resultLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Phone type 2 maps to mobile and 3 to office; every other number, 1 included, gets the home
	 * icon. A non-numeric string throws NumberFormatException.
	 */
	public static int getTypeIcon(String str) {
		int type = R.drawable.phone_calllog_icon_home;
		switch (Integer.parseInt(str)) {
		case 2:
			type = R.drawable.phone_calllog_icon_mobile;
			break;
		case 3:
			type = R.drawable.phone_calllog_icon_office;
			break;
		}
		return type;
	}

	final void searchContacts(String number) {
		QueryParams contacts = new QueryParams();
		QueryParams emails = new QueryParams();
		contacts.projection = ContactLoader.CONTACT_PROJECTION;
		emails.projection = ContactLoader.DATA_PROJECTION;
		contacts.uri = ContactLoader.CONTACTS_URI;
		emails.uri = ContactLoader.DATA_URI;
		contacts.sortOrder = "_id";
		emails.sortOrder = "contact_id";
		// Dashes and spaces are stripped from the stored number before matching, but not from the
		// typed one: typing 5551 gives "%5551%", which matches a stored "555-1234" as "5551234".
		emails.selection = "REPLACE(REPLACE(data1, '-', '') , ' ', '') like ?";
		// An empty entry uses a pattern with a space and no wildcards, which no space-stripped
		// number can equal, so it returns no rows.
		String str = "no number";
		if (!number.equals("")) {
			str = "%" + number + "%";
		}
		emails.selectionArgs = new String[] { str };
		String[] fields = { "_id", "display_name", "has_phone_number", "starred", "times_contacted",
				"last_time_contacted", "photo_id", "starred", "data1", "data2" };
		// Each call replaces the earlier result set, which showPopup and createView then read.
		contactResults = new JoinedRecordSet(this, contacts, emails, fields, new DialCountListener(this));
	}

	final void showPopup() {
		// A new popup and adapter are built on each call; the adapter is also handed to
		// contactResults, so the record set holds the one this list shows.
		DialPopup dialPopup = new DialPopup(context);
		suggestionPopup = dialPopup.getPopupWindow();
		ListView listView = dialPopup.getListView();
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		DelegatingAdapter delegatingAdapter = new DelegatingAdapter(context, contactResults, this);
		listView.setAdapter(delegatingAdapter);
		listView.setOnItemClickListener(new DialItemClickListener(this));
		dialPopup.refreshButtons();
		contactResults.setAdapter(delegatingAdapter);
	}

	@Override
	public Bitmap provide(String id) {
		// The id must be a decimal contact id; anything else throws NumberFormatException.
		Long contactId = Long.valueOf(id);
		Log.e("getImage", "====>>>> " + contactId);
		Bitmap bitmap = SystemUtils.loadContactPhoto(context,
				contactId.longValue());
		return bitmap;
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		FavoriteLocationStore heap = new FavoriteLocationStore();
		heap.setItemId(Integer.toString(position));
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.phone_dialpopup_item_layout, parent,
							false);
		}
		ImageView ivIcon = (ImageView) convertView
				.findViewById(R.id.item_icon);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.icon_iv);
		TextView titleText = (TextView) convertView
				.findViewById(R.id.item_title_text);
		// Setting the placeholder first keeps a recycled view from showing the previous row's
		// photo while the loader runs.
		ivIcon.setImageResource(R.drawable.list_popup_nophoto);
		iconView.setImageResource(getTypeIcon(
				contactResults.getData2(position)));
		titleText.setHorizontalFadingEdgeEnabled(true);
		titleText.setText(contactResults.getDisplayName(position));
		imageLoader.display(contactResults.getId(position), ivIcon,
				this);
		return convertView;
	}

	@Override
	public boolean onToggle(boolean status) {
		if (suggestionPopup != null)
			suggestionPopup.dismiss();
		// Returns false whether or not a popup was open.
		return false;
	}

	@Override
	protected void clearScmCallback() {
		((ScmApplication) getApplication()).setMotionCallback((OnToggleListener) this);
	}

	public String getDialedNumber() {
		return dialEditText.getText().toString();
	}

	public void dialBackBtn(View view) {
		if (dialEditText.length() > 0) {
			// Deletes the character before the cursor and moves the cursor back one: "123|4"
			// becomes "12|4". At position 0 nothing changes.
			int index = dialEditText.getSelectionStart();
			if (index > 0) {
				dialEditText.getText().delete(index - 1, index);
				dialEditText.requestFocus();
				dialEditText.setSelection(index - 1);
			}
		}
	}

	public void dialCallBtn(View view) {
		if (dialEditText.length() > 0) {
			// With an empty field the button does not dial; it starts a recent-call query whose
			// result goes to DialQueryListener.
			SystemUtils.callNumber(context, dialEditText.getText());
		} else {
			recentCalls = new RecentCallQuery(context, QueryMode.RECENT, new DialQueryListener(this));
		}
	}

	public void dialPad(View view) {
		String tag = (String) view.getTag();
		int index = dialEditText.getSelectionStart();
		// Once the text reaches the phone_dial_max resource value, the key press is ignored.
		// Advancing the cursor by one assumes each key tag is a single character.
		if (dialEditText.getText().length() < getResources().getInteger(
				R.integer.phone_dial_max)) {
			dialEditText.getText().insert(index, tag);
			dialEditText.requestFocus();
			dialEditText.setSelection(index + 1);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		default:
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public int getPageCount() {
		// Paging values are fixed: four pages, position 1 and 22 visible items.
		return 4;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getVisibleCount() {
		return 22;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.dial_t_voicecommander);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.phone_dial_layout);
		imageLoader = new ImageLoader(context);
		((Button) findViewById(R.id.dial_btn_0))
				.setOnLongClickListener(new PlusInsertListener(this));
		resultLayout = ((LinearLayout) findViewById(R.id.table_list_result));
		// Hidden until showResult finds at least one match.
		resultLayout.setVisibility(View.INVISIBLE);
		resultLayout.setOnClickListener(new DialCallListener(this));
		profileImage = ((ImageView) findViewById(R.id.profile_iv));
		typeIcon = ((ImageView) findViewById(R.id.icon_iv));
		separatorImage = ((ImageView) findViewById(R.id.table_list_line));
		moreButton = ((LinearLayout) findViewById(R.id.table_result_more));
		moreButton.setOnClickListener(new DialClearListener(this));
		resultCountText = ((TextView) findViewById(R.id.dial_result_text));
		nameText = ((TextView) findViewById(R.id.name_text));
		nameText.setHorizontalFadingEdgeEnabled(true);
		dialEditText = ((EditText) findViewById(R.id.dial_edit_text));
		dialEditText.setTextIsSelectable(true);
		dialEditText.setClickable(true);
		dialEditText.setLongClickable(true);
		dialEditText.addTextChangedListener(new DialTextWatcher(this));
		((Button) findViewById(R.id.dialer_btn_backspace))
				.setOnLongClickListener(new DialDeletePrefixListener(this));
	}
}
