/*
 * Base screen activity that caches the application, the component holder and the call-state
 * listener registry in onCreate. A callback given to attachService is added to that registry and
 * removed again in onDestroy, so it stays registered for the activity's life. reset clears the
 * application's motion callback, and back goes to the main screen.
 */
package app.scm.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.service.CallStateCallback;
import app.scm.service.CallStateListener;

public abstract class ScmBaseActivity extends Activity implements ScrollController {

	/** application **/
	public ScmApplication app;
	public ScmComponents components;
	String tag = "ScmBaseActivity";
	private CallStateListener serviceRegistrar = null;
	private CallStateCallback boundService = null;

	/**
	 * Registration needs onCreate to have set serviceRegistrar first; a call made before that only
	 * records the service.
	 */
	public void attachService(CallStateCallback service) {
		this.boundService = service;
		if (serviceRegistrar != null) {
			serviceRegistrar.addListener(service);
		}
	}

	/**
	 * StackActivity calls reset on each push and pop, so the motion callback is cleared whenever
	 * this screen becomes the top.
	 */
	@Override
	public void reset() {
		clearScmCallback();
	}

	protected void clearScmCallback() {
		app.setMotionCallback((OnToggleListener)null);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
		serviceRegistrar = app.getPhoneStateListener();
	}

	@Override
	public void onDestroy() {
		Log.v(tag, "onDestroy");
		super.onDestroy();
		if (boundService != null)
			serviceRegistrar.removeListener(boundService);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v(tag, "onKeyDown");
			ScmMain main = components.getMain();
			main.handleKey(0);
			ret = true;
		}
		return ret;
	}
}
