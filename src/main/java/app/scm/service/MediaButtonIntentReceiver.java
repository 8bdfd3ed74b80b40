/*
 * Turns hardware media-button key presses into PlaybackAction commands for the MusicService
 * instance returned by MusicService.getAppContext(). Only key-down events are acted on, so one
 * press-and-release triggers one action. Play, pause and stop are sent only when they would change
 * the playing state.
 */
package app.scm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v("MediaButtonIntentReceiver", "MediaButton Intent BR received!!");

        String intentAction = intent.getAction();
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            return;
        }

        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        MusicService musicService = (MusicService) MusicService.getAppContext();

        // A missing key event or a key-up is ignored, and the broadcast is left for other
        // receivers.
        if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Toggle: if the player is playing it pauses; in any other state (paused, stopped,
                // or no list set) PLAY is sent.
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    if (musicService.isPlaying()) {
                        musicService.dispatchAction(PlaybackAction.PAUSE);
                    } else {
                        musicService.dispatchAction(PlaybackAction.PLAY);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (!musicService.isPlaying()) {
                        musicService.dispatchAction(PlaybackAction.PLAY);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (musicService.isPlaying()) {
                        musicService.dispatchAction(PlaybackAction.PAUSE);
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (musicService.isPlaying())
                        musicService.dispatchAction(PlaybackAction.STOP);
                    break;
                // Next, previous, seek forward and seek back are sent whatever the playing state.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    musicService.dispatchAction(PlaybackAction.NEXT);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    musicService.dispatchAction(PlaybackAction.PREV);
                    break;
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                    musicService.dispatchAction(PlaybackAction.FF);
                    break;
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                    musicService.dispatchAction(PlaybackAction.REW);
                    break;
                default:
                    break;
            }
            // Every key-down is consumed, even one with an unhandled key code, so lower-priority
            // receivers of an ordered broadcast don't also act on it. Only ordered broadcasts can
            // be aborted.
            if (isOrderedBroadcast())
                this.abortBroadcast();
        }

    }

}
