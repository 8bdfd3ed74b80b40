/*
 * Reports whether either the mobile or the Wi-Fi network is connected, asking ConnectivityManager
 * about each type.
 */
package app.scm.common.image;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {
	/** Check if network has connection. */
	public static boolean isNetworkConnected(Context ctx) {
		ConnectivityManager conManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo, as on a device without that network type, counts as not connected.
		boolean mobileNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
		boolean wifiNetwork = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null && conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
		return (mobileNetwork || wifiNetwork);
	}
}
