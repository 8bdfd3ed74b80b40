/*
 * Waits for the launcher query and the MOREAPP shortcut list, then keeps the activities whose
 * class name is absent from that list, so activities already in it are not offered again.
 */
package app.scm.common.api.packagemanager;

import android.content.pm.ResolveInfo;

import app.scm.data.AppCategory;
import app.scm.data.ShortcutList;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * Lists the launcher activities that are not already in the shortcut list.
 */
class ShortcutDuplicatedStrategy extends Strategy {
	final AppListManager manager3;

	ShortcutDuplicatedStrategy(AppListManager manager)
	{
		super(manager);
		manager3 = manager;
	}
    
	@Override
	public void setFlags(){
		manager3.requiredFlags |= manager3.FLAG_QUERY;
		// The required mask becomes 3: the query plus the primary list.
		manager3.requiredFlags |= manager3.FLAG_PRIMARY;
	}

	@Override
	public void startSource()
	{
		// MoreAppCallback sets the primary bit when this list delivers its results.
		manager3.primarySource = new ShortcutList(manager3.context, AppCategory.MOREAPP.name(), new MoreAppCallback(this));
	}

	@Override
	public void reload(){
		manager3.loadApps();
	}

	@Override
	public void filterApps(){
		manager3.filteredApps = new ArrayList();
		for(int i = 0; i < manager3.resolvedApps.size(); i++){
			ResolveInfo resolveInfo=(ResolveInfo)manager3.resolvedApps.get(i);
			// Matching is by activity class name, so two activities of one package are judged
			// separately.
			if (!manager3.containsPrimaryName(resolveInfo.activityInfo.name) && !this.containsExclusion(resolveInfo.activityInfo.name))
			{
				manager3.filteredApps.add(manager3.resolvedApps.get(i));
			}
		}
	}
		
	@Override
	public void clearExclusions() 
	{
		super.clearExclusions();
		// These are the same three exclusions AllStrategy uses, added only outside standalone
		// mode.
		if(!ScmApplication.isStandaloneMode()){
		    exclusions.add("com.google.android.maps.PlacesActivity");
		    exclusions.add("com.google.android.maps.MapsActivity");
		    exclusions.add("com.google.android.maps.LatitudeActivity");
		}
	}
}
