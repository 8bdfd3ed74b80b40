/*
 * Confirms a ConfirmDialog: a click calls the dialog's listener onStart first and then dismisses
 * the dialog, so dialog.listener must be set before any click.
 */
package app.scm.common.api.sns.request;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {

    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onStart();
        dialog.dismiss();
    }

}
