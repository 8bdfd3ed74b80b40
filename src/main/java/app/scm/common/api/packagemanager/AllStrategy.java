/*
 * Requires only the launcher query, so the result is sent as soon as that query reports back.
 */
package app.scm.common.api.packagemanager;

import android.content.pm.ResolveInfo;

import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * Lists every launcher activity except the excluded ones.
 */
class AllStrategy extends Strategy
{
	final AppListManager manager2;

	AllStrategy(AppListManager manager)
	{
		super(manager);
		manager2 = manager;
	}

	@Override
	public void setFlags()
	{
		manager2.requiredFlags |= manager2.FLAG_QUERY;
	}

	@Override
	public void startSource()
	{}

	@Override
	public void reload()
	{
		manager2.loadApps();

	}

	@Override
	public void filterApps()
	{
		// Each call starts a new list, so earlier results are not kept; the order follows the
		// label-sorted query.
		manager2.filteredApps = new ArrayList();
		for(int i = 0; i < manager2.resolvedApps.size(); i++) {
			
			if (!this.containsExclusion(((ResolveInfo)manager2.resolvedApps.get(i)).activityInfo.name)) {
				manager2.filteredApps.add(manager2.resolvedApps.get(i));
			}
		}
	}
	
	@Override
	public void clearExclusions() 
	{
		super.clearExclusions();
		// In standalone mode the exclusion list stays empty; otherwise three fixed activity class
		// names are dropped.
		if (!ScmApplication.isStandaloneMode()) {
			exclusions.add("com.google.android.maps.PlacesActivity");
			exclusions.add("com.google.android.maps.MapsActivity");
			exclusions.add("com.google.android.maps.LatitudeActivity");
		}
	}
}
