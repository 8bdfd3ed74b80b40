/*
 * List adapter that shows FavoriteLocationStore items as FavoriteItemView rows and also serves as
 * the BitmapProvider for its own ImageLoader. getView builds or refreshes a row, then hands the
 * item's title, the icon view and this adapter to the loader, which calls provide with that title.
 * provide downloads the square profile picture for that id over HTTP and decodes it.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.view.FavoriteItemView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FacebookAdapter extends BaseAdapter implements BitmapProvider {
	
	private ArrayList items = new ArrayList();
	
	Context context;

	final ImageLoader loader;
	
	public FacebookAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.loader = new ImageLoader(this.context);
	}
	
	@Override
	public Bitmap provide(String path) {
		return loadFacebookPhoto(path);		
	}
	
	/**
	 * Any exception from building the URL, connecting or reading is printed and swallowed, so the
	 * result is null on failure; it is also null if BitmapFactory cannot decode the response.
	 */
	public Bitmap loadFacebookPhoto(String uid) {
		Bitmap map = null;
		try {
			// The id is concatenated into the URL as given, without encoding. The scm.facebook.graph
			// setting points it at another server (the stub server in tests).
			URL url = new URL(System.getProperty("scm.facebook.graph", "https://graph.facebook.com/")
					+ uid  + "/picture?type=square");
			URLConnection conn = url.openConnection();
	        InputStream in = null;
	        try {
	            in = conn.getInputStream();
	            map = BitmapFactory.decodeStream(in);
	        } finally {
	            if (in != null) in.close();
	            if (conn instanceof HttpURLConnection) ((HttpURLConnection) conn).disconnect();
	        }
		} catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteItemView itemView = null;
		// A recycled view is refreshed from the item: selected items show the empty layout, others
		// show content with image, id as title and note as second line.
		if(convertView == null) {
			itemView = new FavoriteItemView(context, (FavoriteLocationStore)items.get(position), false);
		} else {
			if (convertView instanceof FavoriteItemView) {
				itemView = (FavoriteItemView)convertView;
				if(((FavoriteLocationStore)items.get(position)).isSelected()) {
					itemView.showEmptyLayout();
				} else {
					itemView.showContentLayout();
					itemView.setFavoriteImageView((FavoriteLocationStore)items.get(position));
					itemView.setTitleTextView(((FavoriteLocationStore)items.get(position)).getItemId());
					itemView.setSecondTextView(((FavoriteLocationStore)items.get(position)).getNote());
				}
				
			} else {
				// A recycled view of another type is not reused and no row is produced for it.
				return null;
			}
		}
		// Selected items and rows without an icon view skip the picture download.
		if(itemView.getIconView() != null && !((FavoriteLocationStore)items.get(position)).isSelected()) {
			loader.display(((FavoriteLocationStore)items.get(position)).getTitle(), itemView.getIconView(), this);
		}
		return itemView;
	}

}
