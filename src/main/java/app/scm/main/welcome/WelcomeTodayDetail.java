/*
 * Activity that shows one calendar event: today's date, its title, its time range or all-day
 * label, its location and its attendees. It unpacks a seven-element Object[] from the intent, then
 * prunes the attendee RecordSet down to attendees with a phone number. The location button starts
 * navigation and stays disabled until onResume. The phone button calls a single number directly;
 * with several it opens a popup whose rows come from createView and whose clicks
 * DetailItemClickListener handles.
 */
package app.scm.main.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableRow;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmLocalActivity;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.DateFormatter;
import app.scm.common.image.ImageLoader;
import app.scm.common.image.SystemUtils;
import app.scm.common.view.DialPopup;
import app.scm.data.RecordSet;
import app.scm.main.InstalledAppChecker;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationUtil;
import app.scm.main.location.RecentLocation;
import app.scm.main.phone.PhoneDial;

public class WelcomeTodayDetail extends ScmLocalActivity implements View.OnClickListener , ViewFactory, BitmapProvider
{
	Context context;
	private String title;
	private String phoneNumber;
	private String location;
	/**
	 * Attendee rows for the event, or null. After onCreate it holds only attendees with a phone
	 * number, so popup positions index it directly.
	 */
	RecordSet eventData;
	private String eventId;
	PopupWindow attendeePopup;
	private ImageButton locationButton;
	private ImageButton phoneButton;
	/**
	 * Number of attendees that kept a phone number. Above 1, the phone button opens the popup
	 * instead of calling.
	 */
	private int phoneCount;
	private ImageLoader photoLoader;
	
	/**
	 * Builds a new popup on each press. The adapter delegates every row to createView, and the
	 * same adapter is also handed to eventData.
	 */
	private void showAttendeePopup()
	{
		DialPopup dp = new DialPopup(this);
		attendeePopup = dp.getPopupWindow();
		ListView lvPopup = dp.getListView();
		lvPopup.setOverScrollMode(View.OVER_SCROLL_NEVER);
		DelegatingAdapter adapter = new DelegatingAdapter(context, eventData, this);
		lvPopup.setAdapter(adapter);
		eventData.setAdapter(adapter);
		lvPopup.setOnItemClickListener(new DetailItemClickListener(this));
		dp.refreshButtons();
	}

	@Override
	public Bitmap provide(String id)
	{
		return SystemUtils.loadContactPhoto(this.context, Long.valueOf(id));
	}

	@Override
	public View createView(int position, View view, ViewGroup parent)
	{
		new FavoriteLocationStore().setItemId(Integer.toString(position));
		// Reuses a recycled row view and inflates only when none is passed in.
		if(view == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
			view = inflater.inflate(R.layout.phone_dialpopup_item_layout,
					parent, false);
		}
		ImageView photo = (ImageView) view.findViewById(R.id.item_icon);
		ImageView type = (ImageView) view.findViewById(R.id.icon_iv);
		TextView label = (TextView) view.findViewById(R.id.item_title_text);
		String id;
		String[] data;
		
		// Resolves the attendee's email to a contact id, then reads the contact's name into
		// data[0] and its phone type into data[1].
		id = RecordSet.getContactIdByEmail(context, eventData.getAttendeeEmail(position));
		data = RecordSet.getContactNameAndType(context, id);
		
		label.setText(data[0]);
		type.setImageResource(PhoneDial.getTypeIcon(data[1]));
		// list_popup_nophoto is the fallback drawable passed to the loader.
		photoLoader.display(id, photo, this, R.drawable.list_popup_nophoto);
		
		return view;
	}

	@Override
	public int getPageCount()
	{
		return 2;
	}

	@Override
	public int getPosition()
	{
		return 1;
	}

	@Override
	public int getVisibleCount()
	{
		return 0;
	}
	
	@Override
	public String getTitleText()
	{
	    return null;
	}

