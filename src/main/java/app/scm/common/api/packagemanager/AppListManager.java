/*
 * startStrategy picks one of four strategies, sets its required bits, starts the launcher query on
 * a new thread and starts the strategy's own lists. Each loader ORs its bit into loadedFlags, and
 * whichever loader makes that mask equal requiredFlags sends message 0 to ResultHandler, which
 * filters the list and calls back. Strategies and callbacks read and write the manager's fields
 * directly as shared state.
 */
package app.scm.common.api.packagemanager;

import android.content.Context;
import android.os.Handler;

import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the launcher activities and filters them through the selected strategy.
 * The result is delivered once every source required by the strategy has loaded.
 */
public class AppListManager
{
	final Context context;
	final private String userKey;
	/**
	 * Maps each StrategyType to a single Strategy instance, built once in the constructor.
	 */
	HashMap strategies;
	int loadedFlags = 0;
	/**
	 * These are the bits of requiredFlags and loadedFlags: the query is 1, the primary list 2 and
	 * the secondary list 4, so a strategy needing all three waits for 7.
	 */
	public final int FLAG_QUERY = 1;
	public final int FLAG_PRIMARY = 2;
	public final int FLAG_SECONDARY = 4;
	public int requiredFlags = 0;
	public final int FLAG_NONE = 0;
	Strategy strategy;
	LoadCallback callback;
	List resolvedApps;
	List filteredApps;
	RecordSet primarySource, secondarySource;
	/**
	 * Created on the constructing thread, so its messages are handled on that thread's looper.
	 */
	final Handler handler = new ResultHandler(this);

	public AppListManager(Context context)
	{
		this.context = context;
		// The application's own launch activity name, which isOwnPackage compares against activity
		// class names.
		userKey = SystemUtils.getOwnLaunchActivityName(this.context);
		strategies = new HashMap();
		strategies.put(StrategyType.ALL, new AllStrategy(this)); 
		strategies.put(StrategyType.SHORTCUT_DUPLICATED, new ShortcutDuplicatedStrategy(this));
		strategies.put(StrategyType.SHORTCUT_WHITELIST,new ShortcutWhitelistStrategy(this));
		strategies.put(StrategyType.NAVIGATION_WHITELIST, new NavigationWhitelistStrategy(this));

	}

	final void loadApps()
	{
		Thread thread = new Thread(new LoadAppsTask(this));
		thread.start();
	}

	/**
	 * Matches on getField2 of each record; unlike the instance lookups, it takes its source as an
	 * argument.
	 */
	public static boolean containsItem(RecordSet source, String className)
	{
		boolean exists = false;
		for(int i = 0; i < source.getCount(); i++) {
			if(source.getField2(i).equals(className)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	/**
	 * Primary names are compared through getClassName, while primary and secondary packages are
	 * compared through getField2.
	 */
	final boolean containsPrimaryName(String className)
	{
		boolean exists = false;
		for(int i = 0; i < primarySource.getCount(); i++) {
			if(primarySource.getClassName(i).equals(className)) {
				exists = true;
				break;

			}
		}
		return exists;
	}

	final boolean containsSecondaryPackage(String candidate)
	{
		boolean exists = false;
		for(int i = 0; i < secondarySource.getCount(); i++) {
			if(secondarySource.getField2(i).equals(candidate)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	final boolean containsPrimaryPackage(String className)
	{
		boolean exists = false;
		for(int i = 0; i < primarySource.getCount(); i++) {
			if(primarySource.getField2(i).equals(className)) {
				exists = true;
				break;
			}
		}
		return exists;
	}

	final boolean isOwnPackage(String candidate)
	{
		return userKey.equals(candidate);
	}

	public void startStrategy(StrategyType strategyName, String pendingName, LoadCallback callBack)
	{
		strategy = (Strategy) strategies.get(strategyName); 
		callback = callBack;
		// Both masks are cleared before any loader starts, so bits from an earlier run do not count
		// toward this one.
		loadedFlags = FLAG_NONE;
		requiredFlags = FLAG_NONE;
		// setFlags must complete before any loader starts, because a loader finishing against a
		// partial mask could match it and send the result early.
		strategy.setFlags();
		strategy.clearExclusions();
		strategy.reload();
		strategy.pendingName = pendingName;
		strategy.startSource();
	}
}
