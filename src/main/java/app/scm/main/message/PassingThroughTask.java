/*
 * Sets the first preset's text from the last known location, falling back to the driving-mode
 * text, then sends message 0 to presetHandler.
 */
package app.scm.main.message;

import app.scm.R;
import app.scm.data.SmsMmsLoader;

class PassingThroughTask implements Runnable {
    PassingThroughTask(LocationUpdateListener l) {
        this.parent = l;
    }

    final LocationUpdateListener parent;

    @Override
    public void run() {
        try {
            SmsMmsLoader loader = new SmsMmsLoader(parent.outer.context);
            String address = loader.getAddressFromLocation(parent.outer.lastLocation);
            // A location is used only when lastLocation is set and the lookup returns a non-empty
            // address.
            if (parent.outer.lastLocation != null && address.length() > 0) {
                String message = parent.outer.getString(R.string.im_just_passing_through_ps, address);
                parent.outer.presetStore.setPresetAt(0, message);
            } else {
                parent.outer.presetStore.setPresetAt(0, parent.outer.getString(R.string.message_driving_mode));
            }
        } catch (Exception e) {
            // Any exception, such as one from a null address, leaves preset 0 unchanged and sets
            // currentText instead.
            parent.outer.currentText = parent.outer.getString(R.string.message_driving_mode);
            e.printStackTrace();
        }
        // Sent on every path, including after an exception.
        parent.outer.presetHandler.sendEmptyMessage(0);
    }
}
