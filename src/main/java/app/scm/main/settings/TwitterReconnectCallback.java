/*
 * Receives the result of a Twitter reconnect started from SnsDialogClickListener; only
 * SnsManager.RESULT_OK makes the owner call loadTwitter, and other statuses are ignored.
 */
package app.scm.main.settings;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class TwitterReconnectCallback implements SnsCallback
{
	final SnsDialogClickListener dialogListener;
	
	TwitterReconnectCallback(SnsDialogClickListener dialogListener)
	{
		this.dialogListener = dialogListener;
	}

  public void onResult(int status, Object response) 
  {
  	if (status == SnsManager.RESULT_OK)
  	{
  	  dialogListener.owner.loadTwitter();
		}
  }

}
