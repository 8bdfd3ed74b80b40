/*
 * Polls the foreground task twice a second on its own thread. When another app's activity is on
 * top, it brings ScmMain back to the front unless auto start is enabled or the top package or
 * class name matches an entry in the app's dbArray. start sets running before the thread begins,
 * and stopMonitoring clears it so the loop ends after its current pass. Seeing the launcher
 * package on top also ends the loop.
 */
package app.scm.main;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

class ActivityMonitorThread extends Thread {
	final ScmApplication app;
	private final ActivityManager activityManager;
	private final String ownPackageName;
	boolean running = false;

	public ActivityMonitorThread(ScmApplication application, Context context) {
		super();
		this.app = application;
		this.activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The context is cast to Application, so the constructor throws ClassCastException unless
		// an Application instance is passed.
		this.ownPackageName = ((Application) context).getPackageName();
	}

	public void stopMonitoring() {
		running = false;
	}

	@Override
	public void run() {
		super.run();
		Log.v("ActivityMonitor", "Activity monitor thread is started");
		while (running) {
			// Only the top task is requested.
			List<RunningTaskInfo> info = activityManager.getRunningTasks(1);
			// The list may be empty: newer systems show only the app's own tasks.
			RunningTaskInfo task = info.isEmpty() ? null : info.get(0);
			String packageName = task == null ? null : task.topActivity.getPackageName();
			String processName = task == null ? null : task.topActivity.getClassName();
			// A null package (empty task list) or this app's own package on top means nothing is
			// done in this pass.
			if (packageName != null && !packageName.equals(ownPackageName)) {
				if (packageName.equals("com.android.launcher")) {
					stopMonitoring();
				} else {
					// debugMode is recomputed on every pass: it is reset to false, then set true
					// if any dbArray entry equals the top package or top class name. For example,
					// listing the top package in dbArray leaves that app in front.
					if (!app.autoStartEnabled) {
						app.debugMode = false;
						for (String debug : app.dbArray) {
							if (packageName.equals(debug)
									|| processName.equals(debug))
								app.debugMode = true;
						}
						if (!app.debugMode) {
							Intent i = new Intent();
							i.setClass(app.getApplicationContext(),
									ScmMain.class);
							// NEW_TASK is needed because startActivity is called on the
							// Application, not on an Activity.
							i.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK
									| Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								app.startActivity(i);
							} catch (Exception e) {
								Log.e("ActivityMonitor", e.getMessage());
							}
						}
					}
				}
			}
			try {
				// The 500 ms sleep sets the polling rate; an interrupt is only printed, and the
				// loop keeps going while running is true.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public synchronized void start() {
		// running must be true before super.start, or the new thread could read false and leave
		// the loop at once.
		running = true;
		super.start();
	}
}
