/*
 * Dials the address of the merged item whose index is stored in the clicked view's tag.
 */
package app.scm.main.message;

import android.view.View;

import app.scm.common.image.SystemUtils;

class CopyTextClickListener implements View.OnClickListener {
    CopyTextClickListener(Message m) {
        this.message = m;
    }

    final Message message;

    @Override
    public void onClick(View view) {
        // The tag must be an Integer index into mergedItems, or the cast fails.
        int index = ((Integer) view.getTag()).intValue();
        String target = message.messageLists.mergedItems.get(index).address;
        // Empty addresses are skipped, so no call is started.
        if (!target.equals("") && target.length() > 0) {
            SystemUtils.callNumber(message.context, target);
        }
    }
}
