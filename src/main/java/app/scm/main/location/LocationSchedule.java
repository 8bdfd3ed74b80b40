/*
 * Shows today's calendar entries in a one-page list, with the selected index kept in SlotRegistry
 * slot E. loadSchedule returns an empty list at once and starts a CalendarEventLoader thread. The
 * static helpers format times as HH:mm and give today's start and end in local time.
 */
package app.scm.main.location;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.data.CalendarList;
import app.scm.data.QueryParams;
import app.scm.main.ScmApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class LocationSchedule
    extends BaseDetailActivity
{
    String logTag = "LocationSchedule";
    Context context;

    /**
     * Formats in the default time zone with English digits, so 13:05 local prints as "13:05" on
     * any device locale. A new formatter per call means no SimpleDateFormat is shared between
     * threads.
     */
    public static String formatTime(long millis) {
        Date date = new Date(millis);
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

    /**
     * Returns today's local midnight plus 1 ms as a boxed Long.
     */
    public static Long getDayStartMillis() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        // Now 14:30:15.250 becomes
        // 00:00:00.250, then truncates to .000, and +1 gives 00:00:00.001. date and calendar are
        // read separately, so a second ticking between them shifts the result by a second.
        calendar.add(Calendar.HOUR_OF_DAY, -date.getHours());
        calendar.add(Calendar.MINUTE, -date.getMinutes());
        calendar.add(Calendar.SECOND, -date.getSeconds());
        long millis = calendar.getTimeInMillis();
        return Long.valueOf((millis / 1000 * 1000) + 1);
    }

    /**
     * Returns today's last millisecond in local time as a boxed Long.
     */
    public static Long getDayEndMillis() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        // One day ahead back to midnight, minus 1 ms, gives 23:59:59.999 today.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.HOUR_OF_DAY, -date.getHours());
        calendar.add(Calendar.MINUTE, -date.getMinutes());
        calendar.add(Calendar.SECOND, -date.getSeconds());
        // At 14:30:15.250 the calendar reaches tomorrow 14:30:15.250, then tomorrow 00:00:00.250.
        // Truncating gives 00:00:00.000, and minus 1 gives today 23:59:59.999.
        long millis = calendar.getTimeInMillis();
        return Long.valueOf(((millis / 1000 * 1000) - 1));
    }

    @Override
    protected void onScrollRequest(ScrollMode mode) {
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected void saveState() {
        // Slot E is this screen's; updateContent reads the same slot back into selectedIndex.
        SlotRegistry.setSlotE(selectedIndex);
    }

    @Override
    protected void updateContent() {
        selectedIndex = SlotRegistry.getSlotE();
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
        return 18;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.calendar_button);
    }

    /**
     * Nothing in this method adds to the returned list, so the caller always gets it empty. The
     * click listener is attached after the loader thread has started.
     */
    public ArrayList loadSchedule() {
        ArrayList results = new ArrayList();
        new CalendarEventLoader(this).start();
        listView.setOnItemClickListener(new ScheduleItemClickListener(this));
        return results;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        app = (ScmApplication) getApplication();
        components = app.getMainActivityHolder();
        components.getTitleBar();
        QueryParams params = new QueryParams();
        params.projection = CalendarList.INSTANCE_PROJECTION;
        params.uri = CalendarList.getTodayInstancesUri();
        params.sortOrder = "event_id";
        QueryParams params2 = new QueryParams();
        params2.projection = CalendarList.EVENT_PROJECTION;
        params2.uri = CalendarList.EVENTS_URI;
        params2.sortOrder = "_id";
        setItems(loadSchedule());
        bindAdapter(1006, false);
    }

    @Override
    public void onDestroy() {
        Log.v(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
