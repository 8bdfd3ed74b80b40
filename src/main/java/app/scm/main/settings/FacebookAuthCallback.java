/*
 * Ends a Facebook authorize started by SnsButtonClickListener: for any status it posts the owner's
 * refreshTask to uiHandler so the list redraws.
 */
package app.scm.main.settings;

import app.scm.common.api.sns.SnsCallback;

class FacebookAuthCallback implements SnsCallback 
{
	final SnsButtonClickListener clickListener;
	
	FacebookAuthCallback(SnsButtonClickListener clickListener)
	{
		this.clickListener = clickListener;
	}
	public void onResult(int status, Object response) 
	{
		clickListener.owner.uiHandler.postDelayed(clickListener.owner.refreshTask, 0);
	}

}
