/*
 * Drives the nearby-places map on top of LocationMapChina, working in AMap GeoPoints. After the
 * first location fix it runs SendDelayedMessage. startSearchThreads starts four scans around a
 * center: calendar schedule, contact addresses, favorites and a nearby-location loader. onStop
 * interrupts whichever of them are still alive. searchKeyword hides the search bar, clears the
 * map's child views and runs PoiSearchTask on a new thread. onCreate redirects the home and back
 * buttons of the shared title and bottom bars here, and onDestroy resets them to their defaults.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.scm.R;
import app.scm.data.DB.FavoriteLocationDbHelper;
import app.scm.data.DB.RecentLocationDbHelper;
import app.scm.main.BottomBar;
import app.scm.main.BottomBarHomeClickListener;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.TopBarMenuClickListener;

import com.amap.mapapi.core.GeoPoint;

public class LocationNearbyMapChina
    extends LocationMapChina implements LocationListener
{
    boolean isSearching;
    /**
     * Same tag string as LocationNearbyMap, so log lines from the two screens look alike.
     */
    String logTag = "LocationNearbyMap";
    int selectedIndex, resultCount;
    SQLiteDatabase readableDatabase, writableDatabase;
    LinearLayout searchLayout;
    NearbyEditText searchEdit;
    ImageButton searchButton;
    FavoriteLocationDbHelper favoriteDbHelper;
    RecentLocationDbHelper recentDbHelper;
    Cursor cursor;
    /**
     * Replaced on every startSearchThreads call; only the latest four can be interrupted.
     */
    Thread searchThreadOne, searchThreadTwo, searchThreadThree, searchThreadFour;
    ScmMain scmMain;
    BottomBar bottomBar;
    protected boolean dataLoaded = false;
    Handler updateHandler = new NearbyChinaHandler(this);
    private final Handler delayHandler = new InputFocusHandler(this);
    protected OnToggleListener mapListener = new SearchModeHandler(this);

    /**
     * Starts all four without stopping any that are still running from an earlier call.
     */
    public void startSearchThreads(GeoPoint center) {
        searchThreadOne = new CalendarScheduleScan(this, center);
        searchThreadOne.start();
        searchThreadTwo = new ContactAddressScanChina(this, center);
        searchThreadTwo.start();
        searchThreadThree = new FavoriteLocationScanChina(this, center);
        searchThreadThree.start();
        searchThreadFour = new NearbyLocationLoader(this, center);
        searchThreadFour.start();
    }

    /**
     * The keyword goes into the box first. Then the search bar is hidden and the map's child views
     * are dropped before the background search starts.
     */
    public void searchKeyword(String keyword) {
        searchEdit.setText(keyword);
        hideSearchLayout();
        mapView.removeAllViews();
        new Thread(new PoiSearchTask(this, keyword)).start();
    }

    @Override
    public void reset() {
        // Message 0 reaches InputFocusHandler 100 ms later, after super.reset() has finished.
        delayHandler.sendEmptyMessageDelayed(0, 100);
        super.reset();
    }

    protected void registerMapListener() {
        app.setMotionCallback(mapListener);
    }

    /**
     * Skips threads never started or already finished. interrupt() only flags a thread, which ends
     * early only if it checks that flag.
     */
    public void stopSearchThreads() {
        if (searchThreadOne != null && searchThreadOne.isAlive()) {
            searchThreadOne.interrupt();
        }
        if (searchThreadTwo != null && searchThreadTwo.isAlive()) {
            searchThreadTwo.interrupt();
        }
        if (searchThreadThree != null && searchThreadThree.isAlive()) {
            searchThreadThree.interrupt();
        }
        if (searchThreadFour != null && searchThreadFour.isAlive()) {
            searchThreadFour.interrupt();
        }
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public int getPosition() {
        return 5;
    }

    @Override
    public int getVisibleCount() {
        return 15;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.nearby_button);
    }

    public void hideSearchLayout() {
        // INVISIBLE keeps the layout's space.
        searchLayout.setVisibility(View.INVISIBLE);
    }

    public void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reports false for INVISIBLE as well as GONE.
     */
    public boolean isSearchLayoutVisible() {
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // myLocation comes from LocationMapChina; the task is tied to the first fix only.
        myLocation.runOnFirstLocationFix(new SendDelayedMessage(this));
        scmMain = components.getScmMain();
        detailLayout.setVisibility(View.GONE);
        searchButton = (ImageButton) findViewById(R.id.nearby_search);
        // The layout hides the button for the detail map, which shares it.
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new SearchButtonClickListener(this));
        // The home button lives on the shared title bar, so it keeps this listener until onDestroy
        // swaps it back.
        components.getTitleBar().homeButton.setOnClickListener(new ModeSwitchClickListener(this));
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchEdit = (NearbyEditText) findViewById(R.id.nearby_search_edit);
        searchEdit.setMainLayout(searchLayout);
        searchEdit.requestFocus();
        searchEdit.setSingleLine();
        searchEdit.setImeOptions(33554435);
        searchEdit.setEnabled(true);
        searchEdit.setOnClickListener(new ResultClickListener(this));
        searchEdit.setOnKeyListener(new SearchKeyListener(this));
        searchEdit.setOnTouchListener(new MapTouchListener2(this));
        favoriteDbHelper = new FavoriteLocationDbHelper(this);
        recentDbHelper = new RecentLocationDbHelper(this);
        registerMapListener();
        bottomBar = components.getBottomBar();
        // The bottom bar also outlives this screen and gets its default listener back in
        // onDestroy.
        bottomBar.backButton.setOnClickListener(new MenuButtonClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back first hides the search layout, then switches to tab 0; all other
        // keys return false.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
        } else {
            Log.v(logTag, "onKeyDown");
            if (searchLayout.getVisibility() == View.VISIBLE) {
                hideSearchLayout();
                handled = true;
            } else {
                // Reloads app and components from the application before asking ScmMain for tab 0.
                app = (ScmApplication) getApplication();
                components = app.getMainActivityHolder();
                components.getScmMain().switchMode(0);
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Interrupts the scans on every stop; nothing here restarts them when the screen returns.
        stopSearchThreads();
    }

    @Override
    public void onDestroy() {
        // Reset before super.onDestroy so the shared buttons stop routing clicks to listeners that
        // hold this activity.
        components.getTitleBar().homeButton.setOnClickListener(new TopBarMenuClickListener(components.getTitleBar()));
        bottomBar.backButton.setOnClickListener(new BottomBarHomeClickListener(bottomBar));
        super.onDestroy();
    }

}
