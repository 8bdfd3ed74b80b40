package app.scm.main.settings;

import app.scm.R;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class LocationListCallback implements ListQueryListener
{
	final SettingsLocation location;
	
	LocationListCallback(SettingsLocation location)
	{
		this.location = location;
	}
  public void onCountChanged(int count) 
  {
	}		
	
  /**
   * The loaded addresses are already in the set; the ADD and UNSET rows follow them. The set is
   * the one handed in, as the query may answer before setupAdapter has stored it.
   */
  public void onResultsLoaded(int count, RecordSet resultSet) 
  {
		String[] addItem = {"ADD", location.getString(R.string.add_manually), null};
		resultSet.getRows().add(addItem);
		String[] unsetItem = {"UNSET", location.getString(R.string.reset), null};
		resultSet.getRows().add(unsetItem);
		location.updateContent();
		location.listView.setSelection(location.selectedIndex);
		location.handler.sendEmptyMessage(1);
		location.itemCount = resultSet.getCount();
		// Pads the list to a multiple of three: a count of 7 leaves remainder 1 and adds 2
		// fillers, a count of 6 adds none.
		int diff = location.itemCount % 3;
		int fillerCount = diff == 0 ? 0 : 3 - diff; 
		for (int i=0; i<fillerCount; i++)
		{
			String[] fillerItem = {"", "", ""};
			resultSet.getRows().add(fillerItem);
  	}
  }
}
