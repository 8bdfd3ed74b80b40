/*
 * Shows the same saved-places map screen as LocationMap, but built on the AMap library classes.
 * The flow of onCreate, the bubble built by showPlaceBubble, the resizing by expandMapDetail and
 * collapseMapDetail, and the cleanup in onPause and onResume follow that screen. The differences
 * are these: the bubble's button is always enabled and uses SendClickListener, the bubble is
 * taller, reset adds nothing, and onDestroy hides the map view.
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
import app.scm.common.AmapLocalActivity;
import app.scm.common.CustomDialog;
import app.scm.common.DialogBuilder;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;

public abstract class LocationMapChina extends AmapLocalActivity implements
	LocationListener {

    String TAG = "LocationMap";
    
    ScmMain main;
    
    MapView mapView;
    
    Context context;
    
    com.amap.mapapi.map.e mapController;

    LinearLayout detailLayout;

    /**
     * Passed as the anchor view to navigation and re-enabled in onResume; nothing in this class
     * assigns it.
     */
    View selectedView;

    ImageView pinImage;

    int bubbleOffsetX, bubbleOffsetY;

    ImageButton hereButton;

    VerticalSeekBar zoomBar;

    ImageButton zoomInButton, zoomOutButton;

    com.amap.mapapi.map.s myLocation = null;

    MapTapListener nearbyOverlay;
    
    /**
     * True between expandMapDetail and collapseMapDetail, marking which size change was applied
     * last.
     */
    boolean panelExpanded = false;

    /**
     * Integer microdegrees, truncated toward zero. For example, 31.2304 becomes 31230400.
     */
    public GeoPoint toGeoPoint(double latitude, double longitude) {
	return new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6));
    }

    public void addPlaceMarker(FavoriteLocationStore p) {
	showPlaceBubble(p, false);
    }

    /**
     * name receives the store's item id and id receives its title, the same mapping LocationMap
     * uses.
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
    
    public void showPlaceBubble(FavoriteLocationStore p, boolean cntrMap) {

	GeoPoint geo = toGeoPoint(p.getLatitude(), p.getLongitude());
	// This call runs only when cntrMap is false.
	if (!cntrMap) {
	    mapController.b(geo);
	}
	// The bottom and horizontal-centre gravity anchors the pin's bottom edge, centred, on the geo
	// point.
	com.amap.mapapi.map.j layoutParam = new com.amap.mapapi.map.j(
		ViewGroup.LayoutParams.WRAP_CONTENT,
		ViewGroup.LayoutParams.WRAP_CONTENT, geo,
		Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	LinearLayout baseView = new LinearLayout(context);
	baseView.setLayoutParams(new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT));
	baseView.setOrientation(LinearLayout.HORIZONTAL);
	baseView.setPadding(0, 0, 0, 0);
	baseView.setGravity(Gravity.BOTTOM);

	LinearLayout baseView2 = new LinearLayout(context);
	// 300 px tall, with 30 px top and bottom margins on the title. All sizes are raw pixels.
	LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(400, 300);
	par.setMargins(0, 0, 420, 10);
	baseView2.setBackgroundResource(R.drawable.location_nearby_bubble_bg);
	baseView2.setLayoutParams(par);
	baseView2.setGravity(Gravity.CENTER);

	TextView titlev = new TextView(context);

	LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(
		228,
		LinearLayout.LayoutParams.WRAP_CONTENT);
	pa.setMargins(24, 30, 0, 30);
	titlev.setLayoutParams(pa);
	titlev.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34f);
	// -1 is opaque white. The marquee repeats forever and runs because the view is selected.
	titlev.setTextColor(-1);
	titlev.setSingleLine();
	titlev.setEllipsize(TextUtils.TruncateAt.MARQUEE);
	titlev.setMarqueeRepeatLimit(-1);
	titlev.setFocusable(true);
	titlev.setFadingEdgeLength(50);
	titlev.setHorizontalFadingEdgeEnabled(true);
	titlev.setSelected(true);
	titlev.setText(p.getItemId());

	Button sendButton = new Button(context);
	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		84, 80);
	params.setMargins(24, 0, 22, 0);
	sendButton.setLayoutParams(params);
	// Always enabled with the normal artwork. Unlike LocationMap, navigation availability is not
	// checked here or in reset.
	sendButton.setBackgroundResource(R.drawable.btn_location_map_search);
	sendButton.setOnClickListener(new SendClickListener(this, p));

	baseView2.addView(titlev);
	baseView2.addView(sendButton);

	ImageView imagev = new ImageView(context);
	LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
		60, 60);
	params2.setMargins(0, 0, 0, 0);
	imagev.setLayoutParams(params2);
	imagev.setImageResource(R.drawable.location_nearby_pin_02);

	baseView.addView(baseView2);
	// Only the pin joins the map now. The bubble and params go to OverlayToggleListener, to be
	// used when the pin is tapped.
	mapView.addView(imagev, layoutParam);
	imagev.setOnClickListener(new OverlayToggleListener(this, imagev,
		baseView, layoutParam));

    }

    /**
     * Only the parent reset runs, since there is no button state to refresh.
     */
    @Override
    public void reset() {
	super.reset();
    }

    public void showPlaceDetail(FavoriteLocationStore p) {
	openPlaceDetail(p, selectedView);
    }

    /**
     * Adds 144 px to the zoom bar and hides the bars. It must alternate with collapseMapDetail, or
     * the height drifts by 144 px per extra call.
     */
    public void expandMapDetail() {
	main.hideBars();

	ViewGroup.LayoutParams vParam = zoomBar.getLayoutParams();
	vParam.height += 144;

	panelExpanded = true;
    }

    public void collapseMapDetail() {
	main.showBars();

	ViewGroup.LayoutParams vParam = zoomBar.getLayoutParams();
	vParam.height -= 144;

	panelExpanded = false;
    }

    /**
     * Built at construction, before onCreate assigns the views it might read.
     */
    Handler handler = new ChinaMapMessageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        main = components.getScmMain();

        setContentView(R.layout.location_map_layout_china);
        mapView = (MapView) findViewById(R.id.mapview);
	// Shown here and set to GONE in onDestroy, so the map is visible only while the activity
	// exists.
	mapView.setVisibility(View.VISIBLE);
        mapController = mapView.getController();
        mapController.c(15);
	mapView.setBuiltInZoomControls(false);
	mapView.setTraffic(true);

	mapView.setOnTouchListener(new ChinaMapTouchListener(this));

	context = this;

	myLocation = new PinOverlay(this, mapView);

	nearbyOverlay = new MapTapListener(this);

	// Added in this order, so the tap overlay draws above the pin overlay.
	mapView.getOverlays().add(myLocation);
	mapView.getOverlays().add(nearbyOverlay);

	detailLayout = (LinearLayout) findViewById(R.id.map_detail_layout);

	hereButton = (ImageButton) findViewById(R.id.location_here_btn);
	hereButton.setOnClickListener(new MapLocateClickListener(this));

	zoomBar = (VerticalSeekBar)findViewById(R.id.location_zoom_control_bar);
	// The same mapping as LocationMap: the bar maximum is the maximum zoom minus 4, and the
	// progress is the current zoom minus 3.
	zoomBar.setMax(mapView.getMaxZoomLevel() - 4);
	Log.d(TAG, "Max Zoom Level : " + mapView.getMaxZoomLevel());
	zoomBar.setThumbOffset(0);
	zoomBar.setProgress(mapView.getZoomLevel() - 3);
	zoomBar.setOnSeekBarChangeListener(new ZoomSeekBarListener(this));

	zoomInButton = (ImageButton) findViewById(R.id.location_zoomin_btn);
	zoomInButton.setOnClickListener(new ZoomInClickListener(this));

	zoomOutButton = (ImageButton) findViewById(R.id.location_zoomout_btn);
	zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
	// Only id 3001 produces the location error dialog, built on the embedding activity. Other ids
	// return null.
	CustomDialog mdialog = null;
	switch (id) {
	case 3001:
	    DialogBuilder bl = new DialogBuilder(getParent(), 0);
	    bl.setTitle(getString(R.string.message_error_message));
	    bl.setMessage(getString(R.string.unable_to_find_location));
	    bl.setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
	    mdialog = bl.create();
	    break;
	default:
	    break;
	}
	return mdialog;
    }

    @Override
    public void onDestroy() {
        // The map is hidden before the parent teardown runs.
        mapView.setVisibility(View.GONE);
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
	// Runs before super.onPause and pairs with myLocation.d() in onResume. The loop then removes
	// LinearLayout children while ImageView pins stay.
	myLocation.b();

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
	// Counterpart of myLocation.b() in onPause. The last selected view is re-enabled as well.
	myLocation.d();
	if (selectedView != null)
	    selectedView.setEnabled(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // No cases are handled, so every event reaches the default dispatch unchanged.
        switch (event.getAction()) {
        }
        return super.dispatchTouchEvent(event);
    }
    
}
