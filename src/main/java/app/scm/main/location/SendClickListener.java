/*
 * Click handler that disables the pressed view, keeps it as the activity's selectedView and opens
 * the place detail for its stored item; while disabled, further taps on that view do nothing.
 */
package app.scm.main.location;

import android.view.View;
import android.view.View.OnClickListener;

import app.scm.common.favorite.FavoriteLocationStore;

class SendClickListener implements OnClickListener {
SendClickListener(final LocationMapChina mapActivity, final FavoriteLocationStore item) {
	this.mapActivity = mapActivity;
	this.item = item;

}

@Override
public void onClick(View v) {
	v.setEnabled(false);
	mapActivity.selectedView = v;
	mapActivity.showPlaceDetail(item);
}

final LocationMapChina mapActivity;
final FavoriteLocationStore item;
};
