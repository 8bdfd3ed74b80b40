/*
 * Callbacks ListQueryHandler fires after a query, count first, then results.
 */
package app.scm.data;

public interface ListQueryListener {
	
	public abstract void onResultsLoaded(int count, RecordSet recordset);
	
	public abstract void onCountChanged(int count);

}
