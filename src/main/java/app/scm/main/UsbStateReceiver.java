package app.scm.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UsbStateReceiver extends BroadcastReceiver{

	final ScmApplication app;
	
	UsbStateReceiver(ScmApplication application) {
		super();
		this.app = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing "connected" extra reads as false, which means disconnected.
		boolean usbConnected = intent.getBooleanExtra("connected", false);
		// A repeated broadcast with the same state is dropped, so setStateByUsb runs only on a
		// real change.
		if (app.usbConnected == usbConnected) {
			DebugLog.logDebug(ScmApplication.class, getClass().getName()
					+ "USB state change intent is duplicated... discard this intent");
			return;
		}
		app.usbConnected = usbConnected;
		DebugLog.logDebug(ScmApplication.class, getClass().getName() + "USB is "
				+ (usbConnected ? "" : "Not") + " connected");
		app.setStateByUsb(usbConnected);
	}
}
