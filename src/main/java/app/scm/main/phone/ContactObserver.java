/*
 * Watches a content source and has no handler, so each change is forwarded through runOnUiThread
 * to a ChangeNotifier that redraws the Phone grid.
 */
package app.scm.main.phone;

import android.database.ContentObserver;

public class ContactObserver extends ContentObserver {
	final Phone phone;

    public ContactObserver(Phone phone) {
        super(null);
        this.phone = phone;
    }

    @Override
    public void onChange(boolean selfChange) {
        phone.runOnUiThread(new ChangeNotifier(this));
    }
}
