/*
 * Click handler for an event's location button. It either opens a navigation warning activity or
 * starts navigation to the event's address, titled by the event name.
 */
package app.scm.main.welcome;

import android.util.Log;
import android.view.View;

import app.scm.R;
import app.scm.common.image.SystemUtils;
import app.scm.main.InstalledAppChecker;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationUtil;
import app.scm.main.location.RecentLocation;

class LocationClickListener implements View.OnClickListener
	{
		final WelcomeToday today;

		LocationClickListener(WelcomeToday arg0)
			{
				today = arg0;
			}

		@Override
		public void onClick(View v)
			{
				RecentLocation rl;
				int index;

				Log.v("WelcomeToday", "Location btn clicked");
				// Refreshes today.components from the application before asking it for the main
				// activity.
				today.components = today.app.getMainActivityHolder();
				ScmMain main = today.components.getMain();
				// When isDcmSalesCode() is true, standalone mode is off and isNaviLiteInstalled()
				// is false, the warning activity opens instead of navigation. In that case the
				// button stays enabled.
				if(SystemUtils.isDcmSalesCode() && !ScmApplication.isStandaloneMode()
						&& !InstalledAppChecker.isNaviLiteInstalled())
				{
					main.openActivityWithData("app.scm", "app.scm.main.location.LocationNavieliteWarning", 1, null);
				}
				else
				{
					// The view's tag must be an Integer holding the event's row index in
					// today.events.
					index = (Integer)v.getTag();
					// The button is disabled and remembered in pressedLocationButton before
					// navigation starts.
					v.setEnabled(false);
					today.pressedLocationButton = v;
					rl = new RecentLocation();
					rl.address = today.events.getEventLocation(index);
					rl.name = today.events.getTitle(index);
					// An empty or missing title gets the no-title string, the same fallback the
					// detail screen uses.
					if(rl.name == null || rl.name.equals(""))
					{
						rl.name = today.getString(R.string.welcome_today_no_title);
					}
					rl.id = today.events.getId(index);
					LocationUtil.navigateToLocation(today.context, rl, v, ScmApplication.isStandaloneMode());
				}
			}
	}
