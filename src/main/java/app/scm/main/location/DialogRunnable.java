/*
 * Shows dialog 3001 on the activity it wraps; geocodeAddress posts it to the UI thread when no
 * coordinates are found.
 */
package app.scm.main.location;

import android.content.Context;

import app.scm.common.BaseDetailActivity;

final class DialogRunnable implements Runnable {
	final Context context;
	
	DialogRunnable(Context context){
		this.context = context;
	}
	
	@Override
	public void run() {
		((BaseDetailActivity) context).showDialog(3001);
	}
	
}
