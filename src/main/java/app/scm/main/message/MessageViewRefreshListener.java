/*
 * Click handler that stops any speech in progress and then pops two activities off the main
 * activity's stack.
 */
package app.scm.main.message;

import android.view.View;

class MessageViewRefreshListener implements View.OnClickListener {
    MessageViewRefreshListener(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    @Override
    public void onClick(View source) {
        activity.app.stopSpeech();
        activity.mainActivity.popActivities(2);
    }
}
