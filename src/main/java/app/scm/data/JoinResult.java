package app.scm.data;

/**
 * One step of a CursorJoiner: the key exists only on the left, only on the right, or on both.
 */
public enum JoinResult {
	LEFT, RIGHT, BOTH
}
