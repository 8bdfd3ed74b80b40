/*
 * Shows disclaimer popups over the current activity when a message arrives, treating msg.what as a
 * bit mask. Bit 0x01 selects the USB warning and bit 0x10 the tethering warning, so a what of 0x11
 * asks for both. Nothing happens unless both popups exist, neither is showing, and a main activity
 * with a current activity is found. An open soft keyboard is hidden first, and any exception along
 * the way is caught and printed.
 */
package app.scm.main;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.image.SystemUtils;
import app.scm.main.location.LocationNearbyMap;
import app.scm.main.location.LocationNearbyMapChina;
import app.scm.main.phone.PhoneSearch;

class DisclaimerHandler extends Handler {
	final ScmApplication app;

	DisclaimerHandler(ScmApplication application){
		this.app = application;
	}

	@Override
	public void handleMessage(Message msg) {
		if (app.usbWarningPopup != null && app.tetheringWarningPopup != null) {
			if (app.usbWarningPopup.isShowing()
					|| app.tetheringWarningPopup.isShowing()) {
				Log.w("ScmApplication", "Disclaimer is already showing");
			} else {
				// warningEnabled is cleared before the popups show; DisclaimerAgreeClickListener
				// sets it back to true when the user agrees.
				app.warningEnabled = false;
				ScmMain main = null;
				if (app.mainActivityHolder != null) {
					main = app.mainActivityHolder.getMain();
				}
				if (main != null && main.currentActivity() != null) {
					try {
						Activity top = main.currentActivity();
						InputMethodManager inputManager = (InputMethodManager) app
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hide an open soft keyboard first. On the map screens this happens only
						// when their search layout is open. PhoneSearch keeps its keyboard.
						if (inputManager.isAcceptingText()) {
							// LocationNearbyMapChina is checked first for any sales code.
							// LocationNearbyMap is handled only for non-China sales codes, so
							// under a China sales code it falls to the last branch and the
							// keyboard is toggled directly.
							if(top instanceof LocationNearbyMapChina){
								boolean chk = ((LocationNearbyMapChina) top).isSearchLayoutVisible();
								if(chk){
									inputManager.toggleSoftInput(0, 0);
									((LocationNearbyMapChina) top).hideSearchLayout();
								}
							}else if(!SystemUtils.isChinaSalesCode()){
								if(top instanceof LocationNearbyMap){
									boolean chk = ((LocationNearbyMap) top)
											.isSearchLayoutVisible();
									if (chk) {
										inputManager.toggleSoftInput(0, 0);
										((LocationNearbyMap) top).hideSearchLayout();
									}
								}else if(!(top instanceof PhoneSearch)){
									inputManager.toggleSoftInput(0, 0);	
								}
							}else if(!(top instanceof PhoneSearch)){
								inputManager.toggleSoftInput(0, 0);	
							}
						}
						// Both popups are anchored to the current activity's decor view at offset
						// 0,0 with no gravity, which places them at the window's top-left.
						View topView = main.currentActivity().getWindow().getDecorView();
						// The popup texts are set from string resources on every show, before
						// showAtLocation.
						if ((msg.what & 0x01) != 0) {
							((TextView) app.usbWarningPopup.getContentView()
									.findViewById(R.id.warning))
									.setText(app.getString(R.string.samsung_car_mode_warning_msg));
							((Button) app.usbWarningPopup.getContentView()
									.findViewById(R.id.agree))
									.setText(app
											.getString(R.string.agree));
							((Button) app.usbWarningPopup.getContentView()
									.findViewById(R.id.disagree))
									.setText(app
											.getString(R.string.disagree));
							app.usbWarningPopup.showAtLocation(topView,
									Gravity.NO_GRAVITY, 0, 0);
						}
						if ((msg.what & 0x10) != 0) {
							// The tethering warning needs usbPluggedIn to be false while
							// SystemUtils reports USB connected. For example, a what of 0x10 with
							// usbPluggedIn true shows nothing.
							if (!app.usbPluggedIn && SystemUtils.isUsbConnected(app
									.getApplicationContext())) {
								((TextView) app.tetheringWarningPopup
										.getContentView().findViewById(R.id.warning))
										.setText(app.getString(R.string.use_usb_tethering_noti));
								((Button) app.tetheringWarningPopup
										.getContentView().findViewById(R.id.agree))
										.setText(app.getString(R.string.agree));
								((Button) app.tetheringWarningPopup
										.getContentView().findViewById(R.id.disagree))
										.setText(app.getString(R.string.disagree));
								app.tetheringWarningPopup.showAtLocation(
										topView, Gravity.NO_GRAVITY, 0, 0);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
