/*
 * Pauses music and stops speech when a call rings or is answered, then resumes the music on idle
 * if this listener had paused it. Registered CallStateCallback objects hear only of idle
 * transitions, and they are told before the onHold check. The static resumeAfterCall flag carries
 * the pause decision from ringing or off-hook to the next idle state. The music service is reached
 * through MusicService.getAppContext().
 */
package app.scm.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.scm.main.ScmApplication;

import java.util.ArrayList;

public class CallStateListener extends PhoneStateListener {

    private final Context context;
    protected int callState = TelephonyManager.CALL_STATE_IDLE;
    protected String incomingNumber = "";
    private boolean onHold = false;
    /**
     * Static, so all instances share it. Example: ringing while music plays pauses it and sets the
     * flag; off-hook then finds nothing playing and leaves the flag alone; idle sends PLAY and
     * clears it.
     */
    private static boolean resumeAfterCall = false;

    /**
     * Raw list of CallStateCallback objects. A callback added twice is called twice, and
     * removeListener drops one occurrence.
     */
    private final ArrayList callListeners = new ArrayList();

    public CallStateListener(Context context) {
        super();
        this.context = context;
    }

    private void notifyCallState(int callState) {
        Log.e("CallStateListener", "ScmCallStateChangedEvent");
        for (Object cb : callListeners) {
            Log.e("CallStateListener", "ScmCallStateChangedEvent loop");
            ((CallStateCallback) cb).onCallState(callState);
        }
    }

    private void setCallState(int callState) {
        this.callState = callState;
    }

    public int getCallState() {
        return callState;
    }

    public void addListener(CallStateCallback listener) {
        callListeners.add(listener);
    }

    public void setIncomingNumber(String incomingNumber) {
        this.incomingNumber = incomingNumber;
    }

    public String getIncomingNumber() {
        return incomingNumber;
    }

    public void removeListener(CallStateCallback listener) {
        callListeners.remove(listener);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.e("CallStateListener", "TelephonyManager.CALL_STATE_IDLE:" + state);
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            notifyCallState(state);
        }

        // While onHold is set, the new state is neither stored nor acted on, although the idle
        // notification above has already gone out.
        if (onHold) {
            Log.d("CallStateListener", "Hold Call Listening!");
            return;
        }

        setCallState(state);

        MusicService mMusicService = (MusicService) MusicService.getAppContext();
        ScmApplication mScmApp = (ScmApplication) context.getApplicationContext();

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE: {
                Log.e("CallStateListener", "TelephonyManager.CALL_STATE_IDLE");

                if (resumeAfterCall) {

                    mMusicService.dispatchAction(PlaybackAction.PLAY);
                    resumeAfterCall = false;

                }
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                // The number is recorded only on ringing; off-hook and idle keep the last one.
                setIncomingNumber(incomingNumber);
                if (mMusicService.isPlaying()) {
                    resumeAfterCall = true;
                    mMusicService.dispatchAction(PlaybackAction.PAUSE);
                }
                if (mScmApp.isSpeaking()) {
                    mScmApp.stopSpeech();
                }
                break;
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                if (mMusicService.isPlaying()) {
                    resumeAfterCall = true;
                    mMusicService.dispatchAction(PlaybackAction.PAUSE);
                }
                if (mScmApp.isSpeaking()) {
                    mScmApp.stopSpeech();
                }
                break;
            }
            default: {

            }
        }
    }
}
