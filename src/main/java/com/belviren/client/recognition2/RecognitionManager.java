/*
 * Coordinates one speech recognition at a time. initialize builds the recorder, network engine,
 * event queue and notifier thread, and startRecording needs it first. startRecording either hands
 * file or stream audio to AudioStreamThread (AMR) or configures and starts the
 * RecordingController, whose callbacks write audio to the stream from networkClient. Events pass
 * through eventQueue, stamped with the recognition's sequence, and NotifierThread delivers them to
 * the listener. stopRecording stops capture and arms StopTimeoutTask. ResultListener then receives
 * the result and sends timing stats, while abort and handleFailure reset the state for the next
 * recognition.
 */
package com.belviren.client.recognition2;

import static com.belviren.client.recognition2.RecognitionListener.*;

import com.belviren.client.audio.AudioRoute;
import com.belviren.client.logging.Logger;
import com.belviren.client.recognition2.network.NetworkAudioEngine;
import com.belviren.client.session.PlatformInfo;
import com.belviren.client.session.SessionInfo;
import com.belviren.speech.AudioMode;
import com.belviren.speech.AudioSource;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;

public class RecognitionManager {
	static Logger LOG = Logger.getLogger(RecognitionManager.class);

	// constants

	private static volatile int minStopDelayMs = 30000;
	/**
	 * Full-scale stop timeout. stopRecording scales it by how much of the maximum record length
	 * was used, and never goes below minStopDelayMs.
	 */
	private static volatile int maxStopDelayMs = 60000;

	/**
	 * Speech length limits in seconds, shared by all instances. RecorderCallbacks.onInfo uses
	 * lateSpeechFactor when speech starts after 0.5 s and earlySpeechFactor otherwise.
	 * applyTimingConfig overwrites both.
	 */
	static float lateSpeechFactor = 1.8f;
	static float earlySpeechFactor = 3.0f;

	// stats

	private boolean started;
	private ClientInfo settings;
	private DeviceInfo deviceInfo;

	/**
	 * Milliseconds since startTime. resetStats sets them to -1 until the matching callback stamps
	 * them.
	 */
	volatile int recordStartLatency;
	volatile int recordStopLatency;
	volatile int recordStoppedLatency;
	volatile int resultStartLatency;
	volatile int resultEndLatency;
	volatile int resultFinishLatency;
	/**
	 * Stays -1 until the first result of a recognition, and ResultListener sends stats only while
	 * it is negative.
	 */
	int resultLatency;
	/**
	 * Running total of bytes written to currentRequest by RecorderCallbacks.onAudioData.
	 */
	int bytesSent;

	/**
	 * Either STATE_RECORDING or STATE_ABORTED here. While it is STATE_ABORTED, enqueueEvent and
	 * most recorder callbacks drop their work.
	 */
	volatile int state;
	volatile AudioRequest request;
	volatile RecognitionListener listener;
	/**
	 * Network stream of the current recognition. It is created in RecorderCallbacks.onStarted or
	 * in AudioStreamThread, before any audio is written.
	 */
	volatile AudioStream currentRequest;
	volatile long startTime;
	/** Counts startRecording calls, so events queued for an earlier recognition can be told apart. */
	volatile int sequence;

	/**
	 * Filled by enqueueEvent and RecorderCallbacks.onCommand and drained by NotifierThread. It is
	 * also the monitor that thread waits on.
	 */
	MessageQueue eventQueue;
	private NotifierThread notifierThread;

	RecordingController recorder;
	AudioEngine networkClient;

	/**
	 * The same handler is passed to networkClient.configure and to the stream during abort.
	 */
	private final ResultListener callbackHandler = new ResultListener(this);

	// for stopping and polling
	private final Timer timer;
	StopTimeoutTask stopTask;
	AudioPollTask pollTask;

	InputStream audioInput;
	/**
	 * True only for a stream opened here from a file path, so closeAudioInput never closes a
	 * stream the caller supplied.
	 */
	private boolean ownsAudioInput;

