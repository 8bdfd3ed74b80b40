/*
 * Lists the stored favourite locations plus the home address, either for browsing or for picking a
 * shortcut. onCreate sets the static shortcutMode from the action data before loadFavorites,
 * because loading, the visible count, the title and onToggle all branch on it. loadFavorites reads
 * the favoriteLocation table in reverse query order, appends the home address when one is set and
 * found, moves the home entry to the top, pads the list and sends the handler the count of real
 * entries. In shortcut mode the rows also pass through MediaQueries.removeItemsByType, and
 * buildShortcutExtras lays a row out like ShortcutList.PROJECTION.
 */
package app.scm.main.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.AppCategory;
import app.scm.data.HomeAddressList;
import app.scm.data.MediaQueries;
import app.scm.data.SettingsList;
import app.scm.data.ShortcutList;
import app.scm.data.DB.FavoriteLocationDbHelper;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.shortcuts.ShortCutsAdd;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implementation class for Favorite Location in Location application menu
 * 
 */

public class LocationFavorite extends BaseDetailActivity implements OnToggleListener {
	String logTag5 = "Location Favorite";
	Context context;
	/**
	 * Static, so every instance shares it; onCreate resets it to false before checking the action
	 * data.
	 */
	private static boolean shortcutMode = false;
	FavoriteLocationDbHelper dbHelper;
	SQLiteDatabase database;
	 
