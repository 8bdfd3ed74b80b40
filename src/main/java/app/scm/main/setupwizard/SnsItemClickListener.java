/*
 * Records the tapped row as selectedSnsItem and opens dialog 0 unless its title is the SMS string.
 * The position indexes snsItems, so the tapped list must be the one backed by snsAdapter.
 */
package app.scm.main.setupwizard;

import android.view.View;
import android.widget.AdapterView;

import app.scm.R;

class SnsItemClickListener implements AdapterView.OnItemClickListener {
  final SetupWizardActivity activity;

  SnsItemClickListener(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    activity.selectedSnsItem = (SetupItem) activity.snsItems.get(position);
    if (!activity.selectedSnsItem.getTitle().equals(activity.getString(R.string.sms))) {
      activity.showDialog(0);
    }
  }
}
