/*
 * Keeps a process-wide record of which known navigation, radio and podcast packages are installed
 * and enabled, in a static PackageStateMap seeded with false for each. Constructing an instance
 * scans the installed applications and sets entries to true, and the static is...Installed queries
 * then read that map. Under a China sales code, the scan also records an AutoNavi navigator
 * package name. Because the map and name are static, values from an earlier scan or from the
 * setters persist across instances.
 */
package app.scm.main;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import app.scm.common.image.SystemUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class InstalledAppChecker {

	/**
	 * These are the same names as the first six PackageStateMap keys; isNaviLitePackage and
	 * getInstalledNaviLitePackage search them in this order.
	 */
	public static final String[] NAVI_PACKAGES = {
			"jp.co.aisin_aw.navi.navielite",
			"jp.co.aisin_aw.navi.navielite_eu",
			"jp.co.aisin_aw.navi.navielite_na",
			"jp.co.aisin_aw.navi.navielite_th",
			"jp.co.aisin_aw.navi.navielite_cn",
			"jp.co.aisin_aw.navi.navielite_me",
	};

	/**
	 * This is a raw map holding Boolean values. The (boolean) casts in the queries unbox, and
	 * throw NullPointerException for a key with no value, so every queried key must be present, as
	 * the PackageStateMap constructor ensures.
	 */
	private static final HashMap packageStates = new PackageStateMap();
	/**
	 * This default is returned until a scan or setNavigatorKeyboardPackage replaces it.
	 */
	private static String navigatorKeyboardPackage = "com.autonavi.xmgd.navigator.keyboard";

	public InstalledAppChecker(Context context) {
		scanInstalledPackages(context);
	}

	public static String getNavigatorKeyboardPackage() {
		return navigatorKeyboardPackage;
	}

	private void scanInstalledPackages(Context context) {
		// appCount starts at the number of tracked keys (13 with the seeded map) and drops by one
		// for each tracked package found; the loop breaks only once it falls below zero.
		int appCount = packageStates.size();
		final List<ApplicationInfo> appList;
		final PackageManager pm = context.getPackageManager();
		appList = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		final Iterator<ApplicationInfo> iterator = appList.iterator();
		while (iterator.hasNext()) {
			final ApplicationInfo info = iterator.next();
			// Check AutoNavi
			if (SystemUtils.isChinaSalesCode()) {
				String packageName = info.packageName;
				// Any installed package whose name contains this text replaces the stored keyboard
				// package, so with several matches the last one listed wins.
				if (packageName.contains("com.autonavi.xmgd.navigator")) {
					if(packageName != null){
						setNavigatorKeyboardPackage(packageName);
					}
					Log.v("AUTONAVI", "AutoNavi Package Name : " + packageName);
				}
			}
			if (packageStates.containsKey(info.packageName)) {
				final int status = pm
						.getApplicationEnabledSetting(info.packageName);
				// ENABLED or DEFAULT counts as present. A disabled package keeps its current
				// value, which is false from the seed unless setPackageState changed it.
				if (status == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
						|| status == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
					packageStates.put(info.packageName, true);
				}
				appCount--;
			}
			if (appCount < 0) {
				break;
			}
		}
	}

	public static void setNavigatorKeyboardPackage(String name) {
		navigatorKeyboardPackage = name;
	}

	/**
	 * This can overwrite a scanned result or add a key that no query reads.
	 */
	public static void setPackageState(String packageName, boolean set) {
		packageStates.put(packageName, set);
	}

	/**
	 * Returns true if any of the six navielite entries is true; they are checked in order and
	 * evaluation stops at the first true one.
	 */
	public static boolean isNaviLiteInstalled() {
		return (boolean) packageStates.get("jp.co.aisin_aw.navi.navielite")
				|| (boolean) packageStates
						.get("jp.co.aisin_aw.navi.navielite_eu")
				|| (boolean) packageStates
						.get("jp.co.aisin_aw.navi.navielite_na")
				|| (boolean) packageStates
						.get("jp.co.aisin_aw.navi.navielite_th")
				|| (boolean) packageStates
						.get("jp.co.aisin_aw.navi.navielite_cn")
				|| (boolean) packageStates
						.get("jp.co.aisin_aw.navi.navielite_me");
	}

	/**
	 * Uses exact, case-sensitive matching. For example, "jp.co.aisin_aw.navi.navielite_eu" gives
	 * true, while the shorter "jp.co.aisin_aw.navi" gives false. A null pkgName throws
	 * NullPointerException.
	 */
	public static boolean isNaviLitePackage(String pkgName) {
		boolean result = false;
		final int length = NAVI_PACKAGES.length;
		for (int i = 0; i < length; i++) {
			if (pkgName.equals(NAVI_PACKAGES[i])) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static boolean isPodcastInstalled() {
		return (boolean) packageStates.get("com.sec.android.app.podcast");
	}

	public static boolean isRadioTimeInstalled() {
		return (boolean) packageStates.get("radiotime.player");
	}

	public static boolean isTuneInInstalled() {
		return (boolean) packageStates.get("tunein.player");
	}

	public static boolean isEnsightInstalled() {
		return (boolean) packageStates.get("com.ensight.android.internetradio");
	}

	public static boolean isSktInstalled() {
		return (boolean) packageStates.get("com.skt.skaf.l001mtm091");
	}

	public static boolean isKtNaviInstalled() {
		return (boolean) packageStates.get("kt.navi");
	}

	public static boolean isMappyInstalled() {
		return (boolean) packageStates.get("com.mnsoft.mappy");
	}

	/**
	 * Returns the first NAVI_PACKAGES entry marked true, or null if none is. With both _eu and _na
	 * enabled, it returns _eu.
	 */
	public static String getInstalledNaviLitePackage() {
		String pkg = null;
		final int length = NAVI_PACKAGES.length;
		for (int i = 0; i < length; i++) {
			if ((boolean) packageStates.get(NAVI_PACKAGES[i])) {
				pkg = NAVI_PACKAGES[i];
				break;
			}
		}
		return pkg;
	}
}
