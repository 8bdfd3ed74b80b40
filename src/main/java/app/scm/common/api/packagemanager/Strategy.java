package app.scm.common.api.packagemanager;

import android.content.pm.ResolveInfo;

import java.util.ArrayList;

/**
 * Filter rules applied by {@link AppListManager} to the launcher activity list.
 */
public abstract class Strategy
{
	final AppListManager manager;
	String pendingName;
	/**
	 * Activity class names this strategy never lists. clearExclusions rebuilds them at every
	 * start.
	 */
	ArrayList exclusions;

	public Strategy(AppListManager manager)
	{
		this.manager = manager;
		exclusions = new ArrayList();
	}


	public abstract void setFlags();

	/**
	 * Exact, case-sensitive match on the full class name.
	 */
	protected boolean containsExclusion(String className)
	{
		boolean exists = false;
		for(int i = 0; i < exclusions.size(); i++) {
			if(((String)exclusions.get(i)).equals(className)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	public abstract void startSource();


	public abstract void reload();

	public abstract void filterApps();

	public void clearExclusions()
	{
		exclusions.clear();
	}

	/**
	 * Drops this application's own launcher activity, then filters the list.
	 */
	public void refreshFiltered()
	{  
		for(int i = 0; i < manager.resolvedApps.size(); i++) {
			ResolveInfo info = (ResolveInfo)manager.resolvedApps.get(i);
			// Only the first matching activity is removed. Breaking right after the removal avoids
			// iterating over shifted indices.
			if(manager.isOwnPackage(info.activityInfo.name)) {
				manager.resolvedApps.remove(info);
				break;
			}
		}
		filterApps();
	}

	/**
	 * Moves the activity named by pendingName to the top of the list.
	 */
	public void promotePending()
	{
		// A null or empty name means nothing is promoted.
		if((pendingName == null) || (pendingName.equals(""))) {
			return;
		}

		for(int i = 0; i < manager.resolvedApps.size(); i++) {
			ResolveInfo info = (ResolveInfo)manager.resolvedApps.get(i);
			if(pendingName.equals(info.activityInfo.name)) {
				manager.resolvedApps.remove(info);
				manager.resolvedApps.add(0, info);
				// Cleared after the move so later messages do not promote it again. If nothing
				// matches, the name stays set.
				pendingName = null;
				return;
			}
		}
	}
}
