/*
 * On SnsManager.RESULT_OK, stores the returned user name as the static twitterSubtitle and posts
 * refreshTask on the owner's handler; other statuses change nothing.
 */
package app.scm.main.settings;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsItem;
import app.scm.common.api.sns.SnsManager;

class SnsAccountIdCallback implements SnsCallback 
{
	final SettingsSub owner;
	
	SnsAccountIdCallback(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void onResult(int status, Object response) 
	{
		if (status == SnsManager.RESULT_OK)
		{
			SnsItem snsItem = (SnsItem)response;
			// A null response keeps the old subtitle, but the refresh is still posted.
			if (snsItem != null)
			{
				SettingsSub.twitterSubtitle = snsItem.userName;
			}
			owner.handler.postDelayed(owner.refreshTask, 0);
		}
  }

}
