/*
 * Wraps the previous default uncaught exception handler. On an uncaught exception it stops SCM,
 * broadcasts the MirrorLink shutdown action, and then passes the exception on.
 */
package app.scm.main;

import android.content.Intent;

class ShutdownExceptionHandler implements Thread.UncaughtExceptionHandler {

	final ScmApplication app;
	final Thread.UncaughtExceptionHandler defaultHandler;

	ShutdownExceptionHandler(ScmApplication application,
			Thread.UncaughtExceptionHandler defaultHandler) {
		this.app = application;
		this.defaultHandler = defaultHandler;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		app.stopScm();
		Intent appMirrorLinkFinish = new Intent(
				"samsung.intent.action.SHUTDOWN_MIRRORLINK");
		app.sendBroadcast(appMirrorLinkFinish);
		DebugLog.logDebug(this, "samsung.intent.action.SHUTDOWN_MIRRORLINK"
				+ "is sent!!");
		// releaseResources runs only if the wrapped handler returns rather than ending the
		// process.
		defaultHandler.uncaughtException(thread, throwable);
		app.releaseResources();
	}
}
