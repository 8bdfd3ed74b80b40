/*
 * Shows a social feed inside the location menu. onCreate shows a loading dialog that cannot be
 * cancelled, builds the request client from the stored access token and binds an empty item list.
 * It then starts an asynchronous request for the home feed, whose results go to
 * FacebookRequestCallback. The selected row is saved and restored through SlotRegistry.
 */
package app.scm.main.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.DialogBuilder;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.prefs.FacebookPrefs;
import app.scm.common.api.sns.request.FacebookClient;
import app.scm.common.api.sns.request.RequestManager;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

/**
 * Implementation class for Facebook in Location application menu
 * 
 */

public class LocationFacebook extends BaseDetailActivity {
  
	String logTag4 = "LocationFacebook";
	Context context;
	private FacebookManager session;
	private FacebookClient authClient;
	private String accessToken;
	int offset = 0;
	private RequestManager feedRequest;

	
	/**
	 * Method to load Facebook feed
	 */
	private void loadFeed() {
		// The literal comes first, so a null token is checked without a NullPointerException; an
		// empty or null token leaves the client's token as onCreate set it.
		if (!"".equals(accessToken) && accessToken != null) {
			authClient.setAccessToken(accessToken);
		}
		//Start  the feed request
		feedRequest.getAsync("me/home", new FacebookRequestCallback(this));
	}
	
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
		SlotRegistry.setLocationFacebookIndex(selectedIndex);
	}
	/**
	 * Method to get previously visited index
	 */
	@Override  
	protected void updateContent(){		
		selectedIndex = SlotRegistry.getLocationFacebookIndex();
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
		return 19;
	}
	/** {@inheritDoc} */
	@Override 
	public String getTitleText() {
		return getString(R.string.facebook); 
	}
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		context = this;
	  	
		super.onCreate(savedInstanceState);

		// An empty list is created before bindAdapter, so the adapter has a list to bind while the
		// feed loads.
		items = new ArrayList();
		
		// Shown before the feed request starts, so the loading message is up while it runs.
		showDialog(1001);
		session = FacebookManager.setAppContext(this);
		authClient = session.getSession();
		accessToken = FacebookPrefs.getValue(this, "ACCESS_TOKEN");
		authClient.setAccessToken(accessToken);
		feedRequest = new RequestManager(authClient);
		
		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
		components.refresh();
		
		bindAdapter(1011, false);		
		loadFeed();	
		listView.setOnItemClickListener(new FacebookItemClickListener(this));


		
	}
	
	/** {@inheritDoc} */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d = null;

		switch (id) {
		case 1001:
			// The dialog is built on getParent(), the activity that hosts this one, with the
			// argument 1 passed to DialogBuilder.
			DialogBuilder builder = new DialogBuilder(getParent(), 1);
			builder.setMessage(getString(R.string.loading_ing));
			d = builder.create();
			d.setCancelable(false);	
		break;
		}
		// Any other dialog id returns null.
		return d;
	}

	@Override
	public void onDestroy(){
		Log.v(logTag4, "onDestroy");
		super.onDestroy();
	}
	/** {@inheritDoc} */
	@Override
	public void onResume(){
		super.onResume();
		}
}
