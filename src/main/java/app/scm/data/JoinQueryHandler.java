/*
 * Receives the two asynchronous query results of a JoinedRecordSet: token 10 stores the left
 * cursor, token 20 the right one. Once both flags are set, it joins the cursors, using the
 * distinct join when skipDuplicates is set; if either cursor is null, nothing is joined and a log
 * line is written.
 */
package app.scm.data;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * Simple query handler for asynchronously loading result lists.
 * 
 */
class JoinQueryHandler extends AsyncQueryHandler {
	final JoinedRecordSet owner;

	public JoinQueryHandler(JoinedRecordSet owner, Context context) {
		super(context.getContentResolver());
		this.owner = owner;
	}
	
	@Override
	protected void onQueryComplete(int token, Object ignored, Cursor cursor) {
		super.onQueryComplete(token, ignored, cursor);
		// A null cursor makes the listener get the current row count at once, before the flags
		// below are set.
		if (null == cursor && null != owner.listener) {
			owner.listener.onCountChanged(owner.rows.size());
			owner.listener.onResultsLoaded(owner.rows.size(), owner.self);
		}
		switch (token) {
		case 10: // left query
			owner.leftCursor = cursor;
			owner.leftDone = true;
			break;
		
		case 20: // right query
			owner.rightCursor = cursor;
			// The right query's completion sets hasLeft, which together with leftDone marks both
			// results as arrived.
			owner.hasLeft = true;
			break;
			
		}
		synchronized (this) {
			// Whichever query finishes second triggers the join, so the order in which the two
			// queries finish does not matter.
			if (owner.leftDone && owner.hasLeft) {
				if (owner.leftCursor == null || owner.rightCursor == null) {
					Log.v("SCMJoiner", 	"Cursor is empty!!");	
				} else {
					if (!owner.skipDuplicates) {
						owner.joinCursors(owner.leftCursor, owner.rightCursor);	
					} else {
						owner.joinCursorsDistinct(owner.leftCursor, owner.rightCursor);	
					}
				}
			}
		}
	}
}
