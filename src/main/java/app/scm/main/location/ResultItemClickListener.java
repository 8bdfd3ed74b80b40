/*
 * Handles taps in the location list. The first row launches navigation, and any other row opens
 * the screen named by its item's extra key on the parent StackActivity.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.ScmApplication;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
  final Location owner;

  ResultItemClickListener(Location location) {
    this.owner = location;
  }
  
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    if (position == 0) {
      LocationUtil.launchNavigation(owner.context, ScmApplication.isStandaloneMode());
    } else {
  		// The list position indexes getItems() directly, and owner.context must be a
  		// BaseDetailActivity. An empty extra key makes the tap do nothing.
  		FavoriteLocationStore item = (FavoriteLocationStore) ((BaseDetailActivity) owner.context).getItems().get(position);
  		if (!item.getExtraKey().equals("")) {
  			owner.stackActivity = (StackActivity) ((BaseDetailActivity) owner.context).getParent();
  			owner.stackActivity.pushActivityUnique(item.getExtraKey(), item.getExtraValue(), null);
  		} 
    }
  }
}
