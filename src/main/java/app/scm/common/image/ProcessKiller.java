/*
 * Polls the running processes and restarts the app's package through ActivityManager once this
 * app's process reports importance IMPORTANCE_BACKGROUND or above. SystemUtils.restartApp runs it
 * on its own thread.
 */
package app.scm.common.image;

import android.app.ActivityManager;
import android.content.Context;

final class ProcessKiller implements Runnable {
    final Context context;

    ProcessKiller(Context ctx) {
        context = ctx;
    }

    @Override
    public void run() {
        final ActivityManager activityMgr = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        final String packageName = context.getApplicationInfo().processName;

        // This loop has no exit condition. Both breaks end only the scan of the current process
        // list, and Thread.yield is the only pause between scans.
        for (; ; ) {
            for (ActivityManager.RunningAppProcessInfo processInfo :
                    activityMgr.getRunningAppProcesses()) {
                if (processInfo.processName.equals(packageName)) {
                    if (processInfo.importance >=
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                        activityMgr.restartPackage(context.getPackageName());
                        break;
                    }

                    Thread.yield();
                    break;
                }
            }
        }
    }
}
