/*
 * Posts the buffered text on its own thread through twitterApi, addressed to the id of the
 * currently selected preset, with a SendMessageCallback for the result.
 */
package app.scm.main.message;

class SendMessageThread extends Thread {
    SendMessageThread(MessagePresetList f, StringBuffer s) {
        this.parent = f;
        this.buffer = s;
    }

    final MessagePresetList parent;
    final StringBuffer buffer;

    @Override
    public void run() {
        // The buffer and the selected index are read when the thread runs, not when it is created.
        parent.twitterApi.postStatus(3, parent.presets.get(parent.presetHolder.getSelectedIndex()).id, buffer.toString(), new SendMessageCallback(this));
    }
}
