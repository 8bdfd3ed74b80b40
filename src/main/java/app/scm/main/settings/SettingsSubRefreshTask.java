/*
 * Runnable that the SNS callbacks post to redraw SettingsSub's list; it does nothing while adapter
 * is still null.
 */
package app.scm.main.settings;

class SettingsSubRefreshTask implements Runnable 
{
	final SettingsSub owner;
	
	SettingsSubRefreshTask(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void run() 
	{
		if (owner.adapter != null)
		{
			owner.adapter.notifyDataSetChanged();
		}
	}

}
