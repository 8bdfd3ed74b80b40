/*
 * Clears the activity's autoPlay flag for 750 ms and then sets it again, opening the window in
 * which ScrollTouchListener cancels a nearby press.
 */
package app.scm.main.message;

class TouchDelayThread extends Thread {
    TouchDelayThread(ScrollTouchListener s) {
        this.parent = s;
    }

    final ScrollTouchListener parent;

    @Override
    public void run() {
        try {
            parent.activity.autoPlay = false;
            Thread.sleep(750);
            // If the sleep is interrupted, this line is skipped and autoPlay stays false.
            parent.activity.autoPlay = true;
        } catch (InterruptedException e) {
            InterruptedException interruptedException = e;
            interruptedException.printStackTrace();
        }
    }
}
