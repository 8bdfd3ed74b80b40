/*
 * Shows dialog 0 on the preset list screen after a failed send, on the UI thread.
 */
package app.scm.main.message;

class PresetSendFailureTask implements Runnable {
    PresetSendFailureTask(PresetSendCallback p) {
        this.parent = p;
    }

    final PresetSendCallback parent;

    @Override
    public void run() {
        parent.parent.showDialog(00);
    }
}
