/*
 * Runs on the UI thread after a search with results, closing dialog 3002 and showing
 * location.items in the popup.
 */
package app.scm.main.settings;

class SearchResultsUpdater implements Runnable {
  final LocationSearchTask task;

  SearchResultsUpdater(final LocationSearchTask task) {
    this.task = task;
  }

  @Override
  public void run() {
    this.task.location.dismissDialog(3002);
    this.task.location.showPopup(this.task.location.items);
  }
}
