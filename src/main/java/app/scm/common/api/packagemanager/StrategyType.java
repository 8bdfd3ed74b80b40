/*
 * Keys that AppListManager.startStrategy uses to choose one of its four strategies.
 */
package app.scm.common.api.packagemanager;

/**
 * @see AppListManager
 */
public enum StrategyType
{
	ALL,
	SHORTCUT_DUPLICATED,
	NAVIGATION_WHITELIST,
	SHORTCUT_WHITELIST;
}
