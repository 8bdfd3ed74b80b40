/*
 * Builds a one-page list of today's calendar instances joined with their events, where rows below
 * rowCount - 1 are events, row rowCount - 1 opens the calendar and any later rows are blank. Each
 * event row shows title, time and attendee names, plus a route button when it has a location and a
 * call button when an attendee's email maps to a phone, both only while the event has not ended.
 * When warnings are on, onEventsLoaded starts speech and SlideHandler moves the list to the page
 * of the event being read; a scroll request or pausing calls stopSlideShow and ends the read-out.
 */
package app.scm.main.welcome;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.AttributeSet;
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
import app.scm.common.image.DateFormatter;
import app.scm.data.CalendarList;
import app.scm.data.JoinedRecordSet;
import app.scm.data.QueryParams;
import app.scm.data.RecordSet;

/**
 * Today's calendar events, three rows a page: title, time and attendees with a route button and a
 * call button; a last row opens the calendar. WelcomeTodayQueryListener fills the list when the
 * instance and event queries are joined; the events remaining are shown in the top bar. With
 * warnings enabled the events are read out one after another (SlideShowTask).
 */
public class WelcomeToday extends BaseDetailActivity {

	RecordSet events;
	/**
	 * Count of event rows plus the trailing calendar row; adapter rows at or past it are drawn
	 * blank.
	 */
	int rowCount;
	/**
	 * Attendee sets indexed by row position; null or too short counts as no attendees in
	 * attendeesOf.
	 */
	RecordSet[] attendeeLists;
	Context context;
	String remainingText;
	Handler refreshHandler = new WelcomeTodayHandler(this);
	Handler slideHandler = new SlideHandler(this);
	int slideIndex;
	boolean slideShowEnabled;
	boolean slideShowActive;
	boolean itemClickDisabled;
	/**
	 * A route button remembered so onResume can enable it again.
	 */
	View pressedLocationButton;
	StackActivity stackActivity;

	/** A row's button that does not show the row's pressed state as its own. */
	public static class SubItemImageView extends ImageView {

		public SubItemImageView(Context context) {
			super(context);
		}

