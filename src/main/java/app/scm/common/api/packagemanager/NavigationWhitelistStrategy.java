/*
 * Waits for both the launcher query and an ApplicationInfoList built with
 * ShortcutFilter.IS_NAVIGATION, then keeps the activities whose package appears in that list.
 */
package app.scm.common.api.packagemanager;

import android.content.pm.ResolveInfo;

import app.scm.common.image.SystemUtils;
import app.scm.data.ApplicationInfoList;
import app.scm.data.ShortcutFilter;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * Lists the launcher activities whose package is in the navigation list.
 */
class NavigationWhitelistStrategy extends Strategy {
	final AppListManager manager5;


	NavigationWhitelistStrategy(AppListManager manager)
	{
		super(manager);
		this.manager5 = manager;
	}


	@Override
	public void setFlags()
	{
		// The required mask becomes 1 | 2 = 3.
		manager5.requiredFlags |= manager5.FLAG_QUERY;
		manager5.requiredFlags |= manager5.FLAG_PRIMARY;
	}

	@Override
	public void startSource()
	{
		// Replaces the manager's primary source, which containsPrimaryPackage reads during
		// filtering.
		manager5.primarySource = new ApplicationInfoList(manager5.context, ShortcutFilter.IS_NAVIGATION, new NavigationCallback(this));
	}

	@Override
	public void reload()
	{
		manager5.loadApps();
	}

	@Override
	public void filterApps()
	{
		manager5.filteredApps = new ArrayList();
		for(int i = 0; i < manager5.resolvedApps.size(); i++)
		{
			ResolveInfo resolveInfo=(ResolveInfo)manager5.resolvedApps.get(i);
			// The package is matched against the list, while the exclusion check uses the activity
			// class name.
			if (manager5.containsPrimaryPackage(resolveInfo.activityInfo.packageName)
					&& !this.containsExclusion(resolveInfo.activityInfo.name)){
				manager5.filteredApps.add(manager5.resolvedApps.get(i));
			}
		}
	}

	@Override
	public void clearExclusions()
	{
		super.clearExclusions();
		// Outside standalone mode, three fixed activity names are excluded, plus a fourth when
		// isDcmSalesCode is true.
		if (!ScmApplication.isStandaloneMode()) {
			exclusions.add("com.google.android.maps.PlacesActivity");
			exclusions.add("com.google.android.maps.MapsActivity");
			exclusions.add("com.google.android.maps.LatitudeActivity");
			if (SystemUtils.isDcmSalesCode()) {
				exclusions.add("com.google.android.maps.driveabout.app.DestinationActivity");
			}
		}
	}

}
