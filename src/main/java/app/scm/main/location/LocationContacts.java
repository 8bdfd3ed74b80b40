/*
 * Shows the contacts screen of the location menu. onCreate connects the shared application holder,
 * then loadContacts starts a ContactLoader thread given this activity, sets the row click handler
 * and returns an empty list at once. The selected row is saved and restored through SlotRegistry.
 */
package app.scm.main.location;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * Implementation class for Contact in Location application menu
 * 
 */

public class LocationContacts extends BaseDetailActivity {
  
	String logTag3 = "LocationContacts";
	Context context;  

	/** Instance of Thread */
	Thread loaderThread;
	
	/** Instance of Cursor */
	Cursor cursor;
	
	/** {@inheritDoc} */
	@Override
	protected void onScrollRequest(ScrollMode scrollMode) {
		
	}	
	/** {@inheritDoc} */
	@Override
	public void reset()
	{
		super.reset();
		
	}	
	/** {@inheritDoc} */
	@Override	 
	protected void saveState()
	{
		// updateContent reads this value back from the same SlotRegistry slot.
		SlotRegistry.setLocationContactsIndex(selectedIndex);
	}
	/** {@inheritDoc} */
	@Override  
	protected void updateContent(){		
		selectedIndex = SlotRegistry.getLocationContactsIndex();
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
		return 17;
	}
	/** {@inheritDoc} */
	@Override 
	public String getTitleText() {
		return getString(R.string.contact_button); 
	}
	/**
	 * Method to prepare data for list view
	 */	
	public ArrayList loadContacts(){
	  
		ArrayList items = new ArrayList();  
		// The thread is kept in loaderThread; the list returned below is still empty here and goes
		// to setItems before bindAdapter.
		loaderThread = new ContactLoader(this);
		loaderThread.start();
	    
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		
		return items;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Assigned before super.onCreate, so the field is set for everything onCreate calls
		// afterwards.
		context = this;
		
		super.onCreate(savedInstanceState);

		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
		components.refresh();
		setItems(loadContacts());
		bindAdapter(1010, false);		



	}
	/** {@inheritDoc} */
	@Override
	public void onDestroy(){
		Log.v(logTag3, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onResume(){
		super.onResume();
		
		}
}
