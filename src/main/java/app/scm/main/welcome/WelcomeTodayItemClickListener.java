/*
 * Click handler for the welcome today list. Clicks are ignored while itemClickDisabled is set;
 * otherwise they stop the slideshow. Padding rows at or past rowCount do nothing, and the last
 * counted row opens the calendar app. An event row opens WelcomeTodayDetail unless
 * WelcomeDataLoader.isNotFuture is true for its end day and minute.
 */
package app.scm.main.welcome;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;

class WelcomeTodayItemClickListener implements AdapterView.OnItemClickListener {
	
			final WelcomeToday today;
			WelcomeTodayItemClickListener(WelcomeToday arg0)
			{
				today = arg0;
			}

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				Intent calIntent;
				Object[] data;
				String title;
				if (today.itemClickDisabled)
					return;
				today.stopSlideShow();
				// Positions at or past rowCount are the null padding rows appended in
				// WelcomeTodayQueryListener.
				if (position  < today.rowCount)
				{
					// the last row opens the calendar app
					if(position == today.rowCount - 1)
					{
			            // FLAG_ACTIVITY_NEW_TASK starts the calendar view in its own task.
			            calIntent = new Intent(Intent.ACTION_VIEW);
			            calIntent.setData(Uri.parse("content://com.android.calendar/time/"));
			            calIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			            today.context.startActivity(calIntent);
					}
					else
					{
						if(!WelcomeDataLoader.isNotFuture(today.events.getEndDay(position), today.events.getEndMinute(position)))
						{
							title = today.events.getTitle(position);
							if(title == null || title.equals(""))
								title = today.getString(R.string.welcome_today_no_title);

							// The order must match the indices read in
							// WelcomeTodayDetail.onCreate. attendeeLists[position] is null for
							// events without attendee data, which the detail screen allows.
							data = new Object[]
							{
									title,
									today.events.getBegin(position),
									today.events.getEnd(position),
									today.events.getAllDay(position),
									today.events.getEventLocation(position),
									today.attendeeLists[position],
									today.events.getId(position)
				
							};
							// The context must be a BaseDetailActivity whose parent is a
							// StackActivity, or the casts throw ClassCastException.
							today.stackActivity = (StackActivity) ((BaseDetailActivity) today.context).getParent();
							today.stackActivity.pushActivityUnique("app.scm", "app.scm.main.welcome.WelcomeTodayDetail", data);
							}
					}
				}
			}
}
