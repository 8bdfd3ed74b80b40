/*
 * Maps each welcome card sub-item to its WelcomeCategory, its index within that card, and an
 * optional string resource for its action title. Indices restart at 0 in each category; for
 * example, NEXT_SCHEDULE runs from SCHEDULE_TITLE at 0 to SCHEDULE_ATTENDEE at 4.
 */
package app.scm.main.welcome;

import android.content.Context;

import app.scm.R;

public enum WelcomeSubItemType
{
	TODAY_WEATHER_TYPE(WelcomeCategory.TODAY_BRIEFING, 0, -1),
	TODAY_WEATHER_TEMPERATURE(WelcomeCategory.TODAY_BRIEFING, 1, -1),
	TODAY_SCHEDULE_COUNT(WelcomeCategory.TODAY_BRIEFING,
			2, R.string.welcome_today_brief_check_events),
	TODAY_BIRTHDAY_PERSON(WelcomeCategory.TODAY_BRIEFING, 3, R.string.call),
	MISSED_CALL(WelcomeCategory.MISSED_CALL, 0, R.string.call),
	MISSED_CALL_TIME(WelcomeCategory.MISSED_CALL, 1, -1),
	MISSED_CALL_TIME_MINUTES(WelcomeCategory.MISSED_CALL, 2,-1),
	MESSAGE_READ(WelcomeCategory.RECEIVED_MESSAGE, 0, R.string.read_out_opt2),
	MESSAGE_CALL(WelcomeCategory.RECEIVED_MESSAGE, 1, R.string.call),
	MESSAGE_TIME_MINUTES(WelcomeCategory.RECEIVED_MESSAGE, 2, -1),
	SCHEDULE_TITLE(WelcomeCategory.NEXT_SCHEDULE, 0, -1),
	SCHEDULE_TIME(WelcomeCategory.NEXT_SCHEDULE, 1, -1),
	SCHEDULE_TIME_MINUTES(WelcomeCategory.NEXT_SCHEDULE, 2, -1),
	SCHEDULE_DESTINATION(WelcomeCategory.NEXT_SCHEDULE,
			3, R.string.plan_route_button),
	SCHEDULE_ATTENDEE(WelcomeCategory.NEXT_SCHEDULE, 4, R.string.call),
	LASTEST_DESTINATION(WelcomeCategory.LATEST_DESTINATION,
			0, R.string.plan_route_button),
	MUSIC_SONG(WelcomeCategory.RECOMMENDED_MUSIC, 0, R.string.play),
	KIESCAST_EPISODE(WelcomeCategory.LATEST_EPISODE, 0, R.string.play),
	WEATHER(WelcomeCategory.WEATHER, 0, -1),;
	
	private WelcomeSubItemType(WelcomeCategory category, int index, int titleResource) {
		this.category = category;
		this.index = index;
		this.titleResId = titleResource;
	}
	
	public WelcomeCategory getCategory() {
		return category;
	}
	
	public String getTitle(Context context) {
		// -1 marks a sub-item without an action title. MISSED_CALL yields the call string, while
		// MISSED_CALL_TIME yields null, so callers must handle null.
		if (titleResId != -1) {
			return context.getString(titleResId);
		}
		return null;
	}
	
	public int getIndex() {
		return index;
	}

	private final WelcomeCategory category;
	private final int titleResId;
	private final int index;
}
