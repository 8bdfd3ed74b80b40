/*
 * Shows dialog 0 on the preset list screen, for a failed SMS send while the SIM is ready.
 */
package app.scm.main.message;

class ShowErrorDialogTask implements Runnable {
    ShowErrorDialogTask(SmsSentReceiver2 r) {
        this.parent = r;
    }

    final SmsSentReceiver2 parent;

    @Override
    public void run() {
        parent.parent.showDialog(00);
    }
}
