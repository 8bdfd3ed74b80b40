package app.scm.common.view;

/**
 * Disarms touch on the popup for 750 ms. An interrupt during the sleep leaves it disarmed.
 */
class PopUpDelayThread extends Thread {
    final PopUpView popUp;

    PopUpDelayThread(PopUpView v) {
        popUp = v;
    }

    @Override
    public void run() {
        try {
            popUp.touchArmed = false;
            sleep(750);
            popUp.touchArmed = true;
        } catch (InterruptedException intEx) {
            intEx.printStackTrace();
        }
    }
}
