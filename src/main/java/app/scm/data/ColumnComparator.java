/*
 * Orders record rows numerically by one chosen field and breaks ties on field 0, for the TreeSet
 * in RecordSet.sortByColumn.
 */
package app.scm.data;

import java.util.Comparator;

class ColumnComparator implements Comparator {
	final int column;

	final RecordSet owner;

	ColumnComparator(RecordSet owner, int column) {
		this.owner = owner;
		this.column = column;
	}

	public int compareByColumn(String as[], String as1[]) {
		int i;

		// Both fields must parse as integers, or valueOf throws NumberFormatException; for
		// example, 7 against 3 gives 4.
		i = Integer.valueOf(as[column]).intValue() - Integer.valueOf(as1[column]).intValue();

		if (i == 0) {
			i = Integer.valueOf(as[0]).intValue() - Integer.valueOf(as1[0]).intValue();
		}

		return i;
	}

	@Override
	public int compare(Object obj, Object obj1) {
		return compareByColumn((String[]) obj, (String[]) obj1);
	}    	
}
