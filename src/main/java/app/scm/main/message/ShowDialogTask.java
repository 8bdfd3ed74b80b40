/*
 * Shows dialog 0 on the preset list screen when run.
 */
package app.scm.main.message;

class ShowDialogTask implements Runnable {
    ShowDialogTask(MessagePresetList m) {
        this.parent = m;
    }

    final MessagePresetList parent;

    @Override
    public void run() {
        parent.showDialog(0x00);
    }
}
