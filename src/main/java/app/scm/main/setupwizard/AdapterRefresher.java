/*
 * Redraws the service list on the UI thread after a profile or account change; does nothing before
 * page 3 creates the adapter.
 */
package app.scm.main.setupwizard;

class AdapterRefresher implements Runnable {
  final SetupWizardActivity activity;

  AdapterRefresher(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    if (activity.snsAdapter != null) {
      activity.snsAdapter.notifyDataSetChanged();
    }
  }
}
