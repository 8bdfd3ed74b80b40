/*
 * Orders string-array rows by their first element using the default locale's Collator, so order
 * follows language rules rather than raw character codes.
 */
package app.scm.data;

import java.text.Collator;
import java.util.Comparator;

class FirstColumnAltComparator implements Comparator<Object> {
	private final Collator collator;
	final JoinedRecordSet owner;

	FirstColumnAltComparator(JoinedRecordSet owner) {
		this.owner = owner;
		collator = Collator.getInstance();
	}

	public int compareFirstColumnAlt(String[] strs1, String[] strs2) {
		return collator.compare(strs1[0], strs2[0]);
	}
	
	@Override
	public int compare(Object row1, Object row2) {
		// Rows that are not String[] throw ClassCastException here.
		return compareFirstColumnAlt((String[]) row1, (String[]) row2);
	}
}
