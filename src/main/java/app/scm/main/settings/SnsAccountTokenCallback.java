/*
 * On SnsManager.RESULT_OK, stores the returned user name as the static weiboSubtitle, then posts
 * refreshTask on the owner's handler so the row shows it.
 */
package app.scm.main.settings;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsItem;
import app.scm.common.api.sns.SnsManager;

class SnsAccountTokenCallback implements SnsCallback 
{
	final SettingsSub owner;
	
	SnsAccountTokenCallback(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void onResult(int status, Object response) 
	{
		// Non-OK results leave weiboSubtitle unchanged and post no refresh.
		if (status == SnsManager.RESULT_OK)
		{
			SnsItem snsItem = (SnsItem)response;
			// A null response keeps the old subtitle, but the refresh is still posted.
			if (snsItem != null)
			{
				SettingsSub.weiboSubtitle = snsItem.userName;
			}
			owner.handler.postDelayed(owner.refreshTask, 0);
		}
  }

}
