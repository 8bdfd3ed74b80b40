/*
 * Single-method callback interface that takes no arguments and returns nothing.
 */
package app.scm.main;

public interface OnActionListener
{
	public void onAction();
}
