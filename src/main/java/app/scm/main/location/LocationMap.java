/*
 * Shows a map screen for saved places, using the Google Maps add-on. onCreate wires the map, the
 * location and touch overlays, the zoom bar and the zoom buttons. showPlaceBubble drops a pin for
 * a FavoriteLocationStore and builds its info bubble; the bubble's search button leads to
 * openPlaceDetail, which converts the place into a RecentLocation for navigation. expandMapDetail
 * and collapseMapDetail hide or show the main bars and resize the zoom bar as a pair. onPause and
 * onResume stop and restart location tracking, and onPause also strips LinearLayout children off
 * the map.
 */
package app.scm.main.location;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.CustomDialog;
import app.scm.common.DialogBuilder;
import app.scm.common.MapLocalActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

public abstract class LocationMap extends MapLocalActivity implements LocationListener {

    String TAG = "LocationMap";

    ScmMain main;

    MapView mapView;

    Context context;

    MapController mapController;

    LinearLayout detailLayout;

    /**
     * Holds only the search button of the most recently built bubble, so reset updates that one
     * button and no earlier ones.
     */
    private Button searchButton;

    /**
     * selectedView is passed as the anchor view when showPlaceDetail starts navigation, and
     * onResume re-enables it if it is set.
     */
    View selectedView, detailView;

    ImageView pinImage;

    int bubbleOffsetX, bubbleOffsetY;

    ImageButton hereButton;

    VerticalSeekBar zoomBar;

    ImageButton zoomInButton, zoomOutButton;

    MyLocationOverlay myLocation = null;

    MapTouchOverlay nearbyOverlay;

    /**
     * True between expandMapDetail and collapseMapDetail; it records which of the two size
     * adjustments was applied last.
     */
    boolean panelExpanded = false;

