package app.scm.main.message;

import app.scm.R;

class PlayPauseIconTask implements Runnable {
    PlayPauseIconTask(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    @Override
    public void run() {
        // isPlaying is read when this runs: the pause icon shows while playing and the play icon
        // otherwise.
        if (activity.app.isPlaying()) {
            activity.playButton.setBackgroundResource(R.drawable.btn_message_pause);
        } else {
            activity.playButton.setBackgroundResource(R.drawable.btn_message_play);
        }
    }
}
