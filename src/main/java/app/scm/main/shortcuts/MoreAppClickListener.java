/*
 * Adds a tapped launcher app as a shortcut: its info is inserted through MediaQueries, then the
 * stack pops back by two.
 */
package app.scm.main.shortcuts;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.data.MediaQueries;

class MoreAppClickListener implements AdapterView.OnItemClickListener {
	final MoreAppAdd owner;

	MoreAppClickListener(MoreAppAdd mMoreAppAdder) {
		super();
		owner = mMoreAppAdder;
	}

	@Override
	public void onItemClick(AdapterView v, View view, int position, long id) {
		Log.v(owner.logTag15, "onItemClick:" + position);
		// Taps at positions beyond the loaded app list are ignored.
		if (position < owner.resolveList.size()) {
			owner.stack = ((StackActivity) ((BaseDetailActivity) owner.context).getParent());
			String appInfo[] = owner.getAppInfo(position);
			MediaQueries.insertItem(owner.context, appInfo);
			owner.stack.popBack(2);
		}
	}
}
