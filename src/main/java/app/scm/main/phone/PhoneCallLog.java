/*
 * Shows one merged history of calls and text messages. refreshList joins callLogData's
 * callEntries, smsEntries and sentEntries into entries, sorts them with CallLogComparator,
 * collapses adjacent repeats into one counted row, then pads with null rows to a multiple of three
 * and redraws. createView renders each row from entries. It looks up contact names and caches them
 * on the entry, masks numbers while the vehicle is in motion, and picks the call-type,
 * contact-type and favorite icons. callLogData is the lock held while entries is edited. A
 * call-state change sends handler4 a what=0 message carrying a 2000 ms delay.
 */
package app.scm.main.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.data.CallLogEntry;
import app.scm.data.ContactLoader;
import app.scm.data.QueryMode;
import app.scm.data.RecentCallQuery;
import app.scm.data.RecordSet;
import app.scm.data.SmsMmsLoader;
import app.scm.data.SmsMmsType;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.service.CallStateCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PhoneCallLog extends BaseDetailActivity implements ViewFactory,
		BitmapProvider, OnToggleListener, CallStateCallback {
	private Handler handler4;
	private ImageLoader imageLoader;
	
	private final Comparator comparator = new CallLogComparator(this);
	CallLogData callLogData;
	
	Context context;
	CallLogAdapter adapter;
	RecentCallQuery callLogLoader;
	SmsMmsLoader smsLoader;
	SmsMmsLoader smsSentLoader;

	/**
	 * Maps a type code and smsFlag to an icon: "1"/false incoming call, "2"/false outgoing call,
	 * "1"/true incoming message, "2"/true outgoing message, "3" missed with either flag, and any
	 * other code falls back to the incoming-call icon. Records from parseCallRecords carry smsFlag
	 * true, those from parseSmsRecords false.
	 */
	private static int getCallTypeIcon(String type, boolean smsFlag) {
		int callIcon = R.drawable.phone_calllog_icon_call_income;
		if (!type.equals("1") || smsFlag) {
			if (type.equals("2") && !smsFlag)
				callIcon = R.drawable.phone_calllog_icon_call_outcome;
			else if (type.equals("1") && smsFlag)
				callIcon = R.drawable.phone_calllog_icon_msg_income;
			else if (type.equals("2") && smsFlag) {
				callIcon = R.drawable.phone_calllog_icon_msg_outcome;
			} else if (type.equals("3"))
				callIcon = R.drawable.phone_calllog_icon_missed;
		}
		return callIcon;
	}

	final void refreshList() {
		synchronized(callLogData) {
			// Clearing first also drops the null padding rows added by the previous padRows pass,
			// so merging below never meets a null.
			callLogData.entries.clear();
			callLogData.entries.addAll(callLogData.callEntries);
			callLogData.entries.addAll(callLogData.smsEntries);
			callLogData.entries.addAll(callLogData.sentEntries);
			// Merging relies on this sort: only neighbours are compared, so equal records that the
			// comparator leaves apart stay as separate rows.
			Collections.sort(callLogData.entries, comparator);
		}
		mergeDuplicateEntries();
		padRows();
	}

	private void mergeDuplicateEntries() {
		synchronized(callLogData) {
		for (int i = 0; i < callLogData.entries.size(); i++) {
			// Every visited row starts at count 1; a row that matches its predecessor is removed
			// and adds one to the predecessor's count instead.
			callLogData.entries.get(i).count = "1";
			if ((i != 0)
					&& (callLogData.entries.get(i).number.equals(callLogData.entries
							.get(i - 1).number))
					&& (callLogData.entries.get(i).type.equals(callLogData.entries
							.get(i - 1).type))
					&& (callLogData.entries.get(i).smsFlag == callLogData.entries
							.get(i - 1).smsFlag)) {
				Integer tmp = Integer.parseInt(callLogData.entries.get(i - 1).count);
				tmp++;
				callLogData.entries.remove(i);
				callLogData.entries.get(i - 1).count = tmp.toString();
				// Stepping back makes the next pass revisit index i, which now holds the row after
				// the removed one, against the same predecessor. Example: A,A,A,B becomes A (3),
				// B.
				i--;
			}
		}
		}
	}

	private void padRows() {
		// itemCount keeps the real row count before padding; createView treats any position at or
		// past it as an empty cell.
		itemCount = callLogData.entries.size();
		int k = itemCount % 3;
		// Rows needed to reach a multiple of three: 7 entries gives k=1 and j=2, so two null rows
		// make 9; 6 entries gives j=0.
		int j = k == 0 ? 0 : 3 - k;
		for (int i = 0; i < j; i++) {
			synchronized(callLogData) {
			callLogData.entries.add(null);
			}
		}
		// Reloads the saved call log position before scrolling the list to it.
		updateContent();
		listView.setSelection(selectedIndex);
		adapter.notifyDataSetChanged();
		runOnUiThread(new CallLogNotifyRunnable(this));
		// An empty list sends what=1 with arg1 and arg2 zero and "PhoneCallLog" as obj; otherwise
		// a bare what=1 is sent.
		if (itemCount == 0) {
			Message msgObj = Message.obtain(handler, 1, 0,
					itemCount, "PhoneCallLog");
			handler.sendMessage(msgObj);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public Bitmap provide(final String id) {
		return callLogLoader.getContactPhoto(id);
	}

	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		FavoriteLocationStore heap = new FavoriteLocationStore();
		heap.setItemId(Integer.toString(position));
		if (convertView == null) {
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.phone_recent_item_layout, parent, false);
		}
		LinearLayout itemLayout = (LinearLayout) convertView
				.findViewById(R.id.item_layout);
		LinearLayout emptyItemLayout = (LinearLayout) convertView
				.findViewById(R.id.empty_item_layout);

		ImageView ivIcon = (ImageView) convertView
				.findViewById(R.id.item_icon);
		TextView titleText = (TextView) convertView
				.findViewById(R.id.item_title_text);
		TextView secondText = (TextView) convertView
				.findViewById(R.id.item_second_text);
		ImageView calltype_icon = (ImageView) convertView
				.findViewById(R.id.calltype_icon);
		ImageView contacttype_icon = (ImageView) convertView
				.findViewById(R.id.contacttype_icon);
		LinearLayout favoriteArea = (LinearLayout) convertView
				.findViewById(R.id.item_favorite_area);
		ImageView favoriteIcon = (ImageView) convertView
				.findViewById(R.id.item_favorite_icon);
		// Padding rows are null in entries, so this check must come before any entry is read.
		if (position < itemCount) {
			itemLayout.setVisibility(View.VISIBLE);
			emptyItemLayout.setVisibility(View.GONE);
		} else {
			itemLayout.setVisibility(View.GONE);
			emptyItemLayout.setVisibility(View.VISIBLE);
			return convertView;
		}
		ivIcon.setImageResource(R.drawable.phone_calllog_default);
		titleText.setHorizontalFadingEdgeEnabled(true);
		String localObject = callLogData.entries.get(position).contactName;
		// The contact name is cached on the entry after the first lookup; a lookup that yields
		// null leaves it null, so it is tried again on each bind.
		if (localObject == null) {
			callLogData.entries.get(position).contactName = ContactLoader
					.getContactName(context,
							callLogData.entries.get(position).number);
			localObject = callLogData.entries.get(position).contactName;
		}
		Integer type = Integer.parseInt(
				ContactLoader.getContactType(context,
						callLogData.entries.get(position).number));
		String displayText;
		callLogData.entries.get(position).displayName = RecordSet
				.lookupDisplayName(context,
						callLogData.entries.get(position).number);
		// While driving, numbers without a saved contact are masked
		if ((app.isVehicleInMotion() == true)
				&& (!callLogData.entries.get(position).displayName.equals("Unknown"))
				&& (localObject == null)) {
			// Masking needs the number to parse as a long once '-' and '+' are removed. Each
			// character, separators included, becomes '*', so "555-1234" shows as "********". A
			// number that fails to parse, or overflows a long, leaves the title empty.
			String str = callLogData.entries.get(position).number;
			displayText = "";
			try {
				StringBuffer localStringBuffer = new StringBuffer();
				Long.valueOf(str.replaceAll("-", "").replace("+", ""));
				for (int i = 0; i < str.length(); i++)
					localStringBuffer.append('*');
				displayText = localStringBuffer.toString();
			} catch (NumberFormatException e) {
			}
		} else if (localObject == null)
			displayText = callLogData.entries.get(position).number;
		else {
			displayText = RecordSet.lookupDisplayName(context,
					callLogData.entries.get(position).number);
			// The literal "Unknown" from lookupDisplayName is swapped for the localized string.
			if (displayText.equals("Unknown"))
				displayText = getString(R.string.unknown);
		}
		// A merged row shows its count after the name, for example "Alice (3)".
		if (callLogData.entries.get(position).count.equals("1"))
			titleText.setText(displayText);
		else
			titleText.setText(displayText + " ("
					+ callLogData.entries.get(position).count + ")");
		secondText.setText(callLogData.entries.get(position).number);
		calltype_icon.setImageResource(getCallTypeIcon(
				callLogData.entries.get(position).type,
				callLogData.entries.get(position).smsFlag));
		int typeIcon;
		// Contact type codes 1, 2 and 3 pick the home, mobile and office icons; any other code
		// gets the generic phone icon.
		switch (type) {
		case 1:
			typeIcon = R.drawable.phone_calllog_icon_home;
			break;
		case 2:
			typeIcon = R.drawable.phone_calllog_icon_mobile;
			break;
		case 3:
			typeIcon = R.drawable.phone_calllog_icon_office;
			break;
		default:
			typeIcon = R.drawable.phone_calllog_icon_phonee;
			break;
		}
		// Numbers without a saved contact get no type icon, photo lookup or star; INVISIBLE rather
		// than GONE keeps their layout space.
		if (localObject == null) {
			contacttype_icon.setVisibility(View.INVISIBLE);
			favoriteArea.setVisibility(View.INVISIBLE);
		} else {
			contacttype_icon.setVisibility(View.VISIBLE);
			favoriteArea.setVisibility(View.VISIBLE);
			contacttype_icon.setImageResource(typeIcon);
			imageLoader.display(callLogData.entries.get(position).number, ivIcon,
					this, R.drawable.phone_calllog_default);
			if (callLogLoader.matchesAt(localObject, 0)) {
				favoriteIcon.setImageResource(R.drawable.table_list_icon_star_on);
			} else {
				favoriteIcon.setImageResource(R.drawable.table_list_icon_star_off);
			}
			// The tag carries the row position for the star's click listener.
			favoriteIcon.setTag(Integer.valueOf(position));
			favoriteIcon.setOnClickListener(new StarToggleListener(this));
		}
		return convertView;
	}

	/**
	 * Column layout read here: 0 id, 1 number, 3 date, 8 type. The date is normalised through
	 * Long.parseLong, so "0012" becomes "12"; a non-numeric date is logged and stored as "0".
	 */
	public ArrayList parseCallRecords(RecordSet paramRecordSet) {
		ArrayList rawRows = paramRecordSet.getRows();
		ArrayList recordList = new ArrayList();
		for (int i = 0; i < rawRows.size(); i++) {
			CallLogEntry localCallLogEntry = new CallLogEntry();
			localCallLogEntry.id = ((String[]) rawRows.get(i))[0];
			localCallLogEntry.number = ((String[]) rawRows.get(i))[1];
			try {
				localCallLogEntry.date = String.valueOf(Long.parseLong(((String[]) rawRows.get(i))[3]));
			} catch (NumberFormatException e) {
				Log.e("PhoneCallLog", "NumberFormatException:" + localCallLogEntry.number);
				localCallLogEntry.date = "0";
			}
			localCallLogEntry.name = localCallLogEntry.date;
			localCallLogEntry.type = ((String[]) rawRows.get(i))[8];
			localCallLogEntry.displayName = localCallLogEntry.number;
			localCallLogEntry.smsFlag = true;
			recordList.add(localCallLogEntry);
		}
		return recordList;
	}

	@Override
	protected void onScrollRequest(ScrollMode mode) {
	}
	
	@Override
	public boolean onToggle(boolean status) {
		// The list is redrawn before the toggle is forwarded, and only when an adapter is set.
		BaseAdapter localAdapter = (BaseAdapter) listView.getAdapter();
		if (localAdapter != null)
			localAdapter.notifyDataSetChanged();
		return updateListener.onToggle(status);
	}

	/**
	 * Reads columns 0 id, 1 number, 2 date and 3 type. Unlike parseCallRecords there is no
	 * fallback, so a non-numeric date throws NumberFormatException out of this method.
	 */
	public ArrayList parseSmsRecords(RecordSet rs) {
		ArrayList rawRows = rs.getRows();
		ArrayList recordList = new ArrayList();
		for (int i = 0; i < rawRows.size(); i++) {
			CallLogEntry entry = new CallLogEntry();
			entry.id = ((String[]) rawRows.get(i))[0];
			entry.number = ((String[]) rawRows.get(i))[1];
			entry.date = String.valueOf(Long.parseLong(((String[]) rawRows.get(i))[2]));
			entry.name = entry.date;
			entry.type = ((String[]) rawRows.get(i))[3];
			entry.displayName = entry.number;
			entry.smsFlag = false;
			recordList.add(entry);
		}
		return recordList;
	}

	@Override
	public void reset() {
		super.reset();
	}

	@Override
	public void onCallState(int callState) {
		Log.v("PhoneCallLog", "OnScmCallStateChanged");
		scheduleRefresh(2000);
	}

	public void scheduleRefresh(int delayMillis) {
		// The delay is not applied here: the message goes out at once with what=0, and the delay
		// is boxed in obj for handler4 to read.
		Message refreshMsg = Message.obtain();
		refreshMsg.what = 0;
		refreshMsg.obj = Integer.valueOf(delayMillis);
		handler4.sendMessage(refreshMsg);
	}

	@Override
	protected void clearScmCallback() {
		((ScmApplication) getApplication()).setMotionCallback((OnToggleListener) this);
	}

	@Override
	protected void saveState() {
		SlotRegistry.setCallLogPosition(selectedIndex);
	}

	@Override
	protected void updateContent() {
		selectedIndex = SlotRegistry.getCallLogPosition();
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
		return 6;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.call_log);
	}

	public void initLists() {
		// Each call replaces all three loaders with new instances and empties the merged list.
		callLogData.entries.clear();
		callLogLoader = new RecentCallQuery(context, QueryMode.RECENT, new CallLogCallback(this));
		smsLoader = new SmsMmsLoader(this, new CallLogListCallback(this));
		smsSentLoader = new SmsMmsLoader(this, SmsMmsType.SMS_SENT,
				new CallLogSecondListCallback(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setDisplayMode(0);
		setTitle(R.string.phone_m_call_button);
		// callLogData must exist before initLists and the adapter, which both use its entries
		// list. The adapter shares that list, so refreshList changes show after
		// notifyDataSetChanged.
		callLogData = new CallLogData();
		imageLoader = new ImageLoader(context);
		attachService(this);
		initLists();
		adapter = new CallLogAdapter(context, callLogData.entries, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CallLogItemClickListener(this));
		handler4 = new CallLogHandler(this);
		RecentCallQuery.register(getContentResolver());
	}
}
