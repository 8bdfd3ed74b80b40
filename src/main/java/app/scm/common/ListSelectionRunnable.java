/*
 * Applies the activity's current selectedIndex to its list when run, after being posted by
 * DetailHandler.
 */
package app.scm.common;

class ListSelectionRunnable implements Runnable{
	final DetailHandler detailHandler;

    ListSelectionRunnable(DetailHandler detailHandler2){
        detailHandler = detailHandler2;
    }

	@Override
	public void run() {
		detailHandler.activity.listView.setSelection(detailHandler.activity.selectedIndex);
		
	}
	
	
    
}
