package app.scm.common.api.packagemanager;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Collections;

/**
 * Queries the launcher activities off the UI thread and sorts them by label.
 */
class LoadAppsTask implements Runnable
{
	final AppListManager manager;

	LoadAppsTask(AppListManager manager)
	{
		this.manager = manager;
	}

	@Override 
	public void run()
	{
		// MAIN with LAUNCHER matches the activities a launcher shows.
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = manager.context.getPackageManager();
		manager.resolvedApps = packageManager.queryIntentActivities(intent, 0);
		// The list is sorted before its bit is set, so the result is always in label order.
		Collections.sort(manager.resolvedApps,  new LabelComparator(this));
		// The bit is set on the handler's thread, where the other sources set theirs, so no bit is
		// lost. The result is posted there only if this bit completes the mask. Otherwise the last
		// source callback posts it.
		manager.handler.post(() -> {
			manager.loadedFlags |= manager.FLAG_QUERY;
			if(manager.loadedFlags == manager.requiredFlags)
				manager.handler.sendEmptyMessage(0);
		});
	}

}
