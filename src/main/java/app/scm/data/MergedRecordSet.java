/*
 * Merges several joins into one sorted list. For each key in projectionMap it starts a
 * JoinedRecordSet that pairs the shared left query with a per-key right query sorted by _id, and
 * each join fills its own list in partialResults. Every finished join reports through
 * onResultsLoaded, which appends that list to items. After the last one, items is sorted with
 * empty rows last, and the given listener and the adapter of the given RecordSet are notified.
 */
package app.scm.data;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

public class MergedRecordSet implements ListQueryListener {

	private final ArrayList items;

	String[] projection;

	QueryParams params;

	private final Context context;

	private final HashMap projectionMap, uriMap, partialResults;

	private final RecordSet recordSet;
	
	private int pendingQueries;
	
	private final ListQueryListener listener;
	
	public MergedRecordSet(Context context, QueryParams params,
			HashMap projectionMap, HashMap uriMap, String[] projection,
			ArrayList items, ListQueryListener listener, RecordSet set) {
		this.projectionMap = projectionMap;
		this.uriMap = uriMap;

		this.context = context;

		this.params = params;
		this.items = items;
		this.projection = projection;
		this.listener = listener;
		recordSet = set;
		Iterator iterator = this.projectionMap.keySet().iterator();

		QueryParams params1 = this.params;
		// pendingQueries starts at the key count, so with an empty map no join starts and the
		// listener is never called.
		pendingQueries = this.projectionMap.size();
		partialResults = new HashMap();
		while (iterator.hasNext()) {
			String str = (String) iterator.next();

			partialResults.put(str, (new ArrayList()));

			// params1 is the same object as params, so each key overwrites its selectionArgs; each
			// join hands the current array to startQuery inside its constructor, before the next
			// iteration replaces it.
			params1.selectionArgs = (new String[] { str });

			QueryParams params2 = new QueryParams();
			params2.projection = (String[]) this.projectionMap.get(str);
			params2.uri = ((Uri) this.uriMap.get(str));
			params2.sortOrder = "_id";
			params2.selectionArgs = null;
			params2.selection = null;

			// For the favorites group, the right query keeps only starred rows.
			if (str.equals(ContactGroup.CONTACT_FAVORITE.name())) {
				params2.selectionArgs = (new String[] { "1" });
				params2.selection = "starred =?";
			}

			new JoinedRecordSet(context, params1, params2, this.projection, this,
					((ArrayList) (partialResults.get(str))));
		}
	}
	
	@Override
	public void onCountChanged(int count) {
	}
	
	/**
	 * Appends each partial result. Only the last callback sorts, notifies the listener and
	 * refreshes the adapter. The listener receives the set that holds the merged list.
	 */
	@Override
	public synchronized void onResultsLoaded(int paramInt,
			RecordSet itemlist) {
		// Joins whose query failed still call back with the rows so far, so they count down as
		// well.
		pendingQueries -= 1;
		if(itemlist.getRows()!= null)
			items.addAll(itemlist.getRows());
		if(pendingQueries <= 0) {
			 Collections.sort(items, new EmptyLastComparator(this)); 
			
			if (listener != null) {
				listener.onCountChanged(items.size());
				listener.onResultsLoaded(items.size(), recordSet);
			}
			
			if(recordSet.getAdapter() != null)
				recordSet.getAdapter().notifyDataSetChanged();
		}
	}	
}
