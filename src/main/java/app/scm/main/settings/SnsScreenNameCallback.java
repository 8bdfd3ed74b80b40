/*
 * On SnsManager.RESULT_OK, sets the static facebookSubtitle from the returned email and posts
 * refreshTask; other statuses change nothing.
 */
package app.scm.main.settings;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsItem;
import app.scm.common.api.sns.SnsManager;

class SnsScreenNameCallback implements SnsCallback 
{
	final SettingsSub owner;
	
	SnsScreenNameCallback(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void onResult(int status, Object response) 
	{
		if (status == SnsManager.RESULT_OK)
		{
			SnsItem snsItem = (SnsItem)response;
			if (snsItem != null)
			{
				String result = snsItem.email;
				if (result.contains("@"))
				{
					SettingsSub.facebookSubtitle = result.substring(0, result.indexOf("@"));
				}
				else
				{
					SettingsSub.facebookSubtitle = result;
				}
			}
			owner.handler.postDelayed(owner.refreshTask, 0);
		}
  }

}
