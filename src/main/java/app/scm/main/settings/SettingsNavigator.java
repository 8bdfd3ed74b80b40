/*
 * Routes a selected SettingKey from the main Settings list: USER_NAME and ABOUT open the owner's
 * dialogs 0 and 1, while other keys push a screen from the app.scm package onto the parent
 * StackActivity, passing the key's name. The parent is looked up each time by casting
 * owner.context to BaseDetailActivity and its parent to StackActivity, so that context must be
 * one.
 */
package app.scm.main.settings;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.image.SystemUtils;
import app.scm.data.SettingKey;
import app.scm.main.InstalledAppChecker;
import app.scm.main.ScmApplication;
import app.scm.main.location.LocationUtil;

class SettingsNavigator implements SettingItemHandler
{
	final Settings owner;
	
	SettingsNavigator(Settings owner)
	{
		this.owner = owner;
	}
  public void onSettingSelected(SettingKey settingItem)
  {
  	switch (settingItem)
  	{
  	  case SOUND:
  		  owner.parentActivity = (StackActivity)((BaseDetailActivity)owner.context).getParent();
  		  owner.parentActivity.pushActivityUnique("app.scm", "app.scm.main.settings.SettingsControl", settingItem.name());
	      break;
  	  case USER_NAME:
		    owner.showDialog(0);
		    break;
  	  case ABOUT:
  		  owner.showDialog(1);
  		  break;
  	  case HOME_ADDR:
  		  // HOME_ADDR opens SettingsLocation only when isNavigationAvailable returns true;
  		  // otherwise the tap does nothing.
  		  if (LocationUtil.isNavigationAvailable(owner.context, ScmApplication.isStandaloneMode()))
  		  {
    		  owner.parentActivity = (StackActivity)((BaseDetailActivity)owner.context).getParent();
    		  owner.parentActivity.pushActivityUnique("app.scm", "app.scm.main.settings.SettingsLocation", settingItem.name());
    		}
  		  break;
  	  case DEFAULT_NAVI:
  		  owner.parentActivity = (StackActivity)((BaseDetailActivity)owner.context).getParent();
  		  // The LocationNavieliteWarning screen is shown only when isDcmSalesCode() is true, the
  		  // app is not standalone and isNaviLiteInstalled() is false.
  		  if (!SystemUtils.isDcmSalesCode()
  				|| ScmApplication.isStandaloneMode()
  				|| InstalledAppChecker.isNaviLiteInstalled())
  		  {
  		    owner.parentActivity.pushActivityUnique("app.scm", "app.scm.main.settings.SettingsDefaultNavi", settingItem.name());
  		  }
  		  else
  		  {
  			  owner.parentActivity.pushActivityUnique("app.scm", "app.scm.main.location.LocationNavieliteWarning", settingItem.name());
  		  }
  		  break;
  	  default:
  		  owner.parentActivity = (StackActivity)((BaseDetailActivity)owner.context).getParent();
  		  owner.parentActivity.pushActivityUnique("app.scm", "app.scm.main.settings.SettingsSub", settingItem.name());
  		  break;
  	}
  }
}
