/*
 * Receives results for the other feed, turns them into Sina Weibo-type items and marks bit 0x10 of
 * the Message's load state.
 */
package app.scm.main.message;

import android.util.Log;

import java.util.ArrayList;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class OtherDataCallback implements SnsCallback {
    OtherDataCallback(Message f) {
        this.parent = f;
    }

    final Message parent;

    @Override
    public void onResult(int id, Object requestToken) {
        if (id == SnsManager.RESULT_OK) {
            ArrayList list = (ArrayList) requestToken;
            synchronized (parent.messageLists) {
                parent.messageLists.otherItems.clear();
                parent.messageLists.otherItems.addAll(parent.messageStore.toSnsItems(list, MessageItem.TYPE_SINAWEIBO));
            }
        } else {
            // On failure otherItems keep their old contents and only an error is logged.
            Log.e(parent.logTag, "getData DATATYPE_HOME error!");
        }
        // The bit is set even on failure, so onLoadComplete still counts this source as finished.
        parent.loadState |= 0x10;
        parent.onLoadComplete();
    }
}