	@Override
	public void onClick(View v)
	{
		if(v == locationButton)
		{
			// Disabled before navigating so further taps do nothing; onResume re-enables it.
			v.setEnabled(false);
			RecentLocation rl = new RecentLocation();
			rl.address = location;
			rl.name = title;
			rl.id = eventId;
			components = app.getMainActivityHolder();
			ScmMain main = components.getMain();
			// The same warning condition as LocationClickListener. On this path the button also
			// stays disabled until onResume.
			if(SystemUtils.isDcmSalesCode() && !ScmApplication.isStandaloneMode()
					&& !InstalledAppChecker.isNaviLiteInstalled())
			{
				main.openActivityWithData("app.scm", "app.scm.main.location.LocationNavieliteWarning", 1, null);
			}
			else
			{			LocationUtil.navigateToLocation(this, rl, v, ScmApplication.isStandaloneMode());
			}
		}
		else if(v == phoneButton)
		{
			// The single-number path uses the number saved in onCreate. With several numbers the
			// user picks an attendee from the popup.
			if(phoneCount > 1)
			{
				showAttendeePopup();
			}
			else
			{
				SystemUtils.callNumber(this, phoneNumber);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_today_detail);
		context = this;
		photoLoader = new ImageLoader(context);
		
		TextView date = (TextView) findViewById(R.id.date);
		TextView title = (TextView) findViewById(R.id.title);
		TextView time = (TextView) findViewById(R.id.time);
		TextView location = (TextView) findViewById(R.id.location);
		TextView attendees = (TextView) findViewById(R.id.attendees);
		locationButton = (ImageButton) findViewById(R.id.location_btn);
		phoneButton = (ImageButton) findViewById(R.id.phone_btn);
		
		// The element order must match the array built in WelcomeTodayItemClickListener: title,
		// begin, end, all-day flag, location, attendee RecordSet, event id.
		Object[] data = (Object[]) getIntentData();
		
		this.title = (String)data[0];
		
		String arg1 = (String)data[1];
		String arg2 = (String)data[2];
		String arg3 = (String)data[3];
		this.location = (String)data[4];
		this.eventData = (RecordSet)data[5];
		this.eventId = (String)data[6];
		
		String sdate = DateFormatter.formatFullDate(System.currentTimeMillis());
		date.setText(sdate);
		title.setText(this.title);
		String st;
		// An all-day flag of "1" shows the all-day label. Otherwise begin and end must parse as
		// longs, and they are shown as "begin ~ end" in 12-hour AM/PM or 24-hour form, following
		// the device setting.
		if(arg3 != null && arg3.equals("1"))
		{
			st = getString(R.string.welcome_today_all_day);
		}
		else
		{
			Long t1 = Long.parseLong(arg1);
			Long t2 = Long.parseLong(arg2);
		
			if(!DateFormat.is24HourFormat(this))
				st = DateFormatter.formatTimeWithAmPm(t1)+" ~ "+DateFormatter.formatTimeWithAmPm(t2);
			else
				st = DateFormatter.formatTimeUpper(t1)+" ~ "+DateFormatter.formatTimeUpper(t2);
		}
		time.setText(st);
		
		// With no location, the button is hidden and the location cell spans two columns to take
		// its place.
		if(this.location == null || this.location.equals(""))
		{
			locationButton.setVisibility(View.GONE);
			TableRow.LayoutParams tp = (TableRow.LayoutParams)location.getLayoutParams();
			tp.span = 2;
			location.setLayoutParams(tp);
		}
		else
		{
			location.setText(this.location);
			locationButton.setOnClickListener(this);
		}
		

		// Events without attendee data come with no RecordSet.
		int count = eventData == null ? 0 : eventData.getCount();
		st = null;
		String name = null;
		for(int i = 0; i<count; i++)
		{
			name = eventData.getAttendeeName(i);
			// Names A and B give "A, B". With no attendees st stays null, so the field shows
			// nothing.
			if(st == null)
				st = name;
			else
				st = st+", "+name;
		}
		attendees.setText(st);
		
		// attendees without a phone number are removed, so the index only advances on a kept row
		String phone;
		for(int i = 0; i<count; )
		{
			// Example with three attendees where only the second lacks a phone. Row 0 is kept
			// (phoneCount 1). Row 1 is removed, so the third attendee moves to index 1, where it
			// is kept (phoneCount 2). Two rows remain and the button opens the popup.
			phone = RecordSet.getPhoneByEmail(this, eventData.getAttendeeEmail(i));
			if(phone == null || phone.equals(""))
			{
				eventData.removeRow(i);
				count--;
			}
			else
			{
				phoneCount++;
				// Only the first number is stored, and the listener is attached once.
				if(phoneCount == 1)
				{
					this.phoneNumber = phone;
					phoneButton.setOnClickListener(this);
				}
				i++;
			}
		}
		// With no callable attendee, the phone button is hidden and the attendees cell spans two
		// columns.
		if(phoneCount <= 0)
		{
			phoneButton.setVisibility(View.GONE);
			TableRow.LayoutParams tp = (TableRow.LayoutParams)attendees.getLayoutParams();
			tp.span = 2;
			attendees.setLayoutParams(tp);
		}
	}

	@Override
	public void onResume()
	{
		// Re-enables the location button that onClick disabled when navigation started.
		super.onResume();
		locationButton.setEnabled(true);
	}

}
