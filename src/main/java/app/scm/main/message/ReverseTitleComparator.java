package app.scm.main.message;

import java.text.Collator;
import java.util.Comparator;

class ReverseTitleComparator implements Comparator<MessageItem> {
    ReverseTitleComparator(Message m) {
        this.message = m;
        this.collator = Collator.getInstance();
    }

    private final Collator collator;
    final Message message;

    @Override
    public int compare(MessageItem lhs, MessageItem rhs) {
        // Negating the locale-aware collation of time sorts in descending order, e.g. "b"
        // before "a".
        return -collator.compare(lhs.time, rhs.time);
    }
}
