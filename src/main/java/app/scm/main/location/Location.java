/*
 * Builds the one-page grid of the location menu and keeps its first cell in step with the default
 * navigation app. onCreate sets context, then buildList creates the cells, fills the first one
 * through updateSelfInfo, restores the saved selection and returns the list that setItems gets
 * before bindAdapter. Each of the other six cells carries the app package and the class name of a
 * location screen, and the nearby cell switches to its China map screen by sales code. reset runs
 * updateSelfInfo again, so a newly chosen navigation app shows up without a rebuild.
 */
package app.scm.main.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.SystemUtils;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * Implementation class for Location application menu
 * 
 */
public class Location extends BaseDetailActivity {
	
	String logTag2 = "Location";
	/**
	 * Set to this at the start of onCreate, because buildList, which onCreate calls, passes it to
	 * LocationUtil through updateSelfInfo.
	 */
	Context context;
	StackActivity stackActivity;
	// First grid item, showing the icon and name of the default navigation app.
	FavoriteLocationStore currentLocation;
	
	/** {@inheritDoc} */
	@Override
	protected void onScrollRequest(ScrollMode scrollMode) {
		
	}	
	/** {@inheritDoc} */
	@Override
	public void reset()
	{
		super.reset();
		// Reloads the label and icon of the first cell before the adapter is told to redraw, so a
		// default navigation app chosen elsewhere appears in place.
		updateSelfInfo();
		gridAdapter.notifyDataSetChanged();
	}
	
	/** {@inheritDoc} */
	@Override	 
	protected void saveState()
	{
		// Pairs with updateContent, which reads the same slot back; buildList calls updateContent
		// just before setSelection.
		SlotRegistry.setLocationMenuIndex(selectedIndex);
	}
	
	/** {@inheritDoc} */
	@Override  
	protected void updateContent(){		
		selectedIndex = SlotRegistry.getLocationMenuIndex();
	}  
	/** {@inheritDoc} */
	@Override
	public int getPageCount() {
		return 1;
	}
	/** {@inheritDoc} */
	@Override
	public int getPosition() {
		return 1;
	}
	/** {@inheritDoc} */
	@Override
	public int getVisibleCount() {
		return 1;
	} 
	/** {@inheritDoc} */
	@Override
	public String getTitleText() {
		return getString(R.string.location); 
	}	
	/**
	 * Method to build item list with string array and corresponding images
	 */
	public ArrayList buildList() {
		ArrayList<FavoriteLocationStore> items = new ArrayList<FavoriteLocationStore>();
		// Created before the updateSelfInfo call below, since that method writes straight into
		// this field.
		currentLocation = new FavoriteLocationStore();
		FavoriteLocationStore recent = new FavoriteLocationStore();
		FavoriteLocationStore favourite = new FavoriteLocationStore();
		FavoriteLocationStore nearby = new FavoriteLocationStore();
		FavoriteLocationStore contacts = new FavoriteLocationStore();	
		FavoriteLocationStore calendar = new FavoriteLocationStore();				
		FavoriteLocationStore social = new FavoriteLocationStore();
		Bitmap nearbyImage = BitmapFactory.decodeResource(getResources(),R.drawable.location_icon_nearby);
		Bitmap recentImage = BitmapFactory.decodeResource(getResources(),R.drawable.location_icon_recent);
		Bitmap favouriteImage =  BitmapFactory.decodeResource(getResources(),R.drawable.location_icon_favorite);
		Bitmap contactImage = BitmapFactory.decodeResource(getResources(),R.drawable.location_icon_contacts);
		Bitmap calendarImage = BitmapFactory.decodeResource(getResources(),R.drawable.location_icon_schedule);
		Bitmap socialImage = BitmapFactory.decodeResource(getResources(),R.drawable.location_social_icon_mesaage);
      
		updateSelfInfo();
		
		recent.setImage(recentImage);
		recent.setItemId(getString(R.string.recent_button));
		// Each cell stores the app package, the class name of the screen it opens and null extras.
		recent.setExtras("app.scm", "app.scm.main.location.LocationRecent", null);
		favourite.setImage(favouriteImage);
		favourite.setItemId(getString(R.string.favourites_itab));
		favourite.setExtras("app.scm", "app.scm.main.location.LocationFavorite", null);	
		nearby.setImage(nearbyImage);
		nearby.setItemId(getString(R.string.nearby_button));
		// Nearby is the only cell whose target depends on the device: it opens the China map
		// screen when the sales code says so.
		if (SystemUtils.isChinaSalesCode()) {
			nearby.setExtras("app.scm", "app.scm.main.location.LocationNearbyMapChina", null);
		}
		else 
			nearby.setExtras("app.scm", "app.scm.main.location.LocationNearbyMap", null);

		
		contacts.setImage(contactImage);
		contacts.setItemId(getString(R.string.contact_button));		
		contacts.setExtras("app.scm", "app.scm.main.location.LocationContacts", null);			
		calendar.setImage(calendarImage);
		calendar.setItemId(getString(R.string.calendar_button));
		calendar.setExtras("app.scm", "app.scm.main.location.LocationSchedule", null);					
		social.setImage(socialImage);
		social.setItemId(getString(R.string.messages_button));
		social.setExtras("app.scm", "app.scm.main.location.LocationSocial", null);

		// Insertion order is grid order, so index 0 is the default navigation cell that reset and
		// updateSelfInfo refresh.
		items.add(currentLocation);
		items.add(recent);		
		items.add(favourite);			
		items.add(nearby);
		items.add(contacts);
		items.add(calendar);				
		items.add(social);

		gridView.setOnItemClickListener(new ResultItemClickListener(this));     
		padItems(1,items);
		// The saved index is read back before setSelection, so the grid reopens on the cell chosen
		// last.
		updateContent();
		gridView.setSelection(selectedIndex);
		handler.sendEmptyMessage(1);
		return items;
	}
	
	public void updateSelfInfo(){
		// Element 0 is shown as the label, and elements 1 and 2 form the package and class of the
		// activity whose icon is looked up.
		String vals[] = LocationUtil.loadDefaultNavigation(context,ScmApplication.isStandaloneMode());
		PackageManager pm = getPackageManager();
		ComponentName cn = new ComponentName(vals[1], vals[2]);
		// The label is set even when the app's icon cannot be found, as the grid needs a label.
		currentLocation.setItemId(vals[0]);
		try {
			// Adaptive icons are not BitmapDrawables, so the icon is drawn into a bitmap.
			currentLocation.setImage(BitmapUtils.drawableToBitmap(pm.getActivityIcon(cn)));
		} catch (PackageManager.NameNotFoundException e) {
			// When the package or activity is missing, only the trace is printed; the cell keeps
			// its new label and whatever image it held before.
			e.printStackTrace();
		}			
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so every later step, buildList included, sees a non-null
		// context.
		context = this;
		super.onCreate(savedInstanceState);  
		setItems(buildList());
		bindAdapter(1001, false);
		handler.sendEmptyMessage(1);
		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
		components.refresh();
		
	}
	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		Log.v(logTag2, "onDestroy");
		super.onDestroy();
	}
}
