/*
 * Shows dialog 0 on the preset list screen, reached through the send callback and its thread,
 * after a failed send.
 */
package app.scm.main.message;

class SendErrorDialogTask implements Runnable {
    SendErrorDialogTask(SendMessageCallback c) {
        this.parent = c;
    }

    final SendMessageCallback parent;

    @Override
    public void run() {
        parent.parent.parent.showDialog(00);
    }
}
