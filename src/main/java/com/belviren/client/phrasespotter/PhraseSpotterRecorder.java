package com.belviren.client.phrasespotter;

import android.media.AudioRecord;
import android.util.Log;
import com.belviren.client.logging.Logger;

public class PhraseSpotterRecorder implements Runnable {

	private static final Logger log = Logger.getLogger(PhraseSpotterRecorder.class);

	private AudioRecord recorder;
	private volatile Thread thread;
	private SensoryJNI spotter;

	private short[] audioBuffer;
	private PhraseListener listener;
	private int samplesRead;
	private int readSize;
	private volatile SpotterState state;

	private long bufferLength;

	public static volatile int sampleRate = 16000;

	private void stopAudioRecord() {
		log.debug("stopAudioRecord" + state);
		synchronized (this) {
			if (recorder != null) {
				try {
					recorder.stop();
				} catch (IllegalStateException ise) {
					log.debug("m_record.stop IllegalStateException");
				}
				recorder.release();
				log.debug("m_record released");
				recorder = null;
			}
			state = SpotterState.IDLE;
		}

	}

	private void spotPhrase() {

		if (state != SpotterState.RECORDING)
			return;

		readSize = (int) bufferLength;

		if (readSize <= 0)
			return;

		samplesRead = 0;
		// Read under the lock so stopAudioRecord cannot release the recorder mid-read.
		synchronized (this) {
			try {
				if (recorder == null) {
					return;
				}
				samplesRead = recorder.read(audioBuffer, 0, readSize);
			} catch (Exception ex) {
				return;
			}
		}

		// A negative result is an AudioRecord error code and is skipped like an empty read.
		if (samplesRead <= 0)
			return;
		
		String spottedPhrase = null;

		spottedPhrase=spotter.ProcessShortArray( audioBuffer,samplesRead);
			
		if ((spottedPhrase != null) && (spottedPhrase.length() > 0)) {
				log.debug("phrase spotted!");
			listener.onPhraseSpotted(spottedPhrase);
		}
	}

	public void stopRecording() {
		log.debug("In stop Record state = " + state);
		if (state == SpotterState.RECORDING) {
			// This only asks the loop to stop; run() releases the recorder and sets IDLE.
			state = SpotterState.STOPPING;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		thread = null;
		super.finalize();
	}

	@Override
	public void run() {
    	
		log.debug("record thread start");        

		Thread thisThread = Thread.currentThread();
		
		// Exits when state leaves RECORDING or this is no longer the current thread; either way
		// the recorder is released below.
		while (state == SpotterState.RECORDING && thisThread == thread) {	
			// back off when the last read did not fill the requested size
			if (samplesRead != readSize) {
				try {
			        Thread.sleep(50);
				} catch (Exception ex) {
					Log.e("VLG_EXCEPTION", Log.getStackTraceString(ex));
				}
			}
			
			spotPhrase();

		}
		
		log.debug("run() calling stopAudioRecord");
		
		stopAudioRecord();

		log.debug("record thread ended");
	}
}
