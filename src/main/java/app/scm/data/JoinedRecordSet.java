/*
 * Runs two asynchronous ContentResolver queries, each sorted ascending on its own key column, and
 * once both have returned walks them together with CursorJoiner, building one String[] per BOTH
 * result in the output projection's column order. Two JoinQueryHandler instances, inner to the
 * set, share its hasLeft flag and cursor fields: the first completion only stores its cursor, and
 * the second starts the join. The joined rows are then sorted, the ListQueryListener gets
 * onCountChanged and then onResultsLoaded, and any attached adapter is refreshed. MergedRecordSet
 * uses the constructor that takes a target list, so each join fills a list it already holds.
 */
package app.scm.data;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * SCM Joined Records - Left, Right의 QueryParams를 입력하면 결과를 통합한 RecordSet을 반환함. 
 */
public class JoinedRecordSet extends RecordSet {

	/**
	 * hasLeft is true only between the first and second query completion; skipDuplicates picks the
	 * joinCursors branch that does not call holdRight.
	 */
	boolean skipDuplicates, leftDone, hasLeft;

	private QueryParams leftParams, rightParams;

	/**
	 * Filled by the handlers; joinCursors closes whichever is non-null, while joinCursorsDistinct
	 * closes them only when both are.
	 */
	Cursor leftCursor, rightCursor;

	ListQueryListener listener;

	/**
	 * Any value above 0 routes completions to joinCursors, and joinCursorsDistinct is reached only
	 * when it is 0 or less; being static, it is shared by every instance.
	 */
	private static int joinMode = 2;

	JoinedRecordSet self;

	/**
	 * Collects into a fresh list; the queries start at once, so results arrive later through the
	 * listener.
	 */
	public JoinedRecordSet(Context context, QueryParams left, QueryParams right, String[] projection, ListQueryListener listener) {
		leftDone = false;
		hasLeft = false;
		skipDuplicates = false;
		rows = new ArrayList();

		startQueries(context, left, right, projection, listener);
	}

	/**
	 * Joined rows are appended to the caller's list, which is not cleared first.
	 */
	public JoinedRecordSet(Context context, QueryParams left, QueryParams right, String[] projection, ListQueryListener listener, ArrayList target) {
		leftDone = false;
		hasLeft = false;
		skipDuplicates = false;
		rows = target;

		startQueries(context, left, right, projection, listener);
	}

	/**
	 * hideDuplicates becomes skipDuplicates, which only joinCursors reads.
	 */
	public JoinedRecordSet(Context context, QueryParams left, QueryParams right, String[] projection, boolean hideDuplicates, ListQueryListener listener) {
		leftDone = false;
		hasLeft = false;
		skipDuplicates = false;
		rows = new ArrayList();
		skipDuplicates = hideDuplicates;

		startQueries(context, left, right, projection, listener);
	}

	/**
	 * Actual startQueries instead of constructor
	 */
	private void startQueries(Context context, QueryParams left, QueryParams right, String[] projection,
			ListQueryListener listener) {
		this.context = context;
		this.listener = listener;
		this.projection = projection;
		leftParams = left;
		rightParams = right;
		self = this;

		// sortOrder serves as a single column name: it gets the ASC suffix here and is later
		// looked up with getColumnIndex, so it must also be in that side's projection for the key
		// peek.
		String leftOrder = (leftParams.sortOrder + " ASC");
		String rightOrder = (rightParams.sortOrder + " ASC");

		JoinQueryHandler leftQueryHandler = new JoinQueryHandler(self, this.context);
		leftQueryHandler.startQuery(10, null, left.uri, left.projection, left.selection, left.selectionArgs, leftOrder);
		JoinQueryHandler rightQueryHandler = new JoinQueryHandler(self, this.context);
		rightQueryHandler.startQuery(20, null, right.uri, right.projection, right.selection, right.selectionArgs, rightOrder);
	}

