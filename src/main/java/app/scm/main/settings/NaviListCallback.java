/*
 * Receives the loaded app list and stores it in resolveInfos before calling setupAdapter;
 * NaviAppItemClickListener later indexes that same list by row position.
 */
package app.scm.main.settings;

import android.content.pm.ResolveInfo;

import java.util.List;

import app.scm.common.api.packagemanager.LoadCallback;

class NaviListCallback implements LoadCallback
{
	final SettingsDefaultNavi navi;
	
	NaviListCallback(SettingsDefaultNavi navi)
	{
		this.navi = navi;
	}
	
	public void onAppsLoaded(List appList) 
	{
		navi.resolveInfos = appList;
	  navi.setupAdapter();
	}

}
