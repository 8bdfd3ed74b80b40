package app.scm.main.message;

import java.text.Collator;
import java.util.Comparator;

class ReverseTitleComparator implements Comparator<PresetItem> {
    ReverseTitleComparator(Message m) {
        this.message = m;
        this.collator = Collator.getInstance();
    }

    private final Collator collator;
    final Message message;

    @Override
    public int compare(PresetItem lhs, PresetItem rhs) {
        // Negating the locale-aware collation of sortKey sorts in descending order, e.g. "b"
        // before "a".
        return -collator.compare(lhs.sortKey, rhs.sortKey);
    }
}
