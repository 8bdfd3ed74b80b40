/*
 * Receives Twitter results for a Message, turns them into Twitter-type items and marks bit 0x04 of
 * the load state.
 */
package app.scm.main.message;

import android.util.Log;

import java.util.ArrayList;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class TwitDataCallback implements SnsCallback {
    TwitDataCallback(Message f) {
        this.parent = f;
    }

    final Message parent;

    @Override
    public void onResult(int id, Object requestToken) {
        if (id == SnsManager.RESULT_OK) {
            ArrayList list = (ArrayList) requestToken;
            synchronized (parent.messageLists) {
                parent.messageLists.twitItems.clear();
                parent.messageLists.twitItems.addAll(parent.messageStore.toSnsItems(list, MessageItem.TYPE_TWITTER));
            }
        } else {
            // On failure twitItems keep their old contents and only an error is logged.
            Log.e(parent.logTag, "getData DATATYPE_TWIT error!");
        }
        // 04 is octal for 4, the same bit as 0x04. It is set even on failure, so onLoadComplete
        // still counts this source as finished.
        parent.loadState |= 04;
        parent.onLoadComplete();
    }
}
