package app.scm.common;

import android.app.Activity;

import app.scm.main.BottomBar;
import app.scm.main.ScmMain;
import app.scm.main.TopBar;
import app.scm.main.home.Home;
import app.scm.main.settings.Settings;

/**
 * the class which keeps components appear on application
 */
public class ScmComponents {
	/**
	 * The four constructor fields are fixed once built. home is set separately.
	 */
	private final TopBar topBar;
	private final BottomBar bottomBar;
	private final Settings settings;
	private final ScmMain main;
	private Home home;

	/**
	 * ScmComponents
	 * 
	 * @param topBar
	 *          the topbar
	 * @param bottomBar
	 *          bottombar
	 * @param settings
	 *          settings
	 * @param main
	 *          scm main
	 */
	public ScmComponents(TopBar topBar, BottomBar bottomBar, Settings settings, ScmMain main) {
		this.topBar = topBar;
		this.bottomBar = bottomBar;
		this.settings = settings;
		this.main = main;
	}

	/**
	 * getHome
	 * 
	 * @return the home
	 */
	public Home getHome() {
		// Returns null until setHome has been called.
		return home;
	}

	/**
	 * setHome
	 * 
	 * @param home
	 *          the home
	 */
	public void setHome(Home home) {
		this.home = home;
	}

	/** @return the bottombar */
	public BottomBar getBottomBar() {
		return bottomBar;
	}

	/** @return the main */
	public ScmMain getMain() {
		return main;
	}

	/** @return the topbar */
	public TopBar getTopBar() {
		return topBar;
	}

	/** Same as {@link #getMain()}. */
	public ScmMain getScmMain() {
		return main;
	}

	/** Same as {@link #getMain()}. */
	public ScmMain getCurrentMain() {
		return main;
	}

	/** Same as {@link #getTopBar()}. */
	public TopBar getTitleBar() {
		return topBar;
	}

	/** The main activity, the context for dialogs and logins. */
	public Activity getActivity() {
		return main;
	}

	/** The top screen of the current stack. */
	public ScrollController getCurrentActivity() {
		return (ScrollController) main.currentActivity();
	}

	/** Called by screens once they are built; the components hold no state to refresh. */
	public void refresh() {
	}

	/** Called by settings screens once they are built; the components hold nothing to prepare. */
	public void prepare() {
	}
}
