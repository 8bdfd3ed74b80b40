/*
 * Pages the location popup list down by three rows per tap, keeps popupIndex inside the list and
 * swaps the arrow images; it does nothing while scrollLocked.
 */
package app.scm.main.settings;

import android.view.View;
import android.widget.ListView;

import app.scm.R;

class LocationScrollDownListener implements View.OnClickListener 
{
	final SettingsLocation location;
	final ListView listView;
	
	LocationScrollDownListener(SettingsLocation location, ListView listView)
	{
		this.location = location;
		this.listView = listView;
	}
  public void onClick(View v) 
  {
		if (!location.scrollLocked)
		{
			location.popupIndex = location.popupIndex + 3;
					
			// The clamp keeps the last page full: with 8 rows and popupIndex 6, the new value 9
			// becomes 8 - 3 = 5; with fewer than 3 rows it falls to 0.
			if (location.popupIndex >= listView.getCount())
			{
				location.popupIndex = listView.getCount() - 3;
				if (location.popupIndex < 0)
				{
					location.popupIndex = 0;
				}
			}
			listView.setSelection(location.popupIndex);
					
			if (location.popupIndex > 0)
			{
				location.upBtn.setImageResource(R.drawable.scroll_up_btn);
			}
			if (location.popupIndex + 3 >= listView.getCount())
			{
				location.downBtn.setImageResource(R.drawable.scroll_btn_arrow_down_d);
			}
		}
	}
}
