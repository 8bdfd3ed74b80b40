/*
 * Delays re-arming a popup's touch handling by 750 ms; the static weak map holds the newest delay
 * thread per popup, and only that thread may set touchArmed back to true, so repeated starts keep
 * pushing the re-arm later.
 */
package app.scm.common.view;

import java.util.Map;
import java.util.WeakHashMap;

class PopUpDelayThread extends Thread {
    final PopUpView popUp;

    /**
     * Weak keys let a discarded popup leave the map; every read and write of it, and of
     * touchArmed, happens while holding this map.
     */
    private static final Map<PopUpView, PopUpDelayThread> latest = new WeakHashMap<>();

    PopUpDelayThread(PopUpView v) {
        popUp = v;
    }

    @Override
    public void run() {
        try {
            synchronized (latest) {
                latest.put(popUp, this);
                popUp.touchArmed = false;
            }
            sleep(750);
            synchronized (latest) {
                // An older thread whose entry was replaced during its sleep does nothing here,
                // leaving the flag to the newer thread.
                if (latest.get(popUp) == this) {
                    latest.remove(popUp);
                    popUp.touchArmed = true;
                }
            }
        } catch (InterruptedException intEx) {
            synchronized (latest) {
                if (latest.get(popUp) == this) {
                    latest.remove(popUp);
                }
            }
            intEx.printStackTrace();
        }
    }
}
