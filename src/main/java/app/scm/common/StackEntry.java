package app.scm.common;

import android.view.View;

/**
 * StackEntry
 */
class StackEntry {

	/** Stack entry */
	View view;
	/**
	 * LocalActivityManager id, which is the class name given to the push methods.
	 */
	String activityId;
}
