/*
 * Broadcast receiver that keeps the top bar's status icons current: battery broadcasts update the
 * battery icon, and connectivity broadcasts set the mobile data icon by network subtype and the
 * wifi icon by signal level. Actions it does not match leave the icons as they are.
 */
package app.scm.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import app.scm.R;

class TopBarStatusReceiver extends BroadcastReceiver {
	final TopBar topBar;
	
	TopBarStatusReceiver(TopBar topBar) {
		super();
		this.topBar = topBar;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
			// Missing extras fall back to status -1 and level 0 before reaching setBatteryIcon.
			int status = intent.getIntExtra("status", -1);
			int level = intent.getIntExtra("level", 0);
			topBar.setBatteryIcon(status, level);
		
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
			// A connected mobile network picks the data icon by its subtype; otherwise the whole
			// data layout is hidden.
			if (mobileInfo != null && mobileInfo.isConnected()) {
				topBar.setConnectionIcon(mobileInfo.getSubtype());
			} else {
				topBar.dataLayout.setVisibility(View.GONE);
			}
			
			// While wifi is disconnected, the wifi icon is hidden.
			if (wifiInfo.isConnected()) {
				topBar.wifiIcon.setVisibility(View.VISIBLE);
				WifiManager wifiManager = (WifiManager)topBar.getSystemService (Context.WIFI_SERVICE);
				// calculateSignalLevel maps the current RSSI into five levels, 0 to 4, so every
				// result has a case below, from the weakest drawable at 0 to the strongest at 4.
				final int strength = WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
				switch (strength) {
				case 4:
					topBar.wifiIcon.setImageResource(R.drawable.info_status_wifi_04);
					break;
				case 3:
					topBar.wifiIcon.setImageResource(R.drawable.info_status_wifi_03);
					break;
				case 2:
					topBar.wifiIcon.setImageResource(R.drawable.info_status_wifi_02);
					break;
				case 1:
					topBar.wifiIcon.setImageResource(R.drawable.info_status_wifi_01);
					break;
				case 0:
					topBar.wifiIcon.setImageResource(R.drawable.info_status_wifi_00);
					break;
				}
			} else {
				topBar.wifiIcon.setVisibility(View.GONE);
			}
		} else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
		}
	}
}
