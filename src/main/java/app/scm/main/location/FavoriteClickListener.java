/*
 * Switches the shown item in or out of the saved favorites on the map screen. The item is looked
 * up by title and address. If found, it is removed and the star is set to off; if not, the star is
 * set to on and the item is stored.
 */
package app.scm.main.location;

import android.view.View;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;

class FavoriteClickListener implements View.OnClickListener {
	final LocationDetailMap map;
	final FavoriteLocationStore item;
	
	FavoriteClickListener(LocationDetailMap map, FavoriteLocationStore item) {
		this.map = map;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
	    if (item.isSaved(map.context, 
	    		item.getTitle(), 
	    		item.getAddress())) {
	        item.removeLocation(map.context, 
	        		item.getTitle(), 
	        		item.getAddress());
	        map.favoriteIcon.setImageResource(R.drawable.table_list_icon_star_off);
	    } else {
	        map.favoriteIcon.setImageResource(R.drawable.table_list_icon_star_on);
	        item.saveLocation(map.context, item);
	    }
	}
}
