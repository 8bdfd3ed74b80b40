/*
 * Works like AmapLocalActivity but on the Google Maps MapActivity: onCreate caches the
 * "ActionData" extra, the application and its component holder. Back is forwarded to the main
 * screen as handleKey(0) and consumed, and other keys return false without calling super.
 */
package app.scm.common;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;

import com.google.android.maps.MapActivity;

public abstract class MapLocalActivity extends MapActivity implements ScrollController {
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

	/**
	 * MapActivity requires this answer, and false reports that no route is shown on the map.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		Intent intent = getIntent();
		this.intentData = intent.getSerializableExtra("ActionData");
		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
	}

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
