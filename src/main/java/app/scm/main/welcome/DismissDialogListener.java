/*
 * Dialog button handler that dismisses the dialog whose button was pressed, whichever button it
 * was.
 */
package app.scm.main.welcome;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
  final Welcome welcome;

  DismissDialogListener(Welcome arg0)
  {
    welcome = arg0;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
