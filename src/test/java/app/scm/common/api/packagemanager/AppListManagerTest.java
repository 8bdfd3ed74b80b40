/*
 * Checks that AppListManager delivers launcher apps to a LoadCallback. install registers fake
 * launcher activities with the shadow package manager, and a shortcut row written through
 * MediaQueries marks one of them as already added. Apps records the activity names of a delivered
 * list, and await runs the main looper until that happens. SHORTCUT_DUPLICATED must leave out the
 * added app. A second strategy started on the same manager must still deliver, this time with the
 * passed class first.
 */
package app.scm.common.api.packagemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.scm.data.AppCategory;
import app.scm.data.MediaQueries;
import app.scm.data.ShortcutList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Registers the entry for the exact MAIN and LAUNCHER intent, and gives a plain label through
	 * nonLocalizedLabel so no string resources are needed.
	 */
	private void install(String packageName, String className, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = className;
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	/** Collects one delivered list. */
	static class Apps implements LoadCallback {
		/**
		 * Stays null until onAppsLoaded runs, which is the condition await polls.
		 */
		List<String> names;

		@Override
		public void onAppsLoaded(List filteredApps) {
			names = new ArrayList<>();
			for (Object app : filteredApps)
				names.add(((ResolveInfo) app).activityInfo.name);
		}

		/**
		 * Polls at most 400 times with 5 ms sleeps, idling the main looper each time so a posted
		 * callback can run. On timeout it still returns, leaving names null for the assertions to
		 * catch.
		 */
		Apps await() throws InterruptedException {
			for (int i = 0; i < 400 && names == null; i++) {
				Thread.sleep(5);
				shadowOf(Looper.getMainLooper()).idle();
			}
			return this;
		}
	}

	@Test
	public void appsAlreadyAddedAreLeftOutAndALaterStrategyStillDelivers() throws Exception {
		install("com.example.radio", "com.example.radio.Tuner", "Radio");
		install("com.example.atlas", "com.example.atlas.Maps", "Atlas");
		// A shortcut row as wide as the projection; only slots 1, 6 and 7 are set, with the
		// category, package and class of the installed radio app.
		String[] row = new String[ShortcutList.PROJECTION.length];
		row[1] = AppCategory.MOREAPP.name();
		row[6] = "com.example.radio";
		row[7] = "com.example.radio.Tuner";
		MediaQueries.insertItem(context, row);
		AppListManager manager = new AppListManager(context);

		Apps notAdded = new Apps();
		manager.startStrategy(StrategyType.SHORTCUT_DUPLICATED, null, notAdded);
		assertEquals(List.of("com.example.atlas.Maps"), notAdded.await().names);

		Apps all = new Apps();
		// The radio class is passed here, and the expected list has it first, followed by the
		// other installed app.
		manager.startStrategy(StrategyType.ALL, "com.example.radio.Tuner", all);
		assertNotNull(all.await().names);
		assertEquals(List.of("com.example.radio.Tuner", "com.example.atlas.Maps"), all.names);
	}
}
