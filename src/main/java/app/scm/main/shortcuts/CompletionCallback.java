/*
 * Signals that every handler counted by a shortcut load has finished.
 */
package app.scm.main.shortcuts;

public interface CompletionCallback {
	public void onComplete();
}