	/**
	 * Called by JoinQueryHandler when two queries are complete
	 */
	void joinCursorsDistinct(Cursor leftCursor, Cursor rightCursor) {
		// Unlike joinCursors, a null cursor here closes nothing and leaves the listener
		// unnotified.
		if (leftCursor != null && rightCursor != null) {
			CursorJoiner joiner = new CursorJoiner(leftCursor, new String[] { leftParams.sortOrder }, rightCursor,
					new String[] { rightParams.sortOrder });

			Log.v("SCMJoiner", "JOIN Done!!    LEFT :: " + String.valueOf(leftCursor.getCount()));
			Log.v("SCMJoiner", "JOIN Done!!    RIGHT :: " + String.valueOf(rightCursor.getCount()));
			// Only BOTH results produce rows; every other JoinResult falls to the default branch.
			for (JoinResult result : joiner) {
				switch (result) {
				case BOTH: {
					String inside[] = new String[projection.length];
					List<String> projectionList = Arrays.asList(projection);
					List<String> leftProjectionList = Arrays.asList(leftParams.projection);
					List<String> rightProjectionList = Arrays.asList(rightParams.projection);
					
					// Each output column comes from the left cursor if the left projection names
					// it, else from the right, else null. Cursor column k matches projection entry
					// k because each query was started with that array. For example, output {_id,
					// title} with left {_id} and right {title} fills slot 0 from left column 0 and
					// slot 1 from right column 0.
					for(String s : projectionList)
					{
						int order = projectionList.indexOf(s);
						int projectionOrderLeft = leftProjectionList.indexOf(s);
						if(projectionOrderLeft >-1)
						{
							inside[order] = leftCursor.getString(projectionOrderLeft);
						}
						else
						{
							int projectionOrderRight = rightProjectionList.indexOf(s);
							if(projectionOrderRight >-1)
								inside[order] =  rightCursor.getString(projectionOrderRight);
							else
								inside[order] = null;
						}
					}
					rows.add(inside);
					// The key peek steps the left cursor forward and back, so the joiner's
					// position is unchanged; it is skipped on the last row, where there is no next
					// row to read.
					if(!leftCursor.isLast())
					{
						int leftKey1 = leftCursor.getInt(leftCursor.getColumnIndex(leftParams.sortOrder));
						leftCursor.moveToNext();
						int leftKey2 = leftCursor.getInt(leftCursor.getColumnIndex(leftParams.sortOrder));
						leftCursor.moveToPrevious();

						// the next left row has the same key: let it join the same right row
						if (leftKey1 == leftKey2)
							joiner.holdRight();
					}
					break;
				}
				default:
					break;
				}
			}
			
			Log.v("SCMJoiner", "JOIN Done!!    MITEM :: " + String.valueOf(rows.size()));

			leftCursor.close();
			rightCursor.close();

			// Sorting after closing is possible because every value was already copied into String
			// arrays.
			Collections.sort(rows, new FirstColumnAltComparator(this));

			if (listener != null) {
				listener.onCountChanged(rows.size());
				listener.onResultsLoaded(rows.size(), this);
			}

			if (getAdapter() != null)
				getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Called by JoinQueryHandler when two queries are complete
	 */
	void joinCursors(Cursor leftCursor, Cursor rightCursor) {
		if (leftCursor != null && rightCursor != null) {
			CursorJoiner joiner = new CursorJoiner(leftCursor, new String[] { leftParams.sortOrder }, rightCursor,
					new String[] { rightParams.sortOrder });

			Log.v("SCMJoiner", "JOIN Done!!    LEFT :: " + String.valueOf(leftCursor.getCount()));
			Log.v("SCMJoiner", "JOIN Done!!    RIGHT :: " + String.valueOf(rightCursor.getCount()));
			for (JoinResult result : joiner) {
				switch (result) {
				case BOTH: {
					String inside[] = new String[projection.length];
					List<String> projectionList = Arrays.asList(projection);
					List<String> leftProjectionList = Arrays.asList(leftParams.projection);
					List<String> rightProjectionList = Arrays.asList(rightParams.projection);
					
					// Same column mapping as in joinCursorsDistinct.
					for(String s : projectionList) {
						int order = projectionList.indexOf(s);
						int projectionOrderLeft = leftProjectionList.indexOf(s);
						if(projectionOrderLeft >-1)
							inside[order] = leftCursor.getString(projectionOrderLeft);
						else
						{
							int projectionOrderRight = rightProjectionList.indexOf(s);
							if(projectionOrderRight >-1)
								inside[order] =  rightCursor.getString(projectionOrderRight);
							else
								inside[order] = null;
						}
					}
					rows.add(inside);

					// With skipDuplicates on, holdRight is not called, so the right row is not
					// held for a following left row with the same key.
					if(skipDuplicates) {
						if(!leftCursor.isLast())
						{
							int leftKey1 = leftCursor.getInt(leftCursor.getColumnIndex(leftParams.sortOrder));
							leftCursor.moveToNext();
							int leftKey2 = leftCursor.getInt(leftCursor.getColumnIndex(leftParams.sortOrder));
							leftCursor.moveToPrevious();

							if (leftKey1 == leftKey2) {
							}
						}
					} else if (!leftCursor.isLast()) {
						// the next left row has the same key: let it join the same right row
						int leftKey1 = leftCursor.getInt(leftCursor.getColumnIndex(leftParams.sortOrder));
						leftCursor.moveToNext();
						int leftKey2 = leftCursor.getInt(leftCursor.getColumnIndex(leftParams.sortOrder));
						leftCursor.moveToPrevious();
						if (leftKey1 == leftKey2)
							joiner.holdRight();
					}

					break;
				}
				default:
					break;
				}
			}
			
			Log.v("SCMJoiner", "JOIN Done!!    MITEM :: " + String.valueOf(rows.size()));

			leftCursor.close();
			rightCursor.close();

			// Sorted with FirstColumnComparator, unlike the FirstColumnAltComparator in
			// joinCursorsDistinct.
			Collections.sort(rows, new FirstColumnComparator(this));

			// Under MergedRecordSet, this onResultsLoaded call is what counts down its pending
			// queries.
			if (listener != null) {
				listener.onCountChanged(rows.size());
				listener.onResultsLoaded(rows.size(), this);
			}

			if (getAdapter() != null)
				getAdapter().notifyDataSetChanged();
		} else {
			// A query that failed (no provider) still reports, with the rows joined so far.
			if (leftCursor != null)
				leftCursor.close();
			if (rightCursor != null)
				rightCursor.close();
			if (listener != null) {
				listener.onCountChanged(rows.size());
				listener.onResultsLoaded(rows.size(), this);
			}
		}
	}

	/**
	 * The RecordSet hooks do nothing here: no row matches a filter, and mergeRows yields null.
	 */
	@Override
	public void onCountChanged(int i) {

	}

	@Override
	public boolean matchesAt(String s, int i) {
		return false;
	}

	@Override
	public boolean matchesRow(String as[]) {
		return false;
	}

	@Override
	public String[] mergeRows(String as[], String as1[]) {
		return null;
	}

	@Override
	public void onRowChanged(int i) {

	}

	@SuppressLint("HandlerLeak")
	class JoinQueryHandler extends AsyncQueryHandler {

		WeakReference weakReference;

		private final JoinedRecordSet parent;

		/**
		 * Queries run through the given context's ContentResolver.
		 */
		JoinQueryHandler(JoinedRecordSet joinedrecordset, Context context) {
			super(context.getContentResolver());
			parent = joinedrecordset;
			weakReference = new WeakReference(joinedrecordset);
		}

		/**
		 * Both handlers share this instance's hasLeft, leftCursor and rightCursor. The join runs
		 * on the second completion, and hasLeft is reset so another pair can follow. A null cursor
		 * joins nothing, and the listener hears of the rows so far.
		 */
		@Override
		protected void onQueryComplete(int i, Object obj, Cursor cursor) {
			// The first completion stores its cursor as leftCursor and waits; this branch needs
			// joinMode above 0.
			if (!hasLeft && joinMode > 0) {
				weakReference = new WeakReference(cursor);
				hasLeft = true;
				leftCursor = ((Cursor) (weakReference.get()));
			} else if (hasLeft) {
				WeakReference weakreference1 = new WeakReference(cursor);
				hasLeft = false;
				rightCursor = ((Cursor) (weakreference1.get()));
				if (joinMode > 0)
					joinCursors(leftCursor, rightCursor);
				else
					joinCursorsDistinct(leftCursor, rightCursor);
			}
		}
	}

}
