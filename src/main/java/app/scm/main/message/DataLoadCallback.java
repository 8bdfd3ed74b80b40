/*
 * Receives the SMS query results for a Message, replaces its SMS item list and marks the SMS part
 * of the load as done.
 */
package app.scm.main.message;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

public class DataLoadCallback implements ListQueryListener {
    public DataLoadCallback(Message f) {
        this.parent = f;
    }

    final Message parent;

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onResultsLoaded(int token, RecordSet results) {
        // The saved number is kept only if it parses as an int, so "12a" or "98765432100" (past
        // the int range) throws and resets it to null.
        parent.targetNumber = (String) parent.getSavedNumber();
        if (parent.targetNumber != null && !parent.targetNumber.equals("")) {
            try {
                Integer.valueOf(parent.targetNumber);
            } catch (NumberFormatException e) {
                parent.targetNumber = null;
            }
        }
        // The list is rebuilt under the messageLists lock, which the other load callbacks also
        // take.
        synchronized (parent.messageLists) {
            parent.messageLists.smsItems.clear();
            parent.messageLists.smsItems.addAll(parent.messageStore.toSmsItems(results));
        }
        // Bit 0x01 records the SMS load, and onLoadComplete is called after every load.
        parent.loadState |= 0x01;
        parent.onLoadComplete();
    }
}
