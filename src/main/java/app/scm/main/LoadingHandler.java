/*
 * Drives the loading sequence of the main activity group: message 101 shows the intro layout with
 * a spinning progress image, and message 100 swaps to the full layout, opens Home on stack entry
 * 0, then opens Welcome on entry 1.
 */
package app.scm.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import app.scm.R;
import app.scm.main.home.Home;

class LoadingHandler extends Handler {
	final ScmMain scmMain;
	
	LoadingHandler(ScmMain scmMain) {
		super();
		this.scmMain = scmMain;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Activity home;
		
		switch (msg.what) {
		case 101:
			DebugLog.logDebug(ScmMain.class, "START_LOADING");
			ImageView progress = (ImageView)scmMain.findViewById(R.id.progress);
			
			Animation animation = AnimationUtils.loadAnimation(
					scmMain.context, R.anim.rotate);
			progress.startAnimation(animation);
			
			scmMain.introLayout.setVisibility(View.VISIBLE);
	  		scmMain.fullLayout.setVisibility(View.GONE);			
			break;
		case 100:
			DebugLog.logDebug(ScmMain.class, "FINISH_LOADING");
			scmMain.scmApp.setWarningShown(true);
			scmMain.introLayout.setVisibility(View.GONE);
	  		scmMain.fullLayout.setVisibility(View.VISIBLE);
	  		// Home must be opened and registered on the controller before switchMode(0), which
	  		// calls controller.getHome().clearScmCallback().
	  		home = scmMain.openActivity("app.scm", "app.scm.main.home.Home", 0);
	  		scmMain.controller.setHome(((Home)home));
			scmMain.switchMode(0);
			DebugLog.logDebug(ScmMain.class, "Welcome is already showing");
			// The "true" action data reaches Welcome as the ActionData extra; openActivityWithData
			// first clears the home view from the middle layout.
			scmMain.openActivityWithData("app.scm", "app.scm.main.welcome.Welcome", 1, "true");
			scmMain.controller.getBottomBar().setState(2);
			break;
		}
	}
}
