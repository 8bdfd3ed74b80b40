/*
 * Static helpers for the location screens: converting addresses to coordinates and back, opening
 * the detail map for a list item, and launching a navigation app. Geocoding tries the platform
 * Geocoder first, falls back to GeocodeTask on a joined thread, and shows dialog 3001 on a
 * BaseDetailActivity when nothing is found. The chosen navigation app is kept in the
 * DefaultNavigation shared preferences as name, package and activity, with separate keys for the
 * service and non-service cases. When any of the three is missing, loadDefaultNavigation picks a
 * default based on the sales code and installed apps. The recentLocation table records navigated
 * destinations, and loadRecentLocation reads the last row back.
 */
package app.scm.main.location;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.SystemUtils;
import app.scm.data.DB.RecentLocationDbHelper;
import app.scm.main.InstalledAppChecker;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

public class LocationUtil {
    /**
     * Log tag, also used by GeocodeTask.
     */
    static String TAG = "LocationUtil";
    

	/**
	 * Returns the component's activity info including meta-data, or null when the package manager
	 * does not know the component.
	 */
	public static ActivityInfo findActivityInfo(PackageManager pm, String packageName, String activityName) {
        ActivityInfo info = null;
        ComponentName name = new ComponentName(packageName, activityName);
        try {
        	info = pm.getActivityInfo(name, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }
        return info;
	}
	
	/**
	 * Reads the last row of recentLocation, taking id, name and address from columns 0 to 2;
	 * latitude and longitude keep their -9999 defaults. Returns null when the table is empty.
	 */
	public static RecentLocation loadRecentLocation(Context c) {
        RecentLocation result = null;
        RecentLocationDbHelper mDbHelper = new RecentLocationDbHelper(c);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM recentLocation", null);
        if (cursor != null) {
        	if (cursor.getCount() > 0) {
        		cursor.moveToLast();
        		result = new RecentLocation();
        		result.id = cursor.getString(0);
        		result.name = cursor.getString(1);
            	result.address = cursor.getString(2);
        	}
        	cursor.close();
        }
        db.close();
        mDbHelper.close();
        
        return result;
	}
	
	/**
	 * Resolves an address to coordinates, or returns null. The platform Geocoder is asked for one
	 * match. When it finds none, GeocodeTask runs on a new thread and this call blocks until that
	 * thread ends. The task is centered on the last known position, if one is available. An
	 * IOException from the Geocoder skips the web fallback and goes straight to the null result.
	 */
	public static GeoCoordinate geocodeAddress(Context c, String address) {
		Geocoder geocoder = new Geocoder(c.getApplicationContext(), Locale.getDefault());
		// Each call keeps its own result, so scans geocoding at the same time do not mix them up.
		GeoCoordinate foundLocation = null;
		
		try {
			List<Address> possibleLocation = geocoder.getFromLocationName(address, 1);
			if (possibleLocation != null && possibleLocation.size() > 0) {
	            foundLocation = new GeoCoordinate();
	            foundLocation.setLatitude(possibleLocation.get(0).getLatitude());
	            foundLocation.setLongitude(possibleLocation.get(0).getLongitude());
			} else {
				Thread t;
				GeocodeTask task;
				LocationManager locManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
				Criteria criteria = new Criteria();
				// These criteria only rank providers for getBestProvider; passing true there
				// limits the choice to enabled providers.
				criteria.setAccuracy(Criteria.ACCURACY_FINE);
				criteria.setPowerRequirement(Criteria.POWER_LOW);
				criteria.setAltitudeRequired(false);
				criteria.setBearingRequired(false);
				criteria.setSpeedRequired(false);
				criteria.setCostAllowed(true);
				
				// No enabled provider gives null, which getLastKnownLocation would reject.
				String bestProvider = locManager.getBestProvider(criteria, true);
				android.location.Location lastLocation =
				    bestProvider == null ? null : locManager.getLastKnownLocation(bestProvider);
				
				// If the best provider has no fix, the network provider's last fix is tried, and
				// without either the query is sent with no center point.
				if (lastLocation == null)
					lastLocation = 
						locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				
				if (lastLocation == null)
					task = new GeocodeTask(address);
				else
					task = new GeocodeTask(address, lastLocation);
				t = new Thread(task);
				
				t.start();
				// join makes the caller wait for GeocodeTask and makes its result visible here.
				t.join();
				foundLocation = task.foundLocation;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Dialog 3001 is shown for any null result, including a thrown or interrupted lookup, but
		// only when the context is a BaseDetailActivity.
		if (foundLocation == null && c instanceof BaseDetailActivity) {
			((BaseDetailActivity) c).runOnUiThread(new DialogRunnable(c));
		}	
		
		return foundLocation;
	}
	
	/**
	 * Returns the first one or two address lines of the nearest match, joined by a space. It
	 * returns null when loc is null, the lookup throws or nothing matches. For example, lines "1
	 * Main St" and "Springfield" give "1 Main St Springfield".
	 */
	public static String reverseGeocode(Context context, android.location.Location loc){
		List<Address> addresses = null;
		if(loc != null){
			double latitude = loc.getLatitude();
			double longitude = loc.getLongitude();
			Geocoder gCoder = new Geocoder(context, Locale.getDefault());
			try {
				addresses = gCoder.getFromLocation(latitude, longitude, 1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			new StringBuilder();
			if(addresses != null && addresses.size() > 0){
				Address address = addresses.get(0);
				String result = address.getAddressLine(0);
				if (address.getAddressLine(1) != null)
					result = result + " " + address.getAddressLine(1);
				
				return result;
			}
		}
		return null;
	}

    /**
     * Opens the map detail screen for an item that is not selected; a selected item is left alone.
     * Unless periodType is 1002, the address is geocoded first and the method returns on failure.
     * With 1002, the stored coordinates are used as they are. The target map activity depends on
     * the China sales code. The screen is pushed onto the parent StackActivity, so the context
     * must be a BaseDetailActivity whose parent is a StackActivity.
     */
    public static void showLocationDetail(Context context, FavoriteLocationStore item, int locationViewType, int periodType) {
        if (!item.isSelected()) {
            if (periodType != 1002) {
                GeoCoordinate location = geocodeAddress(context, item.getAddress());
                if (location == null) {
                    return;
                }
                item.setLatitude(location.getLatitude());
                item.setLongitude(location.getLongitude());
            }
            if (!SystemUtils.isChinaSalesCode()) {
        		item.setExtras("app.scm", "app.scm.main.location.LocationDetailMap", null);
        	} else {
        		item.setExtras("app.scm", "app.scm.main.location.LocationDetailMapChina", null);
        	}
            
            LocationInfo passLocationInfo = new LocationInfo(item.getLatitude(), item.getLongitude(),
            item.getAddress(), item.getItemId(), item.getName(), item.getTitle(), locationViewType, periodType);

            if (!item.getExtraKey().equals("")) {
                StackActivity parent = (StackActivity) ((BaseDetailActivity) context).getParent();
                parent.pushActivityUnique(item.getExtraKey(), item.getExtraValue(), passLocationInfo);
            }
        }
    }
    
    /**
     * Starts navigation to a recent location with the saved default app. Coordinates of -9999 mean
     * unknown and trigger geocoding of the address; if geocoding fails, the button is re-enabled
     * and nothing starts. The destination is then moved to the end of recentLocation: rows with
     * the same address are deleted and the entry is inserted again with its coordinates. The
     * intent depends on the saved app: a google.navigation URI, a NaviLite routeset URI with the
     * encoded name, NAVI: data for the navigator keyboard package, or otherwise a plain launch.
     */
    public static void navigateToLocation(Context c, RecentLocation rLoc, View btnNavigate, boolean isService) {
        RecentLocation recentLocation = rLoc;
        String[] lastNavigation = LocationUtil.loadDefaultNavigation(c, isService);
        String pkg = lastNavigation[1];
        String klass = lastNavigation[2];
        
        try {
        	double latitude, longitude;
        	if (recentLocation.latitude == -9999 || recentLocation.longitude == -9999) {
        		GeoCoordinate coord = LocationUtil.geocodeAddress(c, recentLocation.address);
        		if (coord == null) {
        			if (btnNavigate != null)
        				btnNavigate.setEnabled(true);
        			return;
        		}
        		latitude = coord.getLatitude();
        		longitude = coord.getLongitude();
        	} else {
        		latitude = recentLocation.latitude;
        		longitude = recentLocation.longitude;
        	}
        	
            RecentLocationDbHelper mDbHelper = new RecentLocationDbHelper(c);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("DELETE FROM recentLocation where address=?;", new String[]{recentLocation.address});
            // rawQuery only compiles the DELETE; moveToFirst is the step that runs it.
            cursor.moveToFirst();
            
            // Coordinates are stored as text and the last column is written as null.
            db.execSQL("INSERT INTO recentLocation VALUES (?, ?, ?, ?, ?, null);", new Object[]{
            recentLocation.id, recentLocation.name, recentLocation.address,
            String.valueOf(latitude), String.valueOf(longitude)});
            cursor.close();
            db.close();
            mDbHelper.close();
            
            Intent intent = null;
            String uri, kaName = URLEncoder.encode(recentLocation.name);
            String reqPackage = "";
            // Packages longer than 28 characters are cut to their first 29 for the NaviLite check.
            // Shorter packages leave reqPackage empty; for example, a 35-character name keeps 29
            // characters and a 28-character name gives "".
            if (pkg.length() > 28) {
            	reqPackage = pkg.substring(0, 29);
            }
            
            if (klass.equals("com.google.android.maps.driveabout.app.DestinationActivity")) {
                uri = "google.navigation:q=" + latitude + "," + longitude;
                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            } else if (InstalledAppChecker.isNaviLitePackage(reqPackage)) {
            	uri = "navielite://routeset?poi1=" + latitude + "," + longitude + "&poi1title=" + kaName + "&poi1kind=dest&poi1rflg=0&poi1sflg=0";
                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            } else if (pkg.equals(InstalledAppChecker.getNavigatorKeyboardPackage())) {
            	// Longitude comes before latitude in this data, and a comma follows the pair.
            	uri = "NAVI:" + String.format("%s", longitude) + "," + String.format("%s", latitude) + ",";
                intent = new Intent("com.autonavi.xmgd.action.NAVIGATOR");
                intent.setData(Uri.parse(uri));
            } else {
            	// launchNavigation opens the saved app without a destination. intent stays null
            	// here, so nothing more is started below.
            	launchNavigation(c, isService);
            }
            
            if (intent != null) {
            	intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            	c.startActivity(intent);
            }
            
            // Each exit from this method, including the early return and the catch, re-enables the
            // button passed in.
            if (btnNavigate != null)
        		btnNavigate.setEnabled(true);
        } catch (Exception e) {
        	if (btnNavigate != null)
        		btnNavigate.setEnabled(true);
        	e.printStackTrace();
        }
    }
    
    /**
     * Stores name, package and activity from info[0] to info[2], under SA keys when isService is
     * true and ML keys otherwise; info needs at least three entries.
     */
    public static void saveDefaultNavigation(Context c, String[] info, boolean isService) {
        SharedPreferences sp = c.getSharedPreferences("DefaultNavigation", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        if (isService) {
        	e.putString("navigationNameSA", info[0]);
        	e.putString("navigationPkgSA", info[1]);
        	e.putString("navigationActivitySA", info[2]);
        } else {
        	e.putString("navigationNameML", info[0]);
        	e.putString("navigationPkgML", info[1]);
        	e.putString("navigationActivityML", info[2]);
        }
        e.commit();
    }

    /**
     * Returns the name, package and activity of the default navigation app, with empty strings
     * where unknown. In the non-service case with the DCM sales code and NaviLite not installed,
     * it returns a not-installed label with empty package and activity and ignores stored values.
     * If any of the three is empty, all three are replaced from the first matching rule: an
     * installed NaviLite, the China navigator package if it is launchable, sales-code-specific
     * installed apps, or else the maps destination activity. When no activity info is found, the
     * loaded values stay.
     */
    public static String[] loadDefaultNavigation(Context c, boolean isService) {
    	String[] defaultNavigation = new String[3];
        SharedPreferences sp = c.getSharedPreferences("DefaultNavigation", android.content.Context.MODE_PRIVATE);
        if (isService) {
        	defaultNavigation[0] = sp.getString("navigationNameSA", "");
        	defaultNavigation[1] = sp.getString("navigationPkgSA", "");
        	defaultNavigation[2] = sp.getString("navigationActivitySA", "");
        } else {
     	   if(SystemUtils.isDcmSalesCode() && !InstalledAppChecker.isNaviLiteInstalled()){
     		  defaultNavigation[0]= c.getString(R.string.location_navielite)+" "+c.getString(R.string.not_installed_mbody); 
     		  defaultNavigation[1]= "";            
     		  defaultNavigation[2]= ""; 
     		  return defaultNavigation;             
     	   }else{
     		  defaultNavigation[0] = sp.getString("navigationNameML", "");
	          defaultNavigation[1] = sp.getString("navigationPkgML", "");
	          defaultNavigation[2] = sp.getString("navigationActivityML", "");
     	   }
        }
        
        if (defaultNavigation[0].equals("") 
        		|| defaultNavigation[1].equals("") 
        		|| defaultNavigation[2].equals("")) {
        	PackageManager pm = c.getPackageManager();
        	ActivityInfo nInfo = null;
        	
        	if (SystemUtils.isDcmSalesCode() && InstalledAppChecker.isNaviLiteInstalled()) {
        		String packageName = InstalledAppChecker.getInstalledNaviLitePackage();
        		String activityName = SystemUtils.getLaunchActivityName(c, packageName);
        		nInfo = findActivityInfo(pm, packageName, activityName);
        	} else if (SystemUtils.isChinaSalesCode()) {
        		String packageName = InstalledAppChecker.getNavigatorKeyboardPackage();
        		// Without AutoNavi there is no launch intent to name an activity.
        		if (pm.getLaunchIntentForPackage(packageName) != null) {
        			String activityName = SystemUtils.getLaunchActivityName(c, packageName);
        			nInfo = findActivityInfo(pm, packageName, activityName);
        		}
        	} else if (SystemUtils.isMskSalesCode() && InstalledAppChecker.isSktInstalled()) {
        		String packageName = "com.skt.skaf.l001mtm091";
        		String activityName = SystemUtils.getLaunchActivityName(c, packageName);
        		nInfo = findActivityInfo(pm, packageName, activityName);
        	} else if (SystemUtils.isMktSalesCode() && InstalledAppChecker.isKtNaviInstalled()) {
        		String packageName = "kt.navi";
        		String activityName = SystemUtils.getLaunchActivityName(c, packageName);
        		nInfo = findActivityInfo(pm, packageName, activityName);
        	} else if (SystemUtils.isMlgSalesCode() && InstalledAppChecker.isMappyInstalled()) {
        		String packageName = "com.mnsoft.mappy";
        		String activityName = SystemUtils.getLaunchActivityName(c, packageName);
        		nInfo = findActivityInfo(pm, packageName, activityName);
        	} else {
        		nInfo = findActivityInfo(pm, 
        	    		"com.google.android.apps.maps", 
        	    		"com.google.android.maps.driveabout.app.DestinationActivity");
        	}
        	if (nInfo != null) {
	    		// loadLabel gives the app label the user sees.
	    		defaultNavigation[0] = (String) nInfo.loadLabel(pm);
	    		defaultNavigation[1] = nInfo.packageName;
	    		defaultNavigation[2] = nInfo.name;
        	}
        }
        
        return defaultNavigation;
    }
    
    /**
     * Starts the saved navigation activity by explicit class name in a new task, without a
     * destination; if the activity is missing, the error is only logged. The maps destination
     * activity is also given ACTION_VIEW.
     */
    public static void launchNavigation(Context c, boolean isService) {
    	String[] lastNavigation = loadDefaultNavigation(c, isService);
    	String pkg = lastNavigation[1];
        String klass = lastNavigation[2];
        
        Intent mIntent = new Intent();
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);					
		mIntent.setClassName(pkg, klass);
		if ("com.google.android.maps.driveabout.app.DestinationActivity".equals(klass)) {
			mIntent.setAction(android.content.Intent.ACTION_VIEW);
		}
		
		if (mIntent != null) {
			try {
				c.startActivity(mIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * True when the saved app is the maps destination activity, a NaviLite package or the
     * navigator keyboard package. These match the cases for which navigateToLocation builds a
     * destination intent.
     */
    public static boolean isNavigationAvailable(Context c, boolean isService) {
        String[] defaultNavigation = loadDefaultNavigation(c, isService);
		String package_name = defaultNavigation[1];
		String activity_name = defaultNavigation[2];
		
		boolean result = activity_name.equals("com.google.android.maps.driveabout.app.DestinationActivity") || 
				  InstalledAppChecker.isNaviLitePackage(package_name) || 
				  package_name.equals(InstalledAppChecker.getNavigatorKeyboardPackage()); 
		return result;
    }
}
