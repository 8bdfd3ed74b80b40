package app.scm.common.api.packagemanager;

import java.util.List;

/**
 * Receives the filtered launcher activities.
 */
public interface LoadCallback {

	/**
	 * Called on the handler's thread with the filtered list, in label order, with the pending
	 * activity first when it is present.
	 */
	public void onAppsLoaded(List filteredApps);
}