	final EndOfSpeechListener endOfSpeechListener;

	// for stats tracking
	private final StatsTimer stats;

	/**
	 * The Timer used for polling and stop timeouts is created here. The recorder, queue and
	 * notifier thread wait for initialize.
	 */
	public RecognitionManager(StatsTimer stats, EndOfSpeechListener endOfSpeechListener) {
		timer = new Timer();
		this.stats = stats;
		this.endOfSpeechListener = endOfSpeechListener;
		this.platformInfo = SessionInfo.getPlatformInfo();
	}

	/**
	 * Example: a speech timeout of 2500 ms sets both factors to 2.5 s, while AudioMode.OFF forces
	 * both to 30 s. It also writes the audio mode into a shared static.
	 */
	public static void applyTimingConfig(AudioRequest request) {
		boolean allowWait = (request.getAudioMode() != AudioMode.OFF);
		com.belviren.client.k.CurrentAudioMode.mode = request.getAudioMode();
		lateSpeechFactor = request.getSpeechTimeoutMs() / 1000f;
		earlySpeechFactor = lateSpeechFactor;
		if (!allowWait) {
			lateSpeechFactor = 30;
			earlySpeechFactor = 30;
		}
	}

	/**
	 * Packs the latency fields, bytesSent and the StatsTimer summary into one timing listener for
	 * the network engine. ResultListener calls it once per recognition.
	 */
	void sendStats(String lang) {
		AudioListener listener = new AudioListener(lang, AudioListener.TYPE_TIMING);
		listener.addParam("BOR", "" + recordStartLatency);
		listener.addParam("EOS", "" + recordStopLatency);
		listener.addParam("EOR", "" + recordStoppedLatency);
		listener.addParam("Custom1", "" + resultStartLatency);
		listener.addParam("EOD", "" + resultEndLatency);
		listener.addParam("SED", "-1");
		listener.addParam("RES", "" + resultFinishLatency);
		listener.addParam("PAR", "" + resultLatency);
		listener.addParam("UTT", "" + bytesSent);
		listener.addParam("Custom2", stats.getSummary());
		LOG.info("Sending stats srmanager " + networkClient);
		networkClient.addListener(listener);
		LOG.info("done with sendRecTiming");

	}

	/**
	 * Cancel any recording which is in progress. State is
	 * reset to allow another recording to begin.
	 *
	 * @param notify Send ABORTED notification if true
	 * @param isTimeout true if aborting because of a timeout
	 */
	private synchronized void abort(boolean notify, boolean isTimeout ) {
		LOG.debug("abort: userRequested=" + notify);

		// Unless there is a stream that is still open or recording, the only change is clearing
		// request.
		if ( ( currentRequest == null ) || !( currentRequest.isOpen() || currentRequest.isRecording() ) ) {
			// Nothing is streaming, so no ABORTED event is sent and the recorder is left alone.
			request = null;
			closeAudioInput();
			return;
		}
		// This is set before anything else so that recorder callbacks and enqueueEvent ignore
		// whatever arrives during the teardown.
		setState(STATE_ABORTED);

		currentRequest.setListener(callbackHandler);

		// notify listener
		if (notify) {
			// This is queued directly because enqueueEvent would drop it now that state is
			// STATE_ABORTED.
			RecognitionEvent errMsg =
				new RecognitionEvent(this, EVENT_ABORTED, null);
			eventQueue.enqueue(errMsg);
		}

		// Cancelling the stop timer keeps a pending StopTimeoutTask from reporting a timeout for a
		// recognition that is already over.
		if (stopTask != null) {
			stopTask.cancel();
		}
		stopAudioPolling();

		recorder.stop();
		recorder.cleanUp();
		currentRequest.setMuted(isTimeout);
		request = null;
		closeAudioInput();
	}

