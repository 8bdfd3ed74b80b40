/*
 * Base for screens built on the superclass: onCreate caches the launching intent's "ActionData"
 * extra, the application and its component holder. A back key press is handed to the main screen
 * as handleKey(0) and reported as consumed, while other keys return false. reset and refresh are
 * empty ScrollController hooks.
 */
package app.scm.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;

public abstract class AmapLocalActivity extends com.amap.mapapi.map.d implements ScrollController {
	String tag = "LocalActivity";
	private Object intentData = null;
	public ScmApplication app;
	public ScmComponents components;

	public Object getIntentData() {
		return this.intentData;
	}

	@Override
	public void reset() {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		Intent intent = getIntent();
		// Null when the launcher put no ActionData extra, and getIntentData then returns null.
		this.intentData = intent.getSerializableExtra("ActionData");
		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v(tag, "onKeyDown");
			app = (ScmApplication) getApplication();
			components = app.getMainActivityHolder();
			ScmMain main = components.getMain();
			main.handleKey(0);
			ret = true;
		}
		return ret;
	}

}
