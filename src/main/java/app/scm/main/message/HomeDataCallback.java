/*
 * Receives home feed results for a Message, turns them into Facebook-type items and marks bit 0x08
 * of the load state.
 */
package app.scm.main.message;

import android.util.Log;

import java.util.ArrayList;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class HomeDataCallback implements SnsCallback {
    HomeDataCallback(Message f) {
        this.parent = f;
    }

    final Message parent;

    @Override
    public void onResult(int id, Object requestToken) {
        if (id == SnsManager.RESULT_OK) {
            // On success the token carries the ArrayList of results.
            ArrayList list = (ArrayList) requestToken;
            synchronized (parent.messageLists) {
                parent.messageLists.homeItems.clear();
                parent.messageLists.homeItems.addAll(parent.messageStore.toSnsItems(list, MessageItem.TYPE_FACEBOOK));
            }
        } else {
            // On failure homeItems keep their old contents and only an error is logged.
            Log.e(parent.logTag, "getData DATATYPE_HOME error!");
        }
        // The bit is set even on failure, so onLoadComplete still sees this source as finished.
        parent.loadState |= 0x08;
        parent.onLoadComplete();
    }
}
