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
		if (!location.locked)
		{
			// Moves up one page of three rows, stopping at zero.
			location.scrollIndex = location.scrollIndex - 3;
					
			if (location.scrollIndex < 0)
			{
				location.scrollIndex = 0;
			}
					
			listView.setSelection(location.scrollIndex);
					
			// At the top, the up arrow switches to its _d image.
			if (location.scrollIndex == 0)
			{
				location.scrollUpButton.setImageResource(R.drawable.scroll_btn_arrow_d);
			}
			// The down arrow comes back whenever rows remain below the visible page.
			if (location.scrollIndex + 3 < listView.getCount())
			{
				location.scrollDownButton.setImageResource(R.drawable.scroll_down_btn);
			}
		}
	}	
}
