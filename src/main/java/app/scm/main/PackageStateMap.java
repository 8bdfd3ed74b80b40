/*
 * Seeds a raw HashMap with false for each package name that InstalledAppChecker queries, so every
 * lookup finds a value before any scan. The keys must match the names used in those queries and in
 * NAVI_PACKAGES exactly, or the unboxing casts there will meet a missing value.
 */
package app.scm.main;

import java.util.HashMap;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
final class PackageStateMap extends HashMap {

	PackageStateMap() {
		super();
		this.put("jp.co.aisin_aw.navi.navielite", false);
		this.put("jp.co.aisin_aw.navi.navielite_eu", false);
		this.put("jp.co.aisin_aw.navi.navielite_na", false);
		this.put("jp.co.aisin_aw.navi.navielite_th", false);
		this.put("jp.co.aisin_aw.navi.navielite_cn", false);
		this.put("jp.co.aisin_aw.navi.navielite_me", false);
		this.put("com.sec.android.app.podcast", false);
		this.put("radiotime.player", false);
		this.put("tunein.player", false);
		this.put("com.ensight.android.internetradio", false);
		this.put("com.skt.skaf.l001mtm091", false);
		this.put("kt.navi", false);
		this.put("com.mnsoft.mappy", false);
	}

}
