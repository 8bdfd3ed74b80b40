/*
 * Applies the activity's current selectedIndex to its grid when run, after being posted by
 * DetailHandler.
 */
package app.scm.common;

class GridSelectionRunnable implements Runnable{
	final DetailHandler detailHandler;

    GridSelectionRunnable(DetailHandler detailHandler2){
        detailHandler = detailHandler2;
    }

	@Override
	public void run() {
		detailHandler.activity.gridView.setSelection(detailHandler.activity.selectedIndex);
		
	}
    
}
