/*
 * After a successful send, leaves the preset list screen by calling popActivities(0).
 */
package app.scm.main.message;

class SendSuccessTask implements Runnable {
    SendSuccessTask(SendMessageCallback c) {
        this.parent = c;
    }

    final SendMessageCallback parent;

    @Override
    public void run() {
        parent.parent.parent.scmMain.popActivities(0);
    }
}
