package app.scm.main;

import android.view.View;

/**
 * One entry of an activity stack: the decor view of the activity run under id by a
 * LocalActivityManager. ScmMain's entries also carry a type (1 = a StackActivity) and whether the
 * entry is unique (kept and reused) or rebuilt on each open; StackActivity's entries use the
 * class name as id.
 */
public class StackEntry {

	public View view;
	public String id;
	public int type;
	public boolean unique;

	public StackEntry() {
	}

	public StackEntry(int type, boolean unique, String id) {
		this.type = type;
		this.unique = unique;
		this.id = id;
	}
}
