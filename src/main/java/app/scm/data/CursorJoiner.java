package app.scm.data;

import android.database.Cursor;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks two cursors sorted ascending on their key columns and reports for each step whether the
 * current key is on the left only, the right only, or on both; after each result the cursors sit
 * on the rows it describes. Keys that read as whole numbers compare as numbers (so 9 comes before
 * 10), others as text. After BOTH, holdRight() keeps the right cursor where it is for the next
 * step, so several left rows with one key can join the same right row.
 */
public final class CursorJoiner implements Iterator<JoinResult>, Iterable<JoinResult> {

	private final Cursor left, right;
	private final int[] leftColumns, rightColumns;
	private boolean moveLeft = true, moveRight = true;

	public CursorJoiner(Cursor left, String[] leftColumnNames, Cursor right, String[] rightColumnNames) {
		if (leftColumnNames.length != rightColumnNames.length) {
			throw new IllegalArgumentException("both sides must have the same number of key columns");
		}
		this.left = left;
		this.right = right;
		leftColumns = indexes(left, leftColumnNames);
		rightColumns = indexes(right, rightColumnNames);
		left.moveToPosition(-1);
		right.moveToPosition(-1);
	}

	private static int[] indexes(Cursor cursor, String[] names) {
		int[] result = new int[names.length];
		for (int i = 0; i < names.length; i++) {
			result[i] = cursor.getColumnIndexOrThrow(names[i]);
		}
		return result;
	}

	@Override
	public Iterator<JoinResult> iterator() {
		return this;
	}

	private void applyMoves() {
		if (moveLeft) {
			left.moveToNext();
			moveLeft = false;
		}
		if (moveRight) {
			right.moveToNext();
			moveRight = false;
		}
	}

	@Override
	public boolean hasNext() {
		applyMoves();
		return !left.isAfterLast() || !right.isAfterLast();
	}

	@Override
	public JoinResult next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		int order;
		if (left.isAfterLast()) {
			order = 1;
		} else if (right.isAfterLast()) {
			order = -1;
		} else {
			order = compareKeys();
		}
		if (order < 0) {
			moveLeft = true;
			return JoinResult.LEFT;
		}
		if (order > 0) {
			moveRight = true;
			return JoinResult.RIGHT;
		}
		moveLeft = true;
		moveRight = true;
		return JoinResult.BOTH;
	}

	/** Keeps the right cursor on its row for the next step; meant to follow a BOTH. */
	public void holdRight() {
		moveRight = false;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	private int compareKeys() {
		for (int i = 0; i < leftColumns.length; i++) {
			int order = compareValues(left.getString(leftColumns[i]), right.getString(rightColumns[i]));
			if (order != 0) {
				return order;
			}
		}
		return 0;
	}

	private static int compareValues(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		try {
			return Long.compare(Long.parseLong(a), Long.parseLong(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
