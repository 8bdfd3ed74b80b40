/*
 * Adds intent start data to ScmBaseActivity: onCreate reads the "ActionData" extra and clears the
 * motion callback, and back goes to the main screen under its own log tag.
 */
package app.scm.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

public abstract class ScmLocalActivity extends ScmBaseActivity implements ScrollController {
	String tag2 = "LocalActivity";
	private Object intentData = null;

	public Object getIntentData() {
		return this.intentData;
	}

	@Override
	public void refresh() {
	};

	@Override
	public void onCreate(Bundle state) {
		// Must run first, because the base onCreate sets app, which clearScmCallback uses.
		super.onCreate(state);
		Intent intent = getIntent();
		intentData = intent.getSerializableExtra("ActionData");
		// clear ScmCallback
		clearScmCallback();
	}

	@Override
	public void onDestroy() {
		Log.v(tag2, "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v(tag2, "onKeyDown");
			components.getMain().handleKey(0);
			ret = true;
		}
		return ret;
	}
}
