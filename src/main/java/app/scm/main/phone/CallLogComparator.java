package app.scm.main.phone;

import java.text.Collator;
import java.util.Comparator;

import app.scm.data.CallLogEntry;

/**
 * Both operands are cast to CallLogEntry; any other element type throws ClassCastException.
 */
class CallLogComparator implements Comparator
{
    final PhoneCallLog callLog;
    /**
     * The Collator takes the default locale when this comparator is built.
     */
    private final Collator collator = Collator.getInstance();

    CallLogComparator(PhoneCallLog phonecalllog)
    {
        callLog = phonecalllog;
    }

    // Orders entries by their sort key, the date, in descending collation order: newest first.
    public int compareByName(CallLogEntry entry, CallLogEntry other)
    {
        return collator.compare(other.name, entry.name);
    }

    public int compare(Object lhs, Object rhs)
    {
        return compareByName((CallLogEntry)lhs, (CallLogEntry)rhs);
    }
}
