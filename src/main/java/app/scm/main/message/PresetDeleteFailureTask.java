/*
 * Shows dialog 0 on the preset list screen after a failed delete, on the UI thread.
 */
package app.scm.main.message;

class PresetDeleteFailureTask implements Runnable {
    PresetDeleteFailureTask(PresetDeleteCallback p) {
        this.parent = p;
    }

    final PresetDeleteCallback parent;

    @Override
    public void run() {
        parent.parent.showDialog(00);
    }
}
