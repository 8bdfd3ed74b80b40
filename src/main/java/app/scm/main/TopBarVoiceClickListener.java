/*
 * Disables the tapped view, then opens the Voice activity for a result with request code 0. If
 * starting fails, the exception is printed and the view is not re-enabled here.
 */
package app.scm.main;

import android.content.Intent;
import android.view.View;

import app.scm.main.voice.Voice;

class TopBarVoiceClickListener implements View.OnClickListener {

	final TopBar topBar;

	TopBarVoiceClickListener(TopBar instance) {
		topBar = instance;
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		Intent intent = new Intent(topBar.context, Voice.class);
		try {
			topBar.startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
