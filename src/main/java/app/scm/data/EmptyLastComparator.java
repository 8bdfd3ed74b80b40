/*
 * Orders merged rows by field 0 with the default-locale Collator, and places null rows and rows
 * whose field 0 is empty after all others.
 */
package app.scm.data;

import java.text.Collator;
import java.util.Comparator;

class EmptyLastComparator implements Comparator {
	final MergedRecordSet owner;

	private final Collator collator;

	EmptyLastComparator(MergedRecordSet set) {
		owner = set;
		collator = Collator.getInstance();
	}

	public int compareWithEmptyLast(String as[], String as1[]) {
		int i = -1;
		// Two empty rows compare equal, and an empty first row against a filled second row returns
		// 1, which moves it later.
		if (as == null || as[0].equals("")) {
			i = (as1 == null || as1[0].equals("")) ? 0 : 1;
		} else if (as1 == null || as1[0].equals("")) {
			// only the second row is empty: keep -1 so it sorts last
		} else {
			i = collator.compare(as[0], as1[0]);
		}
		return i;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareWithEmptyLast((String[]) obj, (String[]) obj1);
	}
}
