/*
 * Holds progress values and applies them to a VerticalProgressBar when run, then records itself as
 * the bar's pendingUpdate. setValues lets one instance be refilled and posted again.
 */
package app.scm.main.location;

class ProgressUpdater implements Runnable {
	final VerticalProgressBar bar;
	
	private int progress;
	private int max;
	private boolean animate;
	
	ProgressUpdater(VerticalProgressBar bar, int progress, int max, boolean animate) {
		this.bar = bar;
		this.progress = progress;
		this.max = max;
		this.animate = animate;
	}
	
	public void setValues(int progress, int max, boolean animate) {
		this.progress = progress;
		this.max = max;
		this.animate = animate;
	}
	
	@Override
    public void run() {
		bar.setValues(progress, max, animate);
		bar.pendingUpdate = this;
	}
}
