/*
 * Callback passed to twitter.login by SnsButtonClickListener; the refresh after a Twitter login is
 * posted by that listener instead.
 */
package app.scm.main.settings;

import app.scm.common.api.sns.SnsCallback;

class TwitterAuthCallback implements SnsCallback 
{
	final SnsButtonClickListener clickListener;
	
	TwitterAuthCallback(SnsButtonClickListener clickListener)
	{
		this.clickListener = clickListener;
	}	
	public void onResult(int status, Object response) 
	{

	}

}
