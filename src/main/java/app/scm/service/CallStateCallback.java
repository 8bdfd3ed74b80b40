/*
 * Receives a telephony call state; CallStateListener calls it only on idle.
 */
package app.scm.service;

public interface CallStateCallback {

    public abstract void onCallState(int callState);

}