	/**
	 * The reference is always cleared, but only an owned stream is closed.
	 */
	private void closeAudioInput() {
		if (this.audioInput != null && this.ownsAudioInput) {
			try {
				this.audioInput.close();
			} catch (IOException ignore) {
			}
		}
		this.audioInput = null;
	}

	/**
	 * A silenceMillis of -1 reads to end of stream in 500-byte chunks, and any other value is
	 * passed to AudioUtils.readAudio. The input is closed in every case, owned or not. Returns
	 * null if an IOException occurs.
	 */
	byte[] readAudio(InputStream is, int silenceMillis) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(500);
		byte[] audio = null;
		byte[] readBuff = new byte[500];
		try {
			if (silenceMillis == -1) {
				int bytesRead;
				while ((bytesRead = is.read(readBuff)) != -1) {
					baos.write(readBuff, 0, bytesRead);
				}
				baos.flush();
				audio = baos.toByteArray();
			} else {
				audio = com.belviren.client.audio.AudioUtils.readAudio(is, silenceMillis);
			}

		} catch (IOException ioex) {
			LOG.debug("err reading file: " + ioex);
			ioex.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ioex) {
				// ignored
			}
			try {
				if (baos != null) {
					baos.close();
				}
			} catch (IOException ioex) {
				// ignored
			}
		}

		return audio;

	}

	/**
	 * Maps event and state codes to log names; any code not listed gives "UNKNOWN".
	 */
	public static String describeState(int state) {
		switch (state) {
			case EVENT_ABORTED:
				return ("ABORTED");
			case EVENT_CONNECTING:
				return ("CONNECTING");
			case EVENT_SENDING:
				return ("SENDING");
			case EVENT_RECEIVING:
				return ("RECEIVING");
			case EVENT_RESULT:
				return ("RESULT");
			case EVENT_STARTING:
				return("RECORDER_STARTED");
			case EVENT_RECORD:
				return("RECORDER_NOTIFY");
			case EVENT_STOPPED:
				return("RECORDER_STOPPED");
			case EVENT_STARTED:
				return("RECORDING");
			case EVENT_SPEECH:
				return("RECORDING AUDIO");
			case EVENT_WAITING:
				return("RECORDED");
			case EVENT_STOPPED_MAX:
				return("RECORDED_MAX");
			case EVENT_UNINITIALIZED:
				return("UNINITIALIZED");
			case STATE_ERROR_CONNECT:
				return("CONNECT_FAILURE");
			case STATE_ERROR_TIMEOUT:
				return("TIMEOUT");
			case STATE_ERROR_RECORDER:
				return("RECORDER_ERROR");
			case STATE_ERROR_TOOSHORT:
				return "TOO_SHORT";
			case STATE_ERROR_TOOLONG:
				return "TOO_LONG";
			default:
				return ("UNKNOWN");
		}
	}

	/**
	 * Processes failure messages and
	 * notifies main thread that an error has occurred.
	 * @param value Error code
	 */
	final synchronized void handleFailure(int value) {
		// The error event is queued before abort because abort sets STATE_ABORTED, after which
		// enqueueEvent drops events. If the state is already aborted, the listener does not hear
		// of this error.
		LOG.debug("handleRecognitionFailure: " + describeState(value));
		// send error message to UI thread
		enqueueEvent(value, null);
		// go to initialized stage
		abort(false, value == STATE_ERROR_TIMEOUT);
		// Only recorder errors rebuild the recorder; other failures just reset the state.
		if (value == STATE_ERROR_RECORDER) {
			recorder.rebuildRecorder();
		}

	}

	private synchronized void setState(int newState) {
		state = newState;
	}

	private void resetStats() {
		// This is the zero point for every latency field and for the stop timeout calculation.
		startTime = System.currentTimeMillis();
		recordStartLatency = -1;
		recordStopLatency = -1;
		recordStoppedLatency = -1;
		resultStartLatency = -1;
		resultEndLatency = -1;
		resultFinishLatency = -1;
		resultLatency = -1;
		bytesSent = 0;
	}

	final void startAudioPolling() {
		LOG.debug("startAudioStreaming");
		pollTask = new AudioPollTask(this);
		// The first run happens after one interval and then repeats every STREAM_INTERVAL_MS until
		// stopAudioPolling or abort.
		timer.schedule(pollTask, RecordingController.STREAM_INTERVAL_MS, RecordingController.STREAM_INTERVAL_MS);
	}

	final void stopAudioPolling() {
		if (pollTask != null) {
			pollTask.cancel();
		}
	}

	/**
	 * Undoes initialize. Afterwards startRecording reports EVENT_UNINITIALIZED until initialize is
	 * called again. destroy both sets the notifier's stop flag and wakes it.
	 */
	public synchronized void release(){
		if ( notifierThread != null ){
			notifierThread.destroy();
			notifierThread = null;
		}
		if (eventQueue != null){
			eventQueue.clear();
			eventQueue = null;
		}
		if (networkClient != null){
			networkClient.initialize();
			networkClient = null;
		}
		if (recorder != null){
			recorder.releaseResources();
			recorder = null;
		}
		started = false;
	}

	public void setRecorderOption(int maxRecordLengthMs) {
		// This needs the recorder, so it must come after initialize.
		recorder.setMaxRecordLength(maxRecordLengthMs);
	}

	void enqueueEvent(int event, Object info) {
		// Each event is stamped with the current sequence when it is built, so NotifierThread
		// later drops it if another recognition has started.
		if (state != STATE_ABORTED) {
			RecognitionEvent errMsg = new RecognitionEvent(this, event, info);
			eventQueue.enqueue(errMsg);
		}
	}

	public synchronized void startRecording(AudioRequest request, RecognitionListener listener) {
		if ((request == null) || (listener == null) || (request.getType() == null)) {
			// don't start recording unless we have proper arguments
			throw new IllegalArgumentException();
		}
		// If the manager is not initialized, the listener is told synchronously on the caller's
		// thread and nothing starts.
		if (!started) {
			listener.onEvent(EVENT_UNINITIALIZED, null);
		} else {
			LOG.debug("startRecording:  " + request);
			// These steps run before the same-request check, so resubmitting the request already
			// in progress still resets startTime and the stats.
			applyTimingConfig(request);
			setRecorderOption(request.getMaxRecordLength());
			resetStats();
			if (this.request != null) {
				// already have recognition in progress.
				if (this.request == request) {
					// if it is the same request, let current one continue
					LOG.info("recognition on same context already in progress");
					return;
				}

				// new request takes precedence, abort current one
				LOG.info("aborting in-progress recognition");
				// The ABORTED event this queues carries the old sequence. Once sequence is bumped
				// below, NotifierThread delivers it only if it reached it first.
				cancelRecognition();
			}
			this.request = request;
			this.listener = listener;
			this.sequence++;
			// This clears STATE_ABORTED so events of the new recognition are queued again.
			this.setState(STATE_RECORDING);
			AudioSource audioSource = this.request.getAudioSource();
			InputStream is = null;
			this.audioInput = null;
			if (audioSource.hasFilePath()) {
				try {
					is = new FileInputStream(audioSource.getFilePath());
					this.audioInput = is;
					this.ownsAudioInput = true;
				} catch (FileNotFoundException fnfex) {
					// A missing file is reported as STATE_ERROR_RECORDER, which also rebuilds the
					// recorder.
					this.handleFailure(STATE_ERROR_RECORDER);
					return;
				}
			} else if (audioSource.hasInputStream()) {
				this.ownsAudioInput = false;
				is = audioSource.getInputStream();
				this.audioInput = is;
			}

			if (audioSource.isAmr()) {
				// The AMR path skips the recorder entirely; AudioStreamThread reads the whole
				// input itself.
				new AudioStreamThread(this).start();
			} else {
				switch (audioSource.getFormat()) {
					case PCM_16KHZ_16BIT:
						recorder.configureRecorder(16000, 16);
						break;
					case PCM_8KHZ_16BIT:
						recorder.configureRecorder(8000, 16);
						break;
					default:
						// With no format given, an empty source while Bluetooth SCO is on records
						// at 8 kHz, and anything else records at 16 kHz.
						if (audioSource.isEmpty() && AudioRoute.getInstance().isBluetoothScoOn()) {
							recorder.configureRecorder(8000, 16);
						} else {
							recorder.configureRecorder(16000, 16);
						}
						break;
				}

				// The recorder is given the input stream only when the source had a file path or a
				// stream.
				if (this.audioInput != null) {
					recorder.feedStream(this.audioInput);
				}

				LOG.info("calling recorder start");
				recorder.start();
			}
		}
	}


    /**
     * Initializes the RecognitionManager.  Must be called before
     * beginning to record audio.
     */
    public synchronized void initialize(StreamProviders callbacks, DeviceInfo deviceInfo, ClientInfo settings) {
        // Existing parts are reused. A second call only reconfigures the network engine with the
        // new callbacks, device info and settings.
        if (deviceInfo == null || settings == null) {
            throw new IllegalArgumentException();
        }
        this.deviceInfo = deviceInfo;
        this.settings = settings;

        if (recorder == null) {
            recorder = new RecordingController(new RecorderCallbacks(this));
            recorder.setListener(stats);
        }

        if (networkClient == null){
            networkClient = new NetworkAudioEngine(this.platformInfo, this.stats);
        }

        networkClient.configure(callbacks, callbackHandler, this.deviceInfo, this.settings);

        if (this.eventQueue == null){
            eventQueue = new MessageQueue();
        }

        if (this.notifierThread == null) {
            // lets start our event listener
            notifierThread = new NotifierThread(this);
            // The thread is started after eventQueue exists, because its run loop waits on that
            // queue.
            notifierThread.start();
        }
        this.started = true;
    }

    public boolean isReady() {
        // This requires initialize, since networkClient is null before it and after release.
        return this.networkClient.isReady();
    }


    /**
     * The initializer runs before the constructor body, so the constructor's SessionInfo value is
     * the one kept.
     */
    private PlatformInfo platformInfo = null;

	public void prepareRecording() {
		recorder.prepareRecord();
	}

	/**
	 * Terminates the current record operation, but still processes
	 * the request.
	 */
	public synchronized void stopRecording() {
		LOG.debug("stopRecording");
		// Without a recognition in progress nothing happens, and no timeout is armed.
		if (this.request != null) {
			// stop the audio recorder

			LOG.info("calling recorder.stop()");
			recorder.stop();

			// request is cleared at once, so a new startRecording is not seen as a repeat while
			// the result is still pending.
			request = null;

			closeAudioInput();

			// this calculation is to determine how much latency in milliseconds we
			// should apply to the timeout based on the length of the recording that is
			// being sent to the server. Longer audio will require more transfer time.
			stopTask = new StopTimeoutTask(this);
			float maxRecordLatency = (recorder.getMaxRecordLength());
			float timeToRec = (System.currentTimeMillis() - startTime);
			// Example: with a 20000 ms maximum and 5000 ms recorded, time is 60000 × 0.25 = 15000,
			// so the floor of 30000 is used. With 15000 ms recorded, the timeout is 45000.
			int time = (int) (maxStopDelayMs * (timeToRec / maxRecordLatency));
			timer.schedule(stopTask, Math.max(minStopDelayMs, time));
		}
	}

	/**
	 * Cancel any recording which is in progress. State is
	 * reset to allow another recording to begin.
	 */
	public synchronized void cancelRecognition() {
		// Unlike a timeout, this tells the listener with an ABORTED event.
		abort(true, false);
	}

}
