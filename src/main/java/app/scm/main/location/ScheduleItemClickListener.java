/*
 * Shows the detail view for a tapped schedule row, using the item at that position in the detail
 * activity's item list and the schedule icon.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.favorite.FavoriteLocationStore;

class ScheduleItemClickListener implements AdapterView.OnItemClickListener {
    final LocationSchedule schedule;

    ScheduleItemClickListener(LocationSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        BaseDetailActivity activity = (BaseDetailActivity) schedule.context;
        FavoriteLocationStore favoriteLocation = (FavoriteLocationStore) activity.getItems().get(position);
        // The icon matches the drawable CalendarEventLoader sets on each item; 1003 is passed
        // through as given.
        LocationUtil.showLocationDetail(schedule.context, favoriteLocation, R.drawable.location_schedule_icon, 1003);
    }
}
