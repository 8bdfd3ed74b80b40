/*
 * Needs three loads: the launcher query, the MOREAPP shortcut list as the primary source and an
 * ApplicationInfoList with ShortcutFilter.ALL as the secondary source. The result is sent only
 * when the mask reaches 1 | 2 | 4 = 7.
 */
package app.scm.common.api.packagemanager;

import android.content.pm.ResolveInfo;

import app.scm.common.image.SystemUtils;
import app.scm.data.AppCategory;
import app.scm.data.ApplicationInfoList;
import app.scm.data.ShortcutFilter;
import app.scm.data.ShortcutList;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * A {@link Strategy} listing the whitelisted launcher activities that are not
 * already in the shortcut list.
 */
class ShortcutWhitelistStrategy extends Strategy
{
	final AppListManager manager4;

	ShortcutWhitelistStrategy(AppListManager manager)
	{
		super(manager);
		this.manager4 = manager;
	}


	@Override
	public void setFlags()
	{
		manager4.requiredFlags |= manager4.FLAG_QUERY;
		manager4.requiredFlags |= manager4.FLAG_PRIMARY;
		manager4.requiredFlags |= manager4.FLAG_SECONDARY;
	}

	@Override
	public void startSource()
	{
		// Each list has its own callback setting its own bit, so the lists may finish in any
		// order.
		manager4.primarySource = new ShortcutList(manager4.context, AppCategory.MOREAPP.name(), new WhitelistPrimaryCallback(this));
	    manager4.secondarySource = new ApplicationInfoList(manager4.context, ShortcutFilter.ALL, new WhitelistSecondaryCallback(this));
	}

	@Override
	public void reload()
	{
		manager4.loadApps();
	}

	@Override
	public void filterApps()
	{
		manager4.filteredApps = new ArrayList();
		for(int i = 0; i < manager4.resolvedApps.size(); i++)
		{
			ResolveInfo resolveInfo=(ResolveInfo)manager4.resolvedApps.get(i);
			// An activity stays only if its class name is not already in the shortcut list, its
			// package appears in the secondary list and it is not excluded; for example, an
			// activity already in the shortcut list is dropped even when its package is listed.
			if(!manager4.containsPrimaryName(resolveInfo.activityInfo.name)
			&& manager4.containsSecondaryPackage(resolveInfo.activityInfo.packageName)
			&& ! containsExclusion(resolveInfo.activityInfo.name)){ 
				manager4.filteredApps.add(manager4.resolvedApps.get(i));
			}
		}
	}
	
	@Override
	public void clearExclusions()
	{
		super.clearExclusions();
		// The single exclusion applies only outside standalone mode and only when isDcmSalesCode
		// is true.
		if (!ScmApplication.isStandaloneMode() && SystemUtils.isDcmSalesCode()) {
			exclusions.add("com.google.android.maps.driveabout.app.DestinationActivity");
		}
	}

}
