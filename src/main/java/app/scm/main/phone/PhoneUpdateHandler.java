/*
 * A Handler that redraws the Phone grid on every message, whatever its what code.
 */
package app.scm.main.phone;

import android.os.Handler;
import android.os.Message;

class PhoneUpdateHandler extends Handler {
    final Phone phone;

    PhoneUpdateHandler(Phone phone) {
        this.phone = phone;
    }

    @Override
    public void handleMessage(Message msg) {
        phone.gridAdapter.notifyDataSetChanged();
    }
}
