/*
 * Query kinds for CalendarList; ATTENDEES selects attendees by event id.
 */
package app.scm.data;

public enum CalendarQueryType {

	ATTENDEES

}
