/*
 * Listener for the day's event query. When the count arrives, it sorts the events, appends one
 * extra row and pads the rows to a multiple of three. It then starts an attendee query for each
 * event that has attendee data, counts the events that have not ended, and shows that count in the
 * top bar before triggering a refresh and onEventsLoaded. onResultsLoaded does nothing here;
 * attendee rows arrive through AccountFilterCallback.
 */
package app.scm.main.welcome;

import android.util.Log;

import app.scm.R;
import app.scm.data.CalendarList;
import app.scm.data.CalendarQueryType;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class WelcomeTodayQueryListener implements ListQueryListener
{

			final WelcomeToday today;
			WelcomeTodayQueryListener(WelcomeToday arg0)
			{
				today = arg0;
			}
	
			@Override
			public void onCountChanged(int length)
			{
				int i;
				int i2;
				int appoint;
				String value;
				Log.e("WelcomeToday", "SCMQueryDone: " + String.valueOf(length));
				// Sorting before the extra row is appended keeps that row last, where the item
				// click listener treats it as the calendar row.
				today.events.sortByColumn(7);
				// rowCount includes this extra row but not the padding rows added next.
				today.events.getRows().add(new String[] { "0", "" });
				today.rowCount = today.events.getCount();
				// pad the rows to a multiple of three
				int k = (3 - today.rowCount % 3) % 3;
				int m = 0;
				for(; m < k; m++)
					today.events.getRows().add(null);
				if (length > 0)
				{
					// Sized by the reported event count length and indexed by event row, so the
					// extra and padding rows get no entry.
					today.attendeeLists = new RecordSet[length];
					for (i2 = 0; i2 < length; i2++)
					{
						// An event without attendee data keeps a null entry in attendeeLists.
						value = today.events.getHasAttendeeData(i2);
						if(value == null || value.equals(""))
							continue;
						today.attendeeLists[i2] = new CalendarList(today.context,
									CalendarQueryType.ATTENDEES,
									today.events.getEventId(i2),
									new AccountFilterCallback(this));
					}
					
					// Starts from all events and subtracts one for each event where isNotFuture
					// holds on its end day and minute. Five events with two such give 3.
					appoint = length;
					for(i = 0; i < length; i++)
					{
						if(WelcomeDataLoader.isNotFuture(today.events.getEndDay(i), today.events.getEndMinute(i)))
						{
							appoint--;
						}
					}
					today.remainingText = String.format(today.getString(R.string.you_have_pd_events_remaining_today), appoint);
					today.components.getTopBar().setText(today.remainingText);
					// Message 1 goes to refreshHandler with no delay, before onEventsLoaded runs.
					today.refreshHandler.sendEmptyMessageDelayed(1, 0L);
					today.onEventsLoaded();
				} 
				else
				{
					// With no events, the top bar shows 0 and no attendee queries start.
					today.remainingText = String.format(today.getString(R.string.you_have_pd_events_remaining_today), 0);
					today.components.getTopBar().setText(today.remainingText);
				}
			}

			@Override
			public void onResultsLoaded(int arg0, RecordSet arg1)
			{
			}

			}
