package app.scm.common.api.sns.request;

import android.app.Dialog;
import android.content.Context;

/** A dialog that asks before a sign-in starts; its confirm button calls the listener's onStart. */
class ConfirmDialog extends Dialog {

    final ApiListener listener;

    ConfirmDialog(Context context, ApiListener listener) {
        super(context);
        this.listener = listener;
    }
}
