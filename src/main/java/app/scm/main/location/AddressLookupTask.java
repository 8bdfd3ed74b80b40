/*
 * Runs WebView.findAddress on the stored text, hands the result to
 * LocationMessage.setCurrentAddress, then wakes one waiter on the given thread's monitor.
 */
package app.scm.main.location;

import android.webkit.WebView;

final class AddressLookupTask implements Runnable {
		final String address;
		final Thread thread;
		AddressLookupTask(String address, Thread thread) {
			this.address = address;
			this.thread = thread;
		}
	
		@Override
		public void run() {
			LocationMessage.setCurrentAddress(WebView.findAddress(address));
			
			// notify needs this monitor held, and it comes after the store, so the waiter wakes
			// only once the address is set.
			synchronized(thread) {
				thread.notify();
			}
		}
	}
