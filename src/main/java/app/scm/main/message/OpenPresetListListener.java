/*
 * Click handler that stops speech and pushes the preset list screen, passing the message list and
 * a snapshot of its holder. The activity's context must be a ScmLocalActivity whose parent is a
 * StackActivity, or the casts throw.
 */
package app.scm.main.message;

import android.view.View;

import app.scm.common.ScmLocalActivity;
import app.scm.common.StackActivity;

class OpenPresetListListener implements View.OnClickListener {
    OpenPresetListListener(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    @Override
    public void onClick(View target) {
        activity.app.stopSpeech();

        ((StackActivity) ((ScmLocalActivity) activity.context).getParent())
                .pushActivityUnique("app.scm", "app.scm.main.message.MessagePresetList", new MessageHolder(activity.messageList, activity.messageListHolder.getSnapshot()));
    }
}
