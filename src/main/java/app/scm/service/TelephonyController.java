/*
 * Ends the current phone call through a TelephonyApi object. getTelephony uses reflection on the
 * TelephonyManager's class to call its private getITelephony method and cast the result. If that
 * fails and no object is held yet, it builds a TelephonyApi from the activity instead. endCall
 * repeats this lookup on every call and prints any RemoteException.
 */
package app.scm.service;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import com.telephony.internal.api.TelephonyApi;

import java.lang.reflect.Method;

public class TelephonyController {

    TelephonyManager telephonyManager;
    TelephonyApi telephony;
    Activity activity;
    private final Context context;
    private static int timeoutMillis = 3000;

    public TelephonyController(Context context) {
        this.context = context;
    }

    public TelephonyApi getTelephony(Activity AssistService) {
        telephonyManager = (TelephonyManager) AssistService.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName(telephonyManager.getClass().getName());
            Method getMethod = c.getDeclaredMethod("getITelephony");
            getMethod.setAccessible(true);
            telephony = (TelephonyApi) getMethod.invoke(telephonyManager);
        } catch (Exception e) {
            // Lookup, access, invocation and cast failures all land here. The telephony field then
            // keeps its earlier value, which is null on the first call, so a later failure reuses
            // the object already obtained.
            e.printStackTrace();
        }
        // The hidden interface is not a TelephonyApi; the stock telephony classes stand in.
        if (telephony == null)
            telephony = new TelephonyApi(AssistService);

        return telephony;
    }

    public void endCall(Activity activity1) {
        activity = activity1;
        try {
            getTelephony(activity1).endCall();
        } catch (RemoteException ex) {
            ex.printStackTrace();

        }
    }
}
