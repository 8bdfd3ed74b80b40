/*
 * Resets the given activity's scroll state when run. The activity must implement ScrollController,
 * or the cast throws ClassCastException.
 */
package app.scm.main;

import android.app.Activity;

import app.scm.common.ScrollController;

class DisclaimerAgreeRunnable implements Runnable {
	
	final DisclaimerAgreeClickListener owner;
	final Activity activity;
	
	DisclaimerAgreeRunnable(DisclaimerAgreeClickListener instance, Activity top){
		this.owner = instance;
		this.activity = top;
	}
	
	@Override
	public void run() {
		((ScrollController) activity).reset();
	}
}
