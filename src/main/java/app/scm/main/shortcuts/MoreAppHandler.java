/*
 * Handles shortcuts to installed apps. At construction it lists every launcher activity, and
 * labels are looked up there by class name. Launching starts the stored package and class as a new
 * task. Completion is reported asynchronously: markDone builds an ApplicationInfoList, and its
 * MoreAppLoadCallback sets this handler's bit. isAvailable then checks packages against that list.
 */
package app.scm.main.shortcuts;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.scm.R;
import app.scm.common.api.packagemanager.AppListManager;
import app.scm.common.image.SystemUtils;
import app.scm.data.AppCategory;
import app.scm.data.ApplicationInfoList;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;
import app.scm.data.ShortcutFilter;
import app.scm.main.ScmApplication;

import java.util.List;

public class MoreAppHandler extends ShortCutHandler {
	final ShortCutsManager shortCutsManager;
	/**
	 * Launcher activities as ResolveInfo objects, filled by load.
	 */
	private List apps;

	public MoreAppHandler(ShortCutsManager aManager, int slotCount, AppCategory category) {
		super(aManager, slotCount, category);
		shortCutsManager = aManager;
	}

	@Override
	public void load() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// runs from the base constructor, so only the base class's manager is set yet
		PackageManager packageManager = manager.context.getPackageManager();
		apps = packageManager.queryIntentActivities(mainIntent, 0);
	}

	@Override
	public boolean isAvailable(String packageName, String className) {
		// When isDcmSalesCode holds outside standalone mode, this one activity class is reported
		// as unavailable whatever the loader holds.
		if (SystemUtils.isDcmSalesCode() && !ScmApplication.isStandaloneMode()
				&& className.equals("com.google.android.maps.driveabout.app.DestinationActivity")) {
			return false;
		} else if (loader == null) {
			return true;
		} else {
			return AppListManager.containsItem(loader, packageName);
		}
	}

	@Override
	public int getIconResId(String contentId, int viewTag) {
		return R.drawable.shortcut_icon_download;
	}

	@Override
	public String getLabel(int viewTag, int colState) {

		// Both columns return the same app label; a class name with no matching launcher activity
		// gives the unknown string.
		String className = data.getClassName(viewTag);
		switch (colState) {
		case 1:
			for (int i = 0; i < apps.size(); i++) {

				ResolveInfo app = (ResolveInfo) apps.get(i);
				String appClassName = app.activityInfo.name;
				if (appClassName.equals(className)) {

					return (String) app.activityInfo.loadLabel(shortCutsManager.context.getPackageManager());
				}
			}
			break;
		case 0:
			for (int i = 0; i < apps.size(); i++) {

				ResolveInfo app = (ResolveInfo) apps.get(i);
				String appClassName = app.activityInfo.name;
				if (appClassName.equals(className)) {

					return (String) app.activityInfo.loadLabel(shortCutsManager.context.getPackageManager());
				}
			}
			break;
		}
		return shortCutsManager.context.getString(R.string.unknown);
	}

	@Override
	public void markDone(CompletionCallback callback) {
		// Unlike the base class, no done bit is set here; MoreAppLoadCallback sets it once the
		// list reports a count.
		ListQueryListener listener = new MoreAppLoadCallback(this, callback);
		loader = new ApplicationInfoList(shortCutsManager.context, ShortcutFilter.ALL, listener);

	}

	@Override
	public boolean launch(RecordSet dataSource, int position) {
		Intent intent = new Intent();
		intent.setClassName(dataSource.getPackageName(position), dataSource.getClassName(position));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shortCutsManager.context.startActivity(intent);
		// Always returns false after starting the activity.
		return false;
	}

}
