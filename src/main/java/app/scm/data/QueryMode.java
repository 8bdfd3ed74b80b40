package app.scm.data;

/**
 * Which calls a RecentCallQuery reads: every call, or only the missed calls not yet seen.
 */
public enum QueryMode {
	RECENT, RECENT_MISSED
}
