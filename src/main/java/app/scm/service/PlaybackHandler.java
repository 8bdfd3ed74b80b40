package app.scm.service;

import android.os.Handler;
import android.os.Message;

/**
 * Turns MusicService messages into listener calls: 0 play, 1 stop, 2 pause, 3 progress tick.
 */
class PlaybackHandler extends Handler {

    private PlaybackListener listener;
    private boolean paused;

    public void setListener(PlaybackListener l) {
        listener = l;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // play
                paused = false;
                if (listener != null) listener.onProgress();
                // Starts a 300 ms tick, replacing a chain already running. Each tick posts the
                // next one until a pause or stop sets paused.
                removeMessages(3);
                sendEmptyMessageDelayed(3, 300);
                break;
            case 2: // pause
                paused = true;
                if (listener != null) listener.onProgress();
                break;
            case 1: // stop
                paused = true;
                if (listener != null) listener.onPlaybackStopped();
                break;
            case 3: // progress tick, repeats until paused or stopped
                if (!paused) {
                    if (listener != null) listener.onProgress();
                    sendEmptyMessageDelayed(3, 300);
                }
                break;
            default:
                break;
        }
    }
}
