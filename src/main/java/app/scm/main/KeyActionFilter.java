/*
 * A predicate over NavKey values. BottomBarHomeClickListener skips its own handling when this
 * returns true for BACK.
 */
package app.scm.main;

public interface KeyActionFilter {
	public boolean accepts(NavKey code);
}
