/*
 * Refreshes the Message's adapter when run, as a Runnable so the call can be posted to the UI
 * thread.
 */
package app.scm.main.message;

class AdapterRefreshTask implements Runnable {
    AdapterRefreshTask(Message m) {
        this.message = m;
    }

    final Message message;

    @Override
    public void run() {
        message.adapter.notifyDataSetChanged();
    }
}
