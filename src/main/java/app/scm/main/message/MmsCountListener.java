package app.scm.main.message;

import android.util.Log;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class MmsCountListener implements ListQueryListener {
    MmsCountListener(Message f) {
        this.parent = f;
    }

    final Message parent;

    @Override
    public void onCountChanged(int count) {
        Log.v(parent.logTag, "MMS count:" + count);
    }

    /**
     * Every load rebuilds mmsItems from the loaded set (smsQuery, which may not be assigned yet
     * when the query answers at once), sets load bit 0x02, then calls onLoadComplete.
     */
    @Override
    public void onResultsLoaded(int token, RecordSet results) {
        synchronized (parent.messageLists) {
            // Clearing and refilling happen under one lock, so readers holding messageLists never
            // see a half-built list.
            parent.messageLists.mmsItems.clear();
            parent.messageLists.mmsItems.addAll(parent.messageStore.toMmsItems(results));
        }
        parent.loadState |= 0x02;
        parent.onLoadComplete();
    }
}
