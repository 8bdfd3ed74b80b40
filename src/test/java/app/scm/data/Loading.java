package app.scm.data;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Records what a loader hands its listener, and waits for the background query to get there. */
class Loading implements ListQueryListener {
	int count = -1;
	RecordSet result;

	@Override
	public void onResultsLoaded(int count, RecordSet recordset) {
		this.count = count;
		result = recordset;
	}

	@Override
	public void onCountChanged(int count) {
	}

	/** Runs the main looper until the listener was called (the query itself runs on a worker thread). */
	Loading await() throws InterruptedException {
		for (int i = 0; i < 400 && result == null; i++) {
			Thread.sleep(5);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return this;
	}
}
