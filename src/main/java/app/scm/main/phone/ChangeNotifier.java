/*
 * A Runnable that redraws the Phone grid by notifying its adapter; ContactObserver runs it on the
 * UI thread.
 */
package app.scm.main.phone;

class ChangeNotifier implements Runnable {
	final ContactObserver observer;

	ChangeNotifier(ContactObserver observer) {
		this.observer = observer;
    }

	@Override
    public void run() {
        observer.phone.gridAdapter.notifyDataSetChanged();
    }
}
