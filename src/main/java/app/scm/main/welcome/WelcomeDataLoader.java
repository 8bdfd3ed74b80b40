package app.scm.main.welcome;

import android.text.format.Time;

/**
 * Date helpers for the welcome screens' calendar data.
 */
class WelcomeDataLoader {

	private WelcomeDataLoader() {
	}

	/**
	 * True when an instance's end, given as the Instances END_DAY (Julian day) and END_MINUTE
	 * (minute of that day) columns, is now or already past.
	 */
	static boolean isNotFuture(String endDay, String endMinute) {
		Time now = new Time();
		now.setToNow();
		int today = Time.getJulianDay(now.toMillis(false), now.gmtoff);
		int day = Integer.parseInt(endDay);
		if (day != today) {
			return day < today;
		}
		return Integer.parseInt(endMinute) <= now.hour * 60 + now.minute;
	}
}
