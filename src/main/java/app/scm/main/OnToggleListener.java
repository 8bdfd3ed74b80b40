/*
 * Callback that receives a checked state and returns a boolean to its caller.
 */
package app.scm.main;

public interface OnToggleListener {
	public boolean onToggle(boolean checked);
}
