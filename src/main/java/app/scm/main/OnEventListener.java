/*
 * Single-method callback interface for an event, taking no arguments and returning nothing.
 */
package app.scm.main;

public interface OnEventListener
{
	public void onEvent();
}
