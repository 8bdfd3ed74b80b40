/*
 * Button handler for SettingsSub's dialog 0: when a network is connected it asks the manager for
 * currentOption to reconnect, then removes the dialog whether or not a reconnect started.
 */
package app.scm.main.settings;

import android.content.DialogInterface;

import app.scm.common.image.NetworkUtils;
import app.scm.data.SettingOption;

class SnsDialogClickListener implements DialogInterface.OnClickListener 
{
	final SettingsSub owner;
	
	SnsDialogClickListener(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) 
	{
		if (owner.currentOption == SettingOption.FACEBOOK)
		{
			if (NetworkUtils.isNetworkConnected(owner.context))
			{
				owner.facebook.reconnect(new FacebookReconnectCallback(this));
			}
		}
		else if (owner.currentOption == SettingOption.SINAWEIBO)
		{
			if (NetworkUtils.isNetworkConnected(owner.context))
			{
				owner.weibo.reconnect(new SinaWeiboReconnectCallback(this));
			}
		}
		else
		{
			// Any currentOption other than FACEBOOK and SINAWEIBO, null included, reconnects
			// Twitter.
			if (NetworkUtils.isNetworkConnected(owner.context))
			{
				owner.twitter.reconnect(new TwitterReconnectCallback(this));
			}
		}
			
		owner.removeDialog(0);
	}

}