		public SubItemImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setPressed(boolean pressed) {
			// Refuses to turn pressed while the parent row is pressed, so a tap on the row does
			// not light the button; a release (pressed false) always passes through.
			if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) {
				return;
			}
			super.setPressed(pressed);
		}
	}

	/** Message 0 moves the list to the event being read out. */
	static class SlideHandler extends Handler {
		final WelcomeToday today;

		SlideHandler(WelcomeToday today) {
			this.today = today;
		}

		@Override
		public void handleMessage(Message msg) {
			// Steps back one from slideIndex (clamped at 0) and rounds down to the first row of
			// its three-row page: slideIndex 5 gives index 4 and selection 3, slideIndex 0 gives
			// 0.
			int index = today.slideIndex > 0 ? today.slideIndex - 1 : 0;
			today.selectedIndex = index - index % 3;
			today.listView.setSelection(today.selectedIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		QueryParams instances = new QueryParams();
		instances.projection = CalendarList.INSTANCE_PROJECTION;
		instances.uri = CalendarList.getTodayInstancesUri();
		// Instances are ordered by event_id and events by _id, the key the two tables share,
		// before JoinedRecordSet combines them.
		instances.sortOrder = "event_id";
		QueryParams eventParams = new QueryParams();
		eventParams.projection = CalendarList.EVENT_PROJECTION;
		eventParams.uri = CalendarList.EVENTS_URI;
		eventParams.sortOrder = "_id";
		// The adapter is set before events exists; its getCount returns 0 until the assignment
		// below.
		listView.setAdapter(new EventAdapter());
		listView.setOnItemClickListener(new WelcomeTodayItemClickListener(this));
		setDisplayMode(0);
		events = new JoinedRecordSet(this, instances, eventParams, CalendarList.INSTANCE_DETAIL_PROJECTION,
				new WelcomeTodayQueryListener(this));
	}

	/** Called by WelcomeTodayQueryListener once the events are in: starts reading them out. */
	void onEventsLoaded() {
		// Resets the reading position and installs SlideShowTask as the speech callback before
		// speaking the remaining-events text.
		if (app.isWarningEnabled()) {
			slideIndex = 0;
			slideShowEnabled = true;
			app.setSpeechCallback(new SlideShowTask(this));
			app.speak(remainingText, true);
		}
	}

	void stopSlideShow() {
		slideShowEnabled = false;
		slideShowActive = false;
		// With the callback cleared, no further speech events reach SlideShowTask.
		app.setSpeechCallback(null);
	}

	/** The text read out for a row: the event's title and time, or the calendar row's label. */
	String getEventCategory(RecordSet set, int position) {
		// The calendar row and any padding rows after it are read out as the open-calendar label.
		if (position >= rowCount - 1) {
			return getString(R.string.welcome_today_open_calendar);
		}
		return titleOf(set, position) + ", " + timeOf(set, position);
	}

	String titleOf(RecordSet set, int position) {
		String title = set.getTitle(position);
		// A null or empty title falls back to the no-title string.
		return title == null || title.equals("") ? getString(R.string.welcome_today_no_title) : title;
	}

	String timeOf(RecordSet set, int position) {
		String allDay = set.getAllDay(position);
		// allDay "1" reads as all-day; otherwise both begin and end must parse as millisecond
		// longs, and the range uses the 12-hour or 24-hour formatter to match the device setting.
		if (allDay != null && allDay.equals("1")) {
			return getString(R.string.welcome_today_all_day);
		}
		long begin = Long.parseLong(set.getBegin(position));
		long end = Long.parseLong(set.getEnd(position));
		if (!DateFormat.is24HourFormat(this)) {
			return DateFormatter.formatTimeWithAmPm(begin) + " ~ " + DateFormatter.formatTimeWithAmPm(end);
		}
		return DateFormatter.formatTimeUpper(begin) + " ~ " + DateFormatter.formatTimeUpper(end);
	}

	/** The attendees' names, and the first one's phone number ("" when none has one). */
	private String[] attendeesOf(int position) {
		RecordSet attendees = attendeeLists == null || position >= attendeeLists.length ? null : attendeeLists[position];
		String names = null;
		String phone = "";
		if (attendees != null) {
			// Names are joined with ", "; the phone is looked up for each attendee in turn until
			// one yields a non-empty number. Example: A without a number and B with one give "A,
			// B" and B's number.
			for (int i = 0; i < attendees.getCount(); i++) {
				String name = attendees.getAttendeeName(i);
				names = names == null ? name : names + ", " + name;
				if (phone.equals("")) {
					phone = RecordSet.getPhoneByEmail(this, attendees.getAttendeeEmail(i));
				}
			}
		}
		return new String[] { names, phone };
	}

	class EventAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return events == null ? 0 : events.getCount();
		}

		@Override
		public Object getItem(int position) {
			return events.getRow(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ItemViewHolder holder;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.welcome_today_item, parent, false);
				holder = new ItemViewHolder();
				holder.titleView = (TextView) view.findViewById(R.id.item_title_text);
				holder.timeView = (TextView) view.findViewById(R.id.item_time_text);
				holder.locationView = (TextView) view.findViewById(R.id.item_second_text);
				holder.firstSubItemView = (SubItemImageView) view.findViewById(R.id.location_btn);
				holder.secondSubItemView = (SubItemImageView) view.findViewById(R.id.phone_btn);
				holder.firstSubItemView.setOnClickListener(new LocationClickListener(WelcomeToday.this));
				holder.secondSubItemView.setOnClickListener(new CopyClickListener(WelcomeToday.this));
				view.setTag(holder);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}
			holder.itemPosition = position;
			// Both buttons are hidden first because a recycled view keeps the previous row's
			// visibility.
			holder.firstSubItemView.setVisibility(View.GONE);
			holder.secondSubItemView.setVisibility(View.GONE);
			if (position >= rowCount) {
				holder.titleView.setText(null);
				holder.timeView.setText(null);
				holder.locationView.setText(null);
			} else if (position == rowCount - 1) {
				holder.titleView.setText(R.string.welcome_today_open_calendar);
				holder.timeView.setText(null);
				holder.locationView.setText(null);
			} else {
				holder.titleView.setText(titleOf(events, position));
				holder.timeView.setText(timeOf(events, position));
				String[] attendees = attendeesOf(position);
				holder.locationView.setText(attendees[0]);
				// An ended event (end day before today, or today with its end minute at or before
				// now) shows neither button.
				boolean ended = WelcomeDataLoader.isNotFuture(events.getEndDay(position), events.getEndMinute(position));
				String location = events.getEventLocation(position);
				if (!ended && location != null && !location.equals("")) {
					// The tag gives the click listener the row position; the button is enabled
					// again in case a recycled one was left disabled.
					holder.firstSubItemView.setTag(Integer.valueOf(position));
					holder.firstSubItemView.setEnabled(true);
					holder.firstSubItemView.setVisibility(View.VISIBLE);
				}
				if (!ended && !attendees[1].equals("")) {
					// The call button's tag carries the position and the phone number together.
					holder.secondSubItemView.setTag(new Object[] { Integer.valueOf(position), attendees[1] });
					holder.secondSubItemView.setVisibility(View.VISIBLE);
				}
			}
			return view;
		}
	}

	@Override
	protected void onScrollRequest(ScrollMode mode) {
		// A scroll request ends the read-out.
		stopSlideShow();
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void updateContent() {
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
		return 0;
	}

	@Override
	public String getTitleText() {
		// The top bar shows remainingText, the same text onEventsLoaded speaks.
		return remainingText;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables the route button remembered before leaving, then forgets it.
		if (pressedLocationButton != null) {
			pressedLocationButton.setEnabled(true);
			pressedLocationButton = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends both the slide show and any speech in progress.
		stopSlideShow();
		app.stopSpeech();
	}
}
