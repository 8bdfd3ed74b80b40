package app.scm.main;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by ScmApplication.onCreate: writes each activity's lifecycle steps to the debug log.
 */
class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	final ScmApplication application;

	LifecycleCallbacks(ScmApplication application) {
		this.application = application;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		DebugLog.logDebug(application, "onActivityCreated " + activity.getClass().getName());
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		DebugLog.logDebug(application, "onActivityResumed " + activity.getClass().getName());
	}

	@Override
	public void onActivityPaused(Activity activity) {
		DebugLog.logDebug(application, "onActivityPaused " + activity.getClass().getName());
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		DebugLog.logDebug(application, "onActivityDestroyed " + activity.getClass().getName());
	}
}
