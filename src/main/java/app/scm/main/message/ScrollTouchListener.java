/*
 * Filters touches on the message view so that only a press near the last release, made within the
 * delay after it, is cancelled and consumed. The position of each release is stored on the
 * activity, and TouchDelayThread opens a 750 ms window by clearing autoPlay.
 */
package app.scm.main.message;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
    ScrollTouchListener(MessageViewActivity m) {
        this.activity = m;
    }

    final MessageViewActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Actions 0, 1, 2 and 3 are the MotionEvent down, up, move and cancel codes.
        switch (event.getAction()) {
            case 0:
                Log.d("MessageViewActivity", "ACTION_DOWN = x : " + event.getX() + "  ,  y :" + event.getY());
                // touchStartY holds the last release's x and touchDeltaY its y. For example, a
                // release at (50,60) and a press at (120,80) give distances of 70 and 20, both
                // within 100.
                float diX = Math.abs(activity.touchStartY - event.getX());
                float diY = Math.abs(activity.touchDeltaY - event.getY());
                // The press passes through unconsumed when autoPlay is set or when it lands more
                // than 100 pixels away on either axis.
                if (activity.autoPlay || diX > 100.0f || diY > 100.0f) {
                    return false;
                }
                event.setAction(3);
                return true;
            case 1:
                Log.d("MessageViewActivity", "ACTION_UP x : " + event.getX() + "  ,  y :" + event.getY());
                activity.touchStartY = event.getX();
                activity.touchDeltaY = event.getY();
                // A new thread is started on each release, so the window restarts.
                new TouchDelayThread(this).start();
                return false;
            case 2:
                Log.d("MessageViewActivity", "ACTION_MOVE x : " + event.getX() + "  ,  y :" + event.getY());
                // Every move is turned into a cancel and consumed.
                event.setAction(3);
                Log.d("MessageViewActivity", "Touch Canceled");
                return true;
            default:
                return false;
        }
    }
}
