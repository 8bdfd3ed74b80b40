package app.scm.main.settings;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Install" button of the navigation-app-not-installed dialog (dialog 1): opens the store page of
 * the missing navigation app and removes the dialog.
 */
class InstallClickListener implements DialogInterface.OnClickListener {
	final SettingsSub owner;

	InstallClickListener(SettingsSub owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.removeDialog(1);
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=jp.co.aisin_aw.navi.navielite"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			owner.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
