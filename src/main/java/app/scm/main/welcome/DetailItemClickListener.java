/*
 * Item click handler for WelcomeTodayDetail's attendee popup. It looks up the phone number for the
 * clicked attendee's email, calls it, and closes the popup.
 */
package app.scm.main.welcome;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;

class DetailItemClickListener implements AdapterView.OnItemClickListener
	{
		final WelcomeTodayDetail detail;
		
		DetailItemClickListener(WelcomeTodayDetail arg0)
		{
			detail = arg0;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id)
		{

					SystemUtils.callNumber(detail.context, RecordSet.getPhoneByEmail(detail.context,detail.eventData.getAttendeeEmail(position)));
					detail.attendeePopup.dismiss();
		}
	}
