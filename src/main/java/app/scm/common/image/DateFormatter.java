package app.scm.common.image;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time texts shown by the screens, and the sortable date key of social-network items:
 * "yyyy-MM-dd'T'HH:mm:ssZ" (e.g. 2012-05-01T12:34:56+0000), the form the Graph feed delivers.
 */
public class DateFormatter {

	private static final String KEY_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
	private static final String TWITTER_PATTERN = "EEE MMM dd HH:mm:ss Z yyyy";

	private static String format(String pattern, long millis) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/** A duration in milliseconds (as text) as "m:ss" or "h:mm:ss"; null or non-numeric gives 0:00. */
	public static String formatElapsed(String millis) {
		long value = 0;
		try {
			value = Long.parseLong(millis);
		} catch (NumberFormatException e) {
			value = 0;
		}
		return formatSeconds(value);
	}

	/** A player position or duration in milliseconds as "m:ss" or "h:mm:ss". */
	public static String formatSeconds(long millis) {
		return DateUtils.formatElapsedTime(millis / 1000);
	}

	/** The time of day for a moment today, else its short date. */
	public static String formatSmart(long millis) {
		return DateUtils.formatSameDayTime(millis, System.currentTimeMillis(), DateFormat.SHORT,
				DateFormat.SHORT).toString();
	}

	public static String formatKey(Date date) {
		return new SimpleDateFormat(KEY_PATTERN, Locale.US).format(date);
	}

	public static long parseKey(String key) throws ParseException {
		return new SimpleDateFormat(KEY_PATTERN, Locale.US).parse(key).getTime();
	}

	/** A date such as "Tue May 31 17:46:55 +0800 2011" as a date key. */
	public static String formatTwitterDate(String date) throws ParseException {
		return formatKey(new SimpleDateFormat(TWITTER_PATTERN, Locale.US).parse(date));
	}

	/**
	 * An ISO 8601 date ("2012-05-01T12:34:56Z", "...+09:00", "...+0900", with or without
	 * fractional seconds) as a date key.
	 */
	public static String convertIsoDate(String date) {
		String value = date.replaceFirst("\\.\\d+", "");
		if (value.endsWith("Z")) {
			value = value.substring(0, value.length() - 1) + "+0000";
		} else if (value.matches(".*[+-]\\d\\d:\\d\\d$")) {
			value = value.substring(0, value.length() - 3) + value.substring(value.length() - 2);
		}
		return value;
	}

	/** The hour of the day as a plain number, 1-12 or 0-23 as the device's clock setting shows it. */
	public static String formatHour(Context context, long millis) {
		return format(android.text.format.DateFormat.is24HourFormat(context) ? "H" : "h", millis);
	}

	/** The minutes, followed by the am/pm marker when asked for and the clock is 12-hour. */
	public static String formatTimeAmPm(long millis, boolean withAmPm, Context context) {
		boolean twelveHour = !android.text.format.DateFormat.is24HourFormat(context);
		return format(withAmPm && twelveHour ? "mm a" : "mm", millis);
	}

	/** Hour and minutes on a 12-hour clock, without the am/pm marker. */
	public static String formatShortTime(long millis) {
		return format("h:mm", millis);
	}

	public static String formatAmPm(long millis) {
		return format("a", millis);
	}

	/** Hour and minutes on a 24-hour clock. */
	public static String formatTimeUpper(long millis) {
		return format("HH:mm", millis);
	}

	public static String formatTimeWithAmPm(long millis) {
		return format("h:mm a", millis);
	}

	public static String formatFullDate(long millis) {
		return DateFormat.getDateInstance(DateFormat.FULL).format(new Date(millis));
	}
}
