/*
 * Orders rows by field 1 with the default-locale Collator; sortByName sorts with it.
 */
package app.scm.data;

import java.text.Collator;
import java.util.Comparator;

class NameComparator implements Comparator {
	final RecordSet owner;

	private final Collator collator;

	NameComparator(RecordSet recordset) {
		owner = recordset;
		collator = Collator.getInstance();
	}

	public int compareNames(String as[], String as1[]) {
		// Each row needs at least two fields.
		return collator.compare(as[1], as1[1]);
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareNames((String[]) obj, (String[]) obj1);
	}	
	
}
