/*
 * Orders string-array rows by their second element using the default locale's Collator;
 * HomeAddressList uses it to sort rows by name.
 */
package app.scm.data;

import java.text.Collator;
import java.util.Comparator;

class SecondColumnComparator  implements Comparator<Object> {
	private final Collator collator;
	final HomeAddressList owner;

	SecondColumnComparator(HomeAddressList owner) {
		this.owner = owner;
		collator = Collator.getInstance();
	}

	public int compareSecondColumn(String[] strs1, String[] strs2) {
		return collator.compare(strs1[1], strs2[1]);
	}

	@Override
	public int compare(Object row1, Object row2) {
		// Rows that are not String[] throw ClassCastException here.
		return compareSecondColumn((String[]) row1, (String[]) row2);
	}
}
