/*
 * Runs the nearby-places map screen on top of LocationMap, using Google Maps GeoPoints. Once the
 * location overlay has its first fix, it runs CenterOnMyLocation. startSearchThreads launches four
 * background scans around a center: calendar, contact addresses, favorite and recent locations.
 * onStop interrupts them through stopSearchThreads. searchKeyword hides the search bar and runs
 * NearbySearchTask on its own thread. onCreate points the shared title-bar home button and
 * bottom-bar back button at this screen, and onDestroy puts their default listeners back.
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

import com.google.android.maps.GeoPoint;

public class LocationNearbyMap
    extends LocationMap implements LocationListener
{
    boolean isSearching;
    String logTag = "LocationNearbyMap";
    int selectedIndex, resultCount;
    SQLiteDatabase database, writableDatabase;
    LinearLayout searchLayout;
    NearbyEditText searchEdit;
    ImageButton searchButton;
    FavoriteLocationDbHelper favoriteDbHelper;
    RecentLocationDbHelper recentDbHelper;
    Cursor cursor;
    /**
     * Each field is overwritten by the next startSearchThreads call, so stopSearchThreads reaches
     * only the latest four.
     */
    Thread searchThreadOne, searchThreadTwo, searchThreadThree, searchThreadFour;
    ScmMain scmMain;
    BottomBar bottomBar;
    protected boolean dataLoaded = false;
    Handler updateHandler = new NearbyHandler(this);
    private final Handler delayHandler = new FocusSearchHandler(this);
    /**
     * Handed to the application by registerMapListener during onCreate.
     */
    protected OnToggleListener mapListener = new SearchModeToggle(this);

    /**
     * Earlier threads are not stopped first; calling twice leaves the first four running with no
     * field pointing at them.
     */
    public void startSearchThreads(GeoPoint center) {
        searchThreadOne = new CalendarLoaderThread(this, center);
        searchThreadOne.start();
        searchThreadTwo = new AddressContactScan(this, center);
        searchThreadTwo.start();
        searchThreadThree = new FavoriteLocationScan(this, center);
        searchThreadThree.start();
        searchThreadFour = new RecentLocationScan(this, center);
        searchThreadFour.start();
    }

    public void searchKeyword(String keyword) {
        searchEdit.setText(keyword);
        hideSearchLayout();
        // Removes every child view of the map before the new search starts; the search itself runs
        // off the UI thread.
        mapView.removeAllViews();
        new Thread(new NearbySearchTask(this, keyword)).start();
    }

    @Override
    public void reset() {
        // Queues message 0 for the focus handler 100 ms ahead, so it is handled after
        // super.reset() has returned.
        delayHandler.sendEmptyMessageDelayed(0, 100);
        super.reset();
    }

    protected void registerMapListener() {
        app.setMotionCallback(mapListener);
    }

    public void stopSearchThreads() {
        // The null checks cover a stop before any start. interrupt() only sets a flag, so each
        // scan ends only if it checks for interruption.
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
        // INVISIBLE keeps the layout's space, unlike GONE.
        searchLayout.setVisibility(View.INVISIBLE);
    }

    public void showSearchLayout() {
        searchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE and GONE both count as hidden.
     */
    public boolean isSearchLayoutVisible() {
        return searchLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myLocation.runOnFirstFix(new CenterOnMyLocation(this));
        scmMain = components.getScmMain();
        // detailLayout comes from LocationMap and is hidden for the nearby view.
        detailLayout.setVisibility(View.GONE);
        searchButton = (ImageButton) findViewById(R.id.nearby_search);
        // The layout hides the button for the detail map, which shares it.
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setOnClickListener(new SearchButtonClick(this));
        // The title bar belongs to the main activity holder and outlives this screen; onDestroy
        // restores its default listener.
        components.getTitleBar().homeButton.setOnClickListener(new BackToHomeClick(this));
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchEdit = (NearbyEditText) findViewById(R.id.nearby_search_edit);
        searchEdit.setMainLayout(searchLayout);
        searchEdit.requestFocus();
        searchEdit.setSingleLine();
        searchEdit.setImeOptions(33554435);
        searchEdit.setEnabled(true);
        searchEdit.setOnClickListener(new ToggleSearchClick(this));
        searchEdit.setOnKeyListener(new EnterKeyListener(this));
        searchEdit.setOnTouchListener(new MapTouchListener(this));
        // favoriteDbHelper wraps the favorite-location database and recentDbHelper the recent
        // one, as their types show.
        favoriteDbHelper = new FavoriteLocationDbHelper(this);
        recentDbHelper = new RecentLocationDbHelper(this);
        registerMapListener();
        bottomBar = components.getBottomBar();
        // The bottom-bar back button is pointed at this screen until onDestroy resets it.
        bottomBar.backButton.setOnClickListener(new ListToggleClick(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // The first Back closes the search layout and a second switches to tab
        // 0. Every other key returns false without calling super.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
        } else {
            Log.v(logTag, "onKeyDown");
            if (searchLayout.getVisibility() == View.VISIBLE) {
                hideSearchLayout();
                handled = true;
            } else {
                // app and components are fetched again from the application before switching,
                // overwriting the inherited fields.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(logTag, "onStop()");
        // Runs on every stop, not only on destroy. The scans end whenever the screen leaves view,
        // and onResume here does not restart them.
        stopSearchThreads();
    }

    @Override
    public void onDestroy() {
        // Resetting the shared buttons before super.onDestroy stops them from calling into this
        // destroyed activity through the listeners set in onCreate.
        components.getTitleBar().homeButton.setOnClickListener(new TopBarMenuClickListener(components.getTitleBar()));
        bottomBar.backButton.setOnClickListener(new BottomBarHomeClickListener(bottomBar));
        super.onDestroy();
    }

}