    /**
     * Encodes degrees as integer microdegrees, e.g. 37.5665 becomes 37566500 and -122.4194 becomes
     * -122419400. The cast truncates toward zero rather than rounding, so floating error can drop
     * the last microdegree.
     */
    public GeoPoint toGeoPoint(double latitude, double longitude) {
        return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    public void addPlaceMarker(FavoriteLocationStore p) {
        showPlaceBubble(p, false);
    }

    /**
     * Copies the place into a RecentLocation for LocationUtil. The store's item id goes into name
     * and its title into id, and the item id is also the text shown as the bubble title.
     */
    public void openPlaceDetail(FavoriteLocationStore p, View mv) {
        RecentLocation r = new RecentLocation();
        r.address = p.getAddress();
        r.name = p.getItemId();
        r.id = p.getTitle();
        r.latitude = p.getLatitude();
        r.longitude = p.getLongitude();
        LocationUtil.navigateToLocation(context, r, mv, ScmApplication
                .isStandaloneMode());
    }

    /**
     * When cntrMap is false the map animates to the place; when true the current view is left as
     * it is.
     */
    public void showPlaceBubble(FavoriteLocationStore p, boolean cntrMap) {

        GeoPoint geo = toGeoPoint(p.getLatitude(), p.getLongitude());
        if (!cntrMap) {
            mapController.animateTo(geo);
        }
        // BOTTOM_CENTER anchors the view's bottom edge at the geo point, so the tip of the pin
        // image sits on the location.
        MapView.LayoutParams layoutParam = new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, geo,
                MapView.LayoutParams.BOTTOM_CENTER);

        // Outer wrapper for the bubble. It is not attached to the map here; it is handed to the
        // pin's click listener together with the same layoutParam.
        LinearLayout baseView = new LinearLayout(context);
        baseView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        baseView.setOrientation(LinearLayout.HORIZONTAL);
        baseView.setPadding(0, 0, 0, 0);
        baseView.setGravity(Gravity.BOTTOM);

        LinearLayout baseView2 = new LinearLayout(context);
        // Sizes and margins are raw pixels with no density scaling, so the bubble looks larger or
        // smaller on different screens.
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(400, 156);
        par.setMargins(0, 0, 420, 10);
        baseView2.setBackgroundResource(R.drawable.location_nearby_bubble_bg);
        baseView2.setPadding(0, 0, 0, 22);
        baseView2.setLayoutParams(par);
        baseView2.setGravity(Gravity.CENTER);

        TextView titlev = new TextView(context);

        titlev.setLayoutParams(new LinearLayout.LayoutParams(228,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The size is in px, not sp. The color -1 is 0xFFFFFFFF, opaque white.
        titlev.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34f);
        titlev.setTextColor(-1);
        titlev.setSingleLine();
        titlev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A repeat limit of -1 scrolls the marquee forever. setSelected(true) below is needed for
        // a single-line marquee to run without focus.
        titlev.setMarqueeRepeatLimit(-1);
        titlev.setFocusable(true);
        titlev.setFadingEdgeLength(50);
        titlev.setHorizontalFadingEdgeEnabled(true); 
        titlev.setSelected(true);
        titlev.setText(p.getItemId());

        searchButton = new Button(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                84, 80);
        params.setMargins(24, 0, 0, 0);
        searchButton.setLayoutParams(params);
        // The enabled state and the dim or normal artwork depend on whether navigation is
        // available in the current mode; reset repeats this same test.
        if (!LocationUtil.isNavigationAvailable(context, ScmApplication.isStandaloneMode())) {
            searchButton.setBackgroundResource(R.drawable.location_map_btn_search_dim);
            searchButton.setEnabled(false);
        } else {
            searchButton.setBackgroundResource(R.drawable.btn_location_map_search);
            searchButton.setEnabled(true);
        }
        // Each button's listener is bound to its own place, even though the field is overwritten
        // by the next bubble.
        searchButton.setOnClickListener(new MarkerClickListener(this, p));

        baseView2.addView(titlev);
        baseView2.addView(searchButton);

        ImageView imagev = new ImageView(context);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                60, 60);
        params2.setMargins(0, 0, 0, 0);
        imagev.setLayoutParams(params2);
        imagev.setImageResource(R.drawable.location_nearby_pin_02);

        baseView.addView(baseView2);
        // Only the pin joins the map at this point. A later tap on it hands the listener the
        // unattached bubble and the geo-anchored params.
        mapView.addView(imagev, layoutParam);
        imagev.setOnClickListener(new InfoBubbleClickListener(this, imagev,
                baseView, layoutParam));

    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * Re-evaluates navigation availability after the parent reset, so a bubble that stays on
     * screen picks up a mode change. It is skipped when no bubble has been built yet.
     */
    @Override
    public void reset() {
        super.reset();
        if (searchButton != null) {
            if (!LocationUtil.isNavigationAvailable(context, ScmApplication
                    .isStandaloneMode())) {
                searchButton
                        .setBackgroundResource(R.drawable.location_map_btn_search_dim);
                searchButton.setEnabled(false);
            } else {
                searchButton
                        .setBackgroundResource(R.drawable.btn_location_map_search);
                searchButton.setEnabled(true);
            }
        }
    }

    public void showPlaceDetail(FavoriteLocationStore p) {
        openPlaceDetail(p, selectedView);
    }

    /**
     * Grows the zoom bar by 144 px into the space freed by hiding the bars. This and
     * collapseMapDetail must alternate: two expands in a row add 288 px.
     */
    public void expandMapDetail() {
        main.hideBars();

        ViewGroup.LayoutParams vParam = zoomBar.getLayoutParams();
        vParam.height += 144;

        panelExpanded = true;
    }

    /**
     * Undoes expandMapDetail's 144 px growth and restores the bars.
     */
    public void collapseMapDetail() {
        main.showBars();

        ViewGroup.LayoutParams vParam = zoomBar.getLayoutParams();
        vParam.height -= 144;

        panelExpanded = false;
    }

    /**
     * Created during construction with this activity, before onCreate runs, so the handler may not
     * read views until onCreate has assigned them.
     */
    Handler handler = new MapMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // components comes from the superclass and has to be ready before setContentView here.
        main = components.getScmMain();

        setContentView(R.layout.location_map_layout);
        
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.setBuiltInZoomControls(true);
        mapController = mapView.getController();
        // Starting zoom level 15. The zoom bar's initial progress below is derived from it.
        mapController.setZoom(15);
        mapView.setBuiltInZoomControls(false);
        mapView.setTraffic(true);
        mapView.setClickable(true);

        mapView.setOnTouchListener(new MapTouchListener3(this));

        // Assigned after the touch listener is set but before any bubble can be built;
        // showPlaceBubble and openPlaceDetail read it.
        context = this;

        myLocation = new MyLocationPinOverlay(this, mapView);

        nearbyOverlay = new MapTouchOverlay(this);

        // Overlays draw in list order, so the nearby touch overlay draws above the location pin
        // overlay.
        mapView.getOverlays().add(myLocation);
        mapView.getOverlays().add(nearbyOverlay);

        detailLayout = (LinearLayout) findViewById(R.id.map_detail_layout);

        hereButton = (ImageButton) findViewById(R.id.location_here_btn);
        hereButton.setOnClickListener(new MyLocationClickListener(this));

        zoomBar = (VerticalSeekBar) findViewById(R.id.location_zoom_control_bar);
        // The bar spans the maximum zoom minus 4, and its progress is the zoom minus 3. For
        // example, starting at zoom 15 sets progress 12, and a maximum zoom of 21 would give a bar
        // maximum of 17.
        zoomBar.setMax(mapView.getMaxZoomLevel() - 4);
        Log.d(TAG, "Max Zoom Level : " + mapView.getMaxZoomLevel());
        zoomBar.setThumbOffset(0);
        zoomBar.setProgress(mapView.getZoomLevel() - 3);
        zoomBar.setOnSeekBarChangeListener(new MapSeekBarListener(this));

        zoomInButton = (ImageButton) findViewById(R.id.location_zoomin_btn);
        zoomInButton.setOnClickListener(new ZoomInClickListener2(this));

        zoomOutButton = (ImageButton) findViewById(R.id.location_zoomout_btn);
        zoomOutButton.setOnClickListener(new ZoomOutClickListener2(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        CustomDialog mdialog = null;
        switch (id) {
        case 3001:
            DialogBuilder bl = new DialogBuilder(getParent(), 0);
            bl.setTitle(getString(R.string.message_error_message));
            bl.setMessage(getString(R.string.unable_to_find_location));
            bl.setNegativeButton(getString(R.string.cancel), new DialogDismissListener(this));
            mdialog = bl.create();
            break;
        default:
            break;
        }
        return mdialog;
    }

    @Override
    public void onDestroy() {
        Log.d("DemoWidget2Act", "************onDestroy()*************");
        super.onDestroy();
    }

    /* LocationListener interface implementation */
    @Override
    public void onLocationChanged(android.location.Location location) {

    }

    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

    }

    @Override
    protected void onPause() {
        Log.e(TAG, "onPause()");
        myLocation.disableMyLocation();

        // walk backwards so removing a child does not skip the next one
        for (int i = mapView.getChildCount() - 1; i >= 0; i--) {
            if (mapView.getChildAt(i) instanceof LinearLayout)
                mapView.removeViewAt(i);
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        myLocation.enableMyLocation();
        if (selectedView != null)
            selectedView.setEnabled(true);
    }

    /**
     * No paging here: count, position and visible count are all 0 and the title is null.
     */
    @Override
    public int getPageCount() {
        return 0;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getVisibleCount() {
        return 0;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        }
        return super.dispatchTouchEvent(event);
    }

}
