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

	/**
	 * Opens the microphone (mono 16-bit at sampleRate) and starts the thread that hands each
	 * tenth of a second of audio to the spotter. False when the microphone cannot be opened.
	 */
	public synchronized boolean startRecording(SensoryJNI spotter, PhraseListener listener) {
		// Releases the recorder of a stopped thread that is still leaving its loop, as that thread
		// no longer does once this start replaces it.
		stopAudioRecord();
		this.spotter = spotter;
		this.listener = listener;
		bufferLength = sampleRate / 10;
		audioBuffer = new short[(int) bufferLength];
		int minSize = AudioRecord.getMinBufferSize(sampleRate, 16, 2);
		try {
			recorder = new AudioRecord(1, sampleRate, 16, 2, Math.max(minSize, (int) bufferLength * 4));
			if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
				recorder.release();
				recorder = null;
				return false;
			}
			recorder.startRecording();
		} catch (RuntimeException e) {
			log.debug("cannot open the microphone: " + e);
			if (recorder != null)
				recorder.release();
			recorder = null;
			return false;
		}
		state = SpotterState.RECORDING;
		thread = new Thread(this, "PhraseSpotter");
		thread.start();
		return true;
	}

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
		
		// Exits when state leaves RECORDING or this is no longer the current thread; only the
		// current thread releases the recorder below, as a newer start owns it otherwise.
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
		
		synchronized (this) {
			if (thisThread == thread)
				stopAudioRecord();
		}

		log.debug("record thread ended");
	}
}
