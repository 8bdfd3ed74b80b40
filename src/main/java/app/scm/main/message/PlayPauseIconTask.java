package app.scm.main.message;

import app.scm.R;

class PlayPauseIconTask implements Runnable {
    PlayPauseIconTask(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    @Override
    public void run() {
        // isSpeaking is read when this runs: the pause icon shows while playing and the play icon
        // otherwise.
        if (activity.app.isSpeaking()) {
            activity.playButton.setBackgroundResource(R.drawable.btn_message_pause);
        } else {
            activity.playButton.setBackgroundResource(R.drawable.btn_message_play);
        }
    }
}
