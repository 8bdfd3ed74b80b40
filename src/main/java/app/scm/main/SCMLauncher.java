/*
 * Routes each launch: registers itself with the application, starts it, starts the TMS service for
 * MLSERVER launches, then opens ScmMain or the setup wizard and finishes itself.
 */
package app.scm.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import app.scm.common.image.SystemUtils;
import app.scm.data.SettingsList;
import app.scm.main.setupwizard.SetupWizardActivity;

//dummy activity to start SCMMain or SetupWizardActivity
public class SCMLauncher extends Activity {
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ScmApplication scmApp = (ScmApplication)getApplication();
		scmApp.setTopActivity(this);
		scmApp.startScm();
		
		DebugLog.logDebug(this, "Build Image : " + Build.BOOTLOADER);
		Class<?> nextActivity;
		String launchType = getIntent().getStringExtra("LAUNCHTYPE");
		// Null check comes first because the LAUNCHTYPE extra may be absent; only the exact value
		// MLSERVER starts the TMS service.
		if(launchType != null && launchType.equals("MLSERVER") ) {
			scmApp.startTmsService();
		}
		DebugLog.logDebug(this, "Activated by : " + launchType );
		
		// Both branches reach the same result, ScmMain when setup is done or USB is connected and
		// the setup wizard otherwise; the bootloader match only changes which check runs first.
		if(SystemUtils.isBootloaderMatch()) {
			if(SettingsList.isSetupWizardDone(getApplicationContext())) {
				DebugLog.logDebug(this, "SetupWizardActivity Already Done, SCMMain started!!");
				nextActivity = ScmMain.class;
			} else if(SystemUtils.isUsbConnected(getApplicationContext())) {
				DebugLog.logDebug(this, "SetupWizardActivity Already Done, SCMMain started!!");
				nextActivity = ScmMain.class;
			} else {
				DebugLog.logDebug(this, "SetupWizardActivity Run!!");
				nextActivity = SetupWizardActivity.class;
			}
		} else {
			if(SystemUtils.isUsbConnected(getApplicationContext())) {
				DebugLog.logDebug(this, "SetupWizardActivity Already Done, SCMMain started!!");
				nextActivity = ScmMain.class;
			} else if(SettingsList.isSetupWizardDone(getApplicationContext())) {
				DebugLog.logDebug(this, "SetupWizardActivity Already Done, SCMMain started!!");
				nextActivity = ScmMain.class;
			} else {
				DebugLog.logDebug(this, "SetupWizardActivity Run!!");
				nextActivity = SetupWizardActivity.class;
			}					
		}
		
		Intent startIntent = new Intent(SCMLauncher.this, nextActivity);
		startIntent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		startActivity(startIntent);
		// finish() drops this launcher from the back stack so Back does not return to it; it does
		// not end onCreate, so the log below still runs.
		finish();		

		DebugLog.logDebug(this, "onCreate() : Create dummy activity!!");		
	}
	
	@Override
	protected void onDestroy() {	
		super.onDestroy();		
		DebugLog.logDebug(this, "onDestroy() : Close dummy activity!!");
	}
}
