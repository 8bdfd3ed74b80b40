package app.scm.common;

/**
 * Scrolling modes
 */
public enum ScrollMode {

	/**
	 * Scroll steps and refresh requests passed to the activity's handleScroll.
	 */
	SINGLE_DOWN,

	SINGLE_UP,

	FOUR_DOWN,

	FOUR_UP,

	FAST_DOWN,

	FAST_UP,

	UPDATE,

	DYNAMIC_UPDATE

}
