/*
 * Saves the default navigation app chosen in SettingsDefaultNavi's list, whose rows follow
 * resolveInfos, with one extra row just past them that clears the choice. The save goes through
 * LocationUtil.saveDefaultNavigation with the standalone mode flag, and then the adapter redraws.
 */
package app.scm.main.settings;

import android.content.pm.ResolveInfo;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.scm.common.adapter.DelegatingAdapter;
import app.scm.main.ScmApplication;
import app.scm.main.location.LocationUtil;

class NaviAppItemClickListener implements AdapterView.OnItemClickListener
{
	final SettingsDefaultNavi navi;
	final DelegatingAdapter adapter;
	
	NaviAppItemClickListener(SettingsDefaultNavi navi, DelegatingAdapter adapter)
	{
		this.navi = navi;
		this.adapter = adapter;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		Log.v(navi.tag, "onItemClick:" + position);
		// With 3 apps, positions 0 to 2 pick an app, position 3 saves three empty strings, and
		// position 4 or more is ignored without a redraw.
		if (position <= navi.resolveInfos.size())
		{
			if (position == navi.resolveInfos.size())
			{
				String[] selectedValue = {"", "", ""};
				LocationUtil.saveDefaultNavigation(navi.context, selectedValue, ScmApplication.isStandaloneMode());
			}
			else
			{
		    ResolveInfo info = (ResolveInfo) navi.resolveInfos.get(position);
		    // The stored values are the app's label, its package and its activity class name.
		    String name = (String)info.loadLabel(navi.getPackageManager());
		    String packageName = info.activityInfo.packageName;
		    String className = info.activityInfo.name;
		    String[] selectedValue = {name, packageName, className, className};
		    LocationUtil.saveDefaultNavigation(navi.context, selectedValue, ScmApplication.isStandaloneMode());
		    // Only app rows update the static navigationMode; clearing leaves it unchanged.
		    SettingsDefaultNavi.navigationMode = position;
			}
			adapter.notifyDataSetChanged();			
		}
	}
}
