/*
 * Shows one location on the map with its title, address, optional time label, photo and favourite
 * star, taking each value from the LocationInfo passed as intent data. onCreate fills the views,
 * picks where the photo comes from, and hands a FavoriteLocationStore built from the same data to
 * the favourite and navigate click listeners and to addPlaceMarker. When a photo must be fetched,
 * ImageLoader calls back into provide with the location's title as the id, and photoSource, set in
 * onCreate, decides how that id is read. reset enables the destination button only when
 * LocationUtil reports that navigation is available.
 */
package app.scm.main.location;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.main.ScmApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Implementation class to show a detailed map for a single location
 * 
 */
public class LocationDetailMap extends LocationMap 
		implements BitmapProvider {

	TextView titleText;
	TextView secondText;
	ImageView photoView;
	TextView separatorText;
	TextView timeText;
	Button destButton;
	int photoSource;
	ImageView favoriteIcon;
	
	/** {@inheritDoc} */
	@Override
	public Bitmap provide(String id){
		
		Bitmap  bitmap = null;
		// Source 1001 treats the id as a numeric contact id and source 1002 as a remote user id;
		// any other value returns null. For example, id "42" under 1001 becomes the contact URI
		// ending in /42, whose photo is decoded and scaled to 79 by 79 pixels.
		switch(photoSource){
			case 1001:
			// A non-numeric id makes parseLong throw NumberFormatException.
			long _id = Long.parseLong(id);
				Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, _id);
				 InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(),contactUri);
				if(is!=null){
					bitmap = BitmapFactory.decodeStream(is);	
					}
				else{
					// A contact without a photo falls back to a bundled default image, so the
					// scale step below has a bitmap to work on.
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
					}
				closeQuietly(is);
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 79, 79, true);
				bitmap = scaled;
				break;
			case 1002:
				is = null;
				try {
						URL img_value = new URL("https://graph.facebook.com/"+id+"/picture?type=square");
						URLConnection urlConn = img_value.openConnection();
						is = null;
						is = urlConn.getInputStream();
						bitmap = BitmapFactory.decodeStream(is); 
					} catch (Exception e) { 
						e.printStackTrace(); 
					} finally {
						closeQuietly(is);
					}
		break;
		}
		return bitmap;
	}
	
	/**
	 * Closes the stream if there is one and prints, rather than throws, any failure to close.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** {@inheritDoc} */
	@Override 
	public void reset()
	{
		// Re-enables the detail view, then dims and disables the destination button when no
		// navigation app is available, before the base class reset runs.
		if(detailView!=null)
		{
			detailView.setEnabled(true);
		}
		ScmApplication app = (ScmApplication) getApplication();
		boolean enableButtons = LocationUtil.isNavigationAvailable(context,ScmApplication.isStandaloneMode());
		if(!enableButtons) {
			destButton.setBackgroundResource(R.drawable.location_map_info_place_dim);
			destButton.setEnabled(false);			
		}
		else {
			destButton.setBackgroundResource(R.drawable.btn_location_dest);
			destButton.setEnabled(true);			
		}
		super.reset();
	}
	
	/** {@inheritDoc} */
	@Override
	public int getPageCount() {
		return 1;
	}
	/** {@inheritDoc} */
	@Override
	public int getPosition() {
		return 5;
	}
	/** {@inheritDoc} */
	@Override
	public int getVisibleCount() {
		return 1;
	}
	/** {@inheritDoc} */
	@Override
	public String getTitleText()
	{
		return getString(R.string.detailed_map_abb);
	}
	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		detailLayout.setVisibility(View.VISIBLE);
		titleText = (TextView)findViewById(R.id.map_title_text);
		secondText = (TextView)findViewById(R.id.map_second_text);
		photoView = (ImageView)findViewById(R.id.map_profile);
		separatorText = (TextView)findViewById(R.id.item_text_seperator);
		timeText = (TextView)findViewById(R.id.time_text);
		destButton = (Button)findViewById(R.id.setdestbtn);
		
		LocationInfo info = (LocationInfo)getIntentData();
		titleText.setText(info.itemId);
		secondText.setText(info.address);
		double latitude = info.latitude;
		double longitude = info.longitude;
		String itemId = info.itemId;
		String address = info.address;	
		String title = info.title;
		photoSource = info.photoSource;
				
		String time = info.timeLabel;
		// The separator and time label are shown only when a time is supplied.
		if(time != null){
			separatorText.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
			timeText.setText(time);
		}
		
		// A resource id comes first, then a title fetched through provide, then the bundled
		// location icon.
		if( info.imageRes != 0 )
		{
			photoView.setImageResource(info.imageRes);
		}
		else if( info.title != null )
		{
			ImageLoader loader = new ImageLoader(context);
			loader.display( info.title, photoView, this );
		}
		else
		{
			photoView.setImageResource(R.drawable.shortcut_location);
		}
		
		FavoriteLocationStore favoriteItem = new FavoriteLocationStore();
		favoriteItem.setItemId(itemId);
		favoriteItem.setAddress(address);
		favoriteItem.setLatitude(latitude);
		favoriteItem.setLongitude(longitude);
		favoriteItem.setTitle(title);
		favoriteIcon = (ImageView)findViewById(R.id.detail_map_favorite);
		
		// The star shows whether a favourite with this title and address is already stored.
		if(favoriteItem.isSaved(context, favoriteItem.getTitle(),favoriteItem.getAddress())){
			
			favoriteIcon.setImageResource(R.drawable.table_list_icon_star_on);
		}
		else{
			favoriteIcon.setImageResource(R.drawable.table_list_icon_star_off);
		}
		
		favoriteIcon.setOnClickListener(new FavoriteClickListener(this,favoriteItem));
		destButton.setOnClickListener(new NavigateClickListener(this,favoriteItem));
		addPlaceMarker(favoriteItem);
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void onResume()
	{
		super.onResume();
		if(detailView != null)
		{
			detailView.setEnabled(true);
		}
	}
}
