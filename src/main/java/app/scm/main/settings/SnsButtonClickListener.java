/*
 * Handles the per-service buttons in SettingsSub, picking Facebook, Twitter or Sina Weibo by
 * comparing the view's tag with each option's name. A button whose manager has a stored token and
 * is idle starts sign-in; otherwise the tap goes through snsSelectionListener like a row choice.
 * Taps are ignored while scrollLocked, and a tag matching no option does nothing.
 */
package app.scm.main.settings;

import android.view.View;

import app.scm.common.api.sns.SnsManager;
import app.scm.data.SettingOption;

class SnsButtonClickListener implements View.OnClickListener 
{
	final SettingsSub owner;
	
	SnsButtonClickListener(SettingsSub owner)
	{
		this.owner = owner;
	}	
  public void onClick(View v) 
  {
		if (!owner.scrollLocked)
		{
			if (v.getTag() == SettingOption.FACEBOOK.name())
			{
				// If hasStoredToken() returns false or the manager is not idle, the tap counts as a plain
				// selection and no sign-in starts.
				if (!owner.facebook.hasStoredToken() || owner.facebook.getStatus() != SnsManager.STATUS_IDLE)
				{
					// currentOption is set first, so SnsDialogClickListener knows which service to
					// reconnect if dialog 0 opens.
					SettingOption selectedOption = SettingOption.valueOf((String)v.getTag());
					owner.currentOption = selectedOption;
				  owner.snsSelectionListener.onSnsSelected(selectedOption);
				  owner.adapter.notifyDataSetChanged();
					return;
				}
				// Facebook's refresh comes from FacebookAuthCallback, while the other two services
				// post refreshTask right after starting login.
				owner.facebook.authorize(owner.context, new FacebookAuthCallback(this));
			}
			else if (v.getTag() == SettingOption.TWITTER.name())
			{
				if (!owner.twitter.hasStoredToken() || owner.twitter.getStatus() != SnsManager.STATUS_IDLE)
				{
					SettingOption selectedOption = SettingOption.valueOf((String)v.getTag());
					owner.currentOption = selectedOption;
				  owner.snsSelectionListener.onSnsSelected(selectedOption);
				  owner.adapter.notifyDataSetChanged();
					return;
				}
				owner.twitter.login(owner.context, new TwitterAuthCallback(this));
				owner.uiHandler.postDelayed(owner.refreshTask, 0);
			}
			else if (v.getTag() == SettingOption.SINAWEIBO.name())
			{
				if (!owner.weibo.hasStoredToken() || owner.weibo.getStatus() != SnsManager.STATUS_IDLE)
				{
					SettingOption selectedOption = SettingOption.valueOf((String)v.getTag());
					owner.currentOption = selectedOption;
				  owner.snsSelectionListener.onSnsSelected(selectedOption);
				  owner.adapter.notifyDataSetChanged();
					return;
				}
				owner.weibo.login(owner.context, new SinaWeiboAuthCallback(this));
				owner.uiHandler.postDelayed(owner.refreshTask, 0);
			}
		}
	}

}
