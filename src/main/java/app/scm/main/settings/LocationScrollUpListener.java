/*
 * Pages the location popup list up by three rows per tap, stopping at 0, and swaps the arrow
 * images; it is ignored while scrollLocked.
 */
package app.scm.main.settings;

import android.view.View;
import android.widget.ListView;

import app.scm.R;

class LocationScrollUpListener implements View.OnClickListener 
{
	final SettingsLocation location;
	final ListView listView;
	
	LocationScrollUpListener(SettingsLocation location, ListView listView)
	{
		this.location = location;
		this.listView = listView;
	}
	public void onClick(View v) 
	{
		if (!location.scrollLocked)
		{
			location.popupIndex = location.popupIndex - 3;
					
			if (location.popupIndex < 0)
			{
				location.popupIndex = 0;
			}
					
			listView.setSelection(location.popupIndex);
					
			// From popupIndex 3 a tap reaches 0, so the up arrow gets scroll_btn_arrow_d; the down
			// arrow gets scroll_down_btn again whenever three more rows remain below.
			if (location.popupIndex == 0)
			{
				location.upBtn.setImageResource(R.drawable.scroll_btn_arrow_d);
			}
			if (location.popupIndex + 3 < listView.getCount())
			{
				location.downBtn.setImageResource(R.drawable.scroll_down_btn);
			}
		}
	}	
}
