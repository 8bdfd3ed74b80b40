/*
 * Runs on the UI thread after an empty or failed search, closing dialog 3002 and opening dialog
 * 3001.
 */
package app.scm.main.settings;

class NoResultsUpdater implements Runnable {

  final LocationSearchTask task;

  NoResultsUpdater(final LocationSearchTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    this.task.location.dismissDialog(3002);
    this.task.location.showDialog(3001);
  }
}