	/**
	 * Method to move the first item whose image URL equals the given value to the given position
	 * @param items list of items
	 * @param value image URL to look for
	 * @param imgSrc position to move the matching item to
	 */
	public static ArrayList moveToTop(ArrayList items, String value, int imgSrc) {
		
		// Only the first match is moved, and the loop stops right after the move because the list
		// has changed under the iterator. loadFavorites passes "0" and 0, which lifts the home
		// entry to the top.
		Iterator iterator = items.iterator();
		while (iterator.hasNext()) {
			FavoriteLocationStore category = (FavoriteLocationStore) iterator.next();
			if (category.getImageUrl() != null && category.getImageUrl().equals(value)) {
				items.remove(category);
				items.add(imgSrc, category);
				break;
			}	
		}
		return items;
	}
	/**
	 * Method to set whether mode is shortcut mode
	 * @param _shortcutMode true when the list is shown for adding shortcuts
	 */
	public static void setShortcutMode(boolean _shortcutMode) {
		shortcutMode = _shortcutMode;
	}
	/** 
	 * Method to prepare shortcut extras data. 
	 */
	final String[] buildShortcutExtras(int index){		  

		// Slot 0 stays null and slots 1 to 5 are filled, so ShortcutList.PROJECTION must have at
		// least six columns.
		String[] extras = new String[ShortcutList.PROJECTION.length];
		
		FavoriteLocationStore item = (FavoriteLocationStore) ((BaseDetailActivity)context).getItems().get(index);
		
		extras[1] = AppCategory.LOCATION.name();
		extras[2] = item.getImageUrl();
		extras[3] = item.getItemId();
		extras[4] = item.getAddress();
		extras[5] = null;
		
		return extras;
	}
	/**
	 * Method to check whether mode is shortcut mode
	 */
	public static boolean isShortcutMode() {
		return shortcutMode;
	}
	/** {@inheritDoc} */
	@Override 
	protected void onScrollRequest(ScrollMode scrollMode) {}
	/** {@inheritDoc} */
	@Override
	public boolean onToggle( boolean on )
	{
		// In shortcut mode the toggle is swallowed and false is returned; otherwise it goes to
		// updateListener.
		return isShortcutMode() ?
				 false : updateListener.onToggle( on );
	}
	/** {@inheritDoc} */
	@Override
	public void reset()
	{
		super.reset();
	}
    /** {@inheritDoc} */
	@Override
	protected void clearScmCallback() {
		ScmApplication app = (ScmApplication)getApplication();
		// Registers this activity as the application's motion callback, so motion toggles reach
		// onToggle.
		app.setMotionCallback((OnToggleListener) this);
	}	
	/** {@inheritDoc} */
	@Override	 
	protected void saveState()
	{
		SlotRegistry.setLocationFavoriteIndex(selectedIndex);
	}
	@Override 
	protected void updateContent(){		
		selectedIndex = SlotRegistry.getLocationFavoriteIndex();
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
		return isShortcutMode() ? 4 : 21;
	}
	/** {@inheritDoc} */	
	@Override
	public String getTitleText() {
		return isShortcutMode() ? getString(R.string.add) : getString(R.string.favourites_itab); 
	}
	/**
	 * Method to load the favorite locations and the home address into the list
	 */
	public ArrayList loadFavorites() {
		ArrayList items = new ArrayList();
		
		database = dbHelper.getWritableDatabase();
		Cursor cursor = database.rawQuery("SELECT * FROM favoriteLocation", null);
		
		if( isShortcutMode() ) {
			ArrayList<String []> locationItems = new ArrayList<String []>();
			
			// moveToLast with moveToPrevious walks the rows last first; the array holds image URL,
			// item id, address and title, read from columns 0, 1, 3 and 2.
			if ( cursor.moveToLast() ) {
				do
				{
					String data[] = new String[4];
					data[0] = cursor.getString(0);
					data[1] = cursor.getString(1);
					data[2] = cursor.getString(3);
					data[3] = cursor.getString(2);

					locationItems.add( data );
				}
				while ( cursor.moveToPrevious() );
			}
			// The home address is added only when one is set and the lookup returns a non-empty
			// title.
			if(!SettingsList.getHomeAddr(context).equals(""))
			{
				String[] homeAddress = HomeAddressList.findHomeAddress(context, SettingsList.getHomeAddr(context));
				
				if(!(homeAddress[0].equals("")))
				{
					String data[] = new String[4];
					// "0" marks the home entry so that moveToTop can find it later.
					data[0] = "0";
					data[1] = getString(R.string.home_address_button);
					data[2] = homeAddress[1];
					data[3] = homeAddress[0];
					locationItems.add( data );
				}					
			}
			// The filter runs on the raw arrays before FavoriteLocationStore objects are built, so
			// only the rows left after it reach the list.
			MediaQueries.removeItemsByType( context, locationItems, AppCategory.LOCATION );
					
			for( int i = 0; i < locationItems.size(); i++ ) {
				FavoriteLocationStore favItem = new FavoriteLocationStore();
				favItem.setTitle(locationItems.get(i)[3]);
				favItem.setItemId(locationItems.get(i)[1]);
				favItem.setAddress(locationItems.get(i)[2]);
				favItem.setImageUrl(locationItems.get(i)[0]);
				
				items.add(favItem);
				++pendingUpdate;
			} 		
			// In shortcut mode the handler is told here, inside the branch; browsing mode sends
			// the same message after padding.
			Message itemLoader = Message.obtain(handler, 1, 0, pendingUpdate, "Location");
			  handler.sendMessage(itemLoader);
	
		} else {
		
			//Method to retrieve and add items that are in database and add them to the list
			if ( cursor.moveToLast() ) {
				do
				{
					FavoriteLocationStore favItem = new FavoriteLocationStore();
		
					favItem.setTitle(cursor.getString(2));
					favItem.setItemId(cursor.getString(1));
					favItem.setAddress(cursor.getString(3));
					favItem.setImageUrl(cursor.getString(0));
					// Columns 4 and 5 hold latitude and longitude, which only browsing mode reads.
					favItem.setLatitude(cursor.getDouble(4));
					favItem.setLongitude(cursor.getDouble(5));
					
					items.add(favItem);
					++pendingUpdate;
				}
				while ( cursor.moveToPrevious() );
			}
			if(!SettingsList.getHomeAddr(context).equals(""))
			{
				String[] homeAddress = HomeAddressList.findHomeAddress(context, SettingsList.getHomeAddr(context));
				
				if(!(homeAddress[0].equals("")))
				{
					FavoriteLocationStore favItemHomeAddress = new FavoriteLocationStore();
					favItemHomeAddress.setTitle(homeAddress[0]);
					favItemHomeAddress.setItemId(getString(R.string.home_address_button));
					favItemHomeAddress.setAddress(homeAddress[1]);
					favItemHomeAddress.setLatitude(-9999);
					favItemHomeAddress.setLongitude(-9999);
					favItemHomeAddress.setImageUrl("0");
					
					items.add(favItemHomeAddress);
					++pendingUpdate;
				}
						
			}
		}
	
		// The cursor, database and helper are all closed before the list is padded and returned.
		cursor.close();
		database.close();
		dbHelper.close();
		
		// Counted before padItems, so itemCount covers real entries only; three stored rows and a
		// home address give 4.
		itemCount = items.size();
			
		int flagSrc = 0;
		// Rows returned as A, B, C plus the home address load as C, B, A, Home and end up as Home,
		// C, B, A.
		moveToTop(items,"0",flagSrc);
	
	    padItems( 0, items );

	    if (!isShortcutMode()) {
	    	Message itemLoader = Message.obtain(handler, 1, 0, pendingUpdate, "Location");		
	    	handler.sendMessage(itemLoader);
	    }

	    listView.setOnItemClickListener( new FavoriteItemClickListener(this) );
	    
	    return items;
	}
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		context = this;
		
		super.onCreate(savedInstanceState);

		dbHelper = new FavoriteLocationDbHelper(this);
		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
		components.refresh();
		// Reset before the action data is read, because the flag is static and may still hold a
		// value from an earlier instance.
		setShortcutMode(false);
	    String shortcut = (String)getActionData();
		if(shortcut != null && shortcut.equals(ShortCutsAdd.SHORTCUT_TYPE))
			setShortcutMode(true);	
		
		setItems(loadFavorites());
		bindAdapter(1013, isShortcutMode());
		// The saved index is restored only after setItems and bindAdapter, so the selection
		// applies to the bound list.
		updateContent();
		listView.setSelection(selectedIndex);
		flagAdapter.notifyDataSetChanged();
		
			
	}
	
	@Override
	public void onDestroy(){
		Log.v(logTag5, "onDestroy");
		super.onDestroy();
	}
	/** {@inheritDoc} */
	@Override
	public void onResume(){
		super.onResume();
		}
}
