package app.scm.data;

/**
 * Which contacts a ContactLoader reads: the starred ones, or those whose name holds a search text.
 */
public enum ContactGroup {
	CONTACT_FAVORITE, SEARCH
}
