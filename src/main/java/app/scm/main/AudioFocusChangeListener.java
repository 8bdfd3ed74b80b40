/*
 * Maps audio focus changes to playback actions on the MusicService returned by
 * MusicService.getAppContext(). ScmApplication.sSuspended remembers a pause caused by a transient
 * loss, so that only such a pause is resumed when focus comes back.
 */
package app.scm.main;

import android.media.AudioManager;

import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;

class AudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {

	final ScmApplication app;
	
	AudioFocusChangeListener(ScmApplication application){
		this.app = application;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		// These locals are final and set from constants, which lets them serve as case labels.
		final int focusGain = AudioManager.AUDIOFOCUS_GAIN;
		final int focusLossTransientCanDuck = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
		final int focusLossTransient = AudioManager.AUDIOFOCUS_LOSS_TRANSIENT;
		final int focusLoss = AudioManager.AUDIOFOCUS_LOSS;

		MusicService mService = (MusicService) MusicService.getAppContext();
		switch (focusChange) {
		case focusGain:
			// Playback resumes only if the service is resumable and the pause came from a
			// transient loss; the flag is cleared either way.
			if (mService.isResumable() && ScmApplication.sSuspended) {
				mService.dispatchAction(PlaybackAction.PLAY);
			}
			ScmApplication.sSuspended = false;
			DebugLog.logDebug(ScmApplication.class, "AUDIO Focus Gain!!");
			break;
		case focusLossTransientCanDuck:
		case focusLossTransient:
			if (mService.isPlaying()) {
				ScmApplication.sSuspended = true;
				mService.dispatchAction(PlaybackAction.PAUSE);
			}
			DebugLog.logDebug(ScmApplication.class,
					"AUDIO Focus Loss Transient!!");
			break;
		case focusLoss:
			// A permanent loss stops rather than pauses and clears the flag, so a later gain does
			// not restart playback.
			ScmApplication.sSuspended = false;
			if (mService.isPlaying()) {
				mService.dispatchAction(PlaybackAction.STOP);
			}
			DebugLog.logDebug(ScmApplication.class, "AUDIO Focus Loss!!");
			break;
		default:
			ScmApplication.sSuspended = false;
			break;
		}
	}
}
