/*
 * Drives one audio capture through the RecordState cycle, turning start and stop requests and
 * recorder session events into RecordCallback notifications. start and stop act at once when
 * nothing is pending and otherwise queue a marker; enterStarted and enterStopped later drain that
 * queue and pass a surviving opposite marker to callback.onCommand. Captured bytes collect in one
 * BufferAccessStream, and sentBytes tracks how much has been handed out, so streamAudioData sends
 * chunks while recording and enterStopped sends the rest as the last chunk.
 */
package com.belviren.client.recognition2;

import app.scm.session.SessionListener;
import app.scm.session.SessionManager;
import app.scm.session.SessionRouter;
import app.scm.session.recorder.Recorder;
import com.belviren.client.audio.AudioRoute;
import com.belviren.client.logging.Logger;
import com.belviren.client.util.BufferAccessStream;
import java.io.InputStream;

public class RecordingController implements SessionListener {

    private static Logger logger = Logger.getLogger(RecordingController.class);

    /**
     * Markers are tested with ==, so only these exact instances count as queued stop or start
     * requests.
     */
    private static final Integer STOP_MARKER = new Integer(0);
    private static final Integer START_MARKER = new Integer(1);

    private static int STREAM_THRESHOLD = 500;
    /**
     * 500 / 1620.0 is about 0.3086, times 1000 is about 308.6, and the cast truncates this to 308.
     */
    public static int STREAM_INTERVAL_MS = (int) ((STREAM_THRESHOLD / 1620.0f) * 1000.0f);

    /**
     * Offset into audioBuffer of the first byte not yet delivered through onAudioData.
     */
    private int sentBytes;
    private long startTime;
    private RecordState state;
    private SessionRouter player;
    private Recorder recorder;
    private RecordCallback callback;
    private BufferAccessStream audioBuffer;
    private int maxRecordLength = 55000;
    /**
     * Pre-incremented on each start attempt and passed to startRecording; onEvent drops Integer
     * payloads that do not equal it, so events from older attempts are ignored.
     */
    private int recordSequence;

    private StatsTimer listener = null;

    public RecordingController(RecordCallback callback) {
        this.callback = callback;
        state = RecordState.STOPPED;
        recordSequence = 0;
    }

    private MessageQueue queue = new MessageQueue();

    /**
     * Ignores repeats while starting or started, and queues a start that arrives during STOPPING.
     * From STOPPED it builds the session if needed, reports onStarting and asks the recorder to
     * start; STARTED is only entered later, on the RecordStart event. A false return or any
     * throwable goes to handleStartError.
     */
    private void enterStarting() {
        logger.debug("enterStarting: " + state + " recorder: " + recorder);
        switch (state) {
        case STARTING:
        case STARTED:

            break;
        case STOPPING:
            queue.enqueue(START_MARKER);
            break;
        default:
            try {
                if (listener != null) {
                    listener.mark("STRB");
                }
                // Same build sequence as prepareRecord; audioBuffer has a fixed 89100-byte
                // capacity and becomes the recorder's result target.
                if (player == null) {
                    player = SessionManager.getSession("capture://audio");
                    player.addListener(this);
                    player.close();
                    player.start();
                    AudioRoute.getInstance().getAudioMode(player);
                    audioBuffer = new BufferAccessStream(89100);
                    recorder = (Recorder) player.findSession("RecordControl");
                    recorder.setResultListener(audioBuffer);
                    recorder.setMaxDuration(maxRecordLength);
                }
                state = RecordState.STARTING;
                callback.onStarting();
                if (recorder.startRecording(++recordSequence)) {
                    player.stop();
                    if (listener != null) {
                        listener.mark("STRE");
                    }
                } else {
                    handleStartError();
                }
            } catch (Throwable e) {
                e.printStackTrace();
                handleStartError();
            }
        }
    }

    /**
     * Returns to STOPPED and discards recorder and player after stopping each, so the next start
     * or prepareRecord builds new ones, then reports the recorder error.
     */
    private void handleStartError() {
        logger.debug("handleStartError: " + "state: " + state + " recorder:" + recorder + " player:" + player);
        state = RecordState.STOPPED;
        startTime = 0;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        if (player != null) {
            player.shutdown();
        }
        recorder = null;
        player = null;
        callback.onError(RecognitionListener.STATE_ERROR_RECORDER);
    }

    /**
     * Runs on RecordStart and sets the start time used for the duration check. The drain drops
     * START_MARKERs; the first STOP_MARKER ends it and goes to onCommand. sentBytes is reset to 0
     * only when the queue empties without one.
     */
    private synchronized void enterStarted() {
        logger.info("enterStarted: " + state + " recorder: " + recorder);
        startTime = System.currentTimeMillis();
        state = RecordState.STARTED;
        if (listener != null) {
            listener.mark("STARTED");
        }
        callback.onStarted();
        Integer command;
        do {
            command = (Integer) queue.dequeue();
            if (command == null) {
                sentBytes = 0;
                return;
            }
        } while (command != STOP_MARKER);
        callback.onCommand(command);
    }

    /**
     * A stop during STARTING is queued, because enterStarted will find it once the recorder
     * confirms the start. From STARTED it notifies the callback and stops recorder then player,
     * swallowing failures; the references are cleared later, in enterStopped.
     */
    private void enterStopping() {
        logger.info("enterStopping: " + state + " recorder: " + recorder);
        switch (state) {

        case STOPPED:
        case STOPPING:
            logger.info("already stopping");
            break;
        case STARTING:
            logger.info("still starting");
            queue.enqueue(STOP_MARKER);
            break;
        default:
            state = RecordState.STOPPING;
            callback.onStopping();
            if (recorder != null) {
                try {
                    logger.info("calling commit");
                    recorder.stop();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (player != null) {
                try {
                    player.shutdown();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    private synchronized void enterStopped() {
        logger.debug("enterStopped: " + this.state + " recorder: " + recorder);
        // Reached from RecordStop, the committed event or cleanUp; this guard turns a second
        // arrival into a no-op.
        if (this.state == RecordState.STOPPED) {
            return;
        }
        recorder = null;
        player = null;
        
        int duration = (int) (System.currentTimeMillis() - startTime);
        
        this.state = RecordState.STOPPED; 
        

        Integer command;
        // STOP_MARKERs are discarded. A START_MARKER ends the drain and goes to onCommand without
        // the final audio; only an empty queue leads to delivery below.
        do {
            command = (Integer) queue.dequeue();
            if (command == null) {

                // Duration is measured from enterStarted.
                if (duration < 500) {
                    // there's not enough audio for the recording to be valid.
                    callback.onError(RecognitionListener.STATE_ERROR_TOOSHORT);
                } else {
                    int dataSize = audioBuffer.size();
                    logger.debug("Recorded " + dataSize + " bytes, time " + duration);
                    // Sends the undelivered tail as the last chunk. isLimited is true when under
                    // 162 bytes of capacity remain: size 89000 leaves 100, so true; size 80000
                    // leaves 9100, so false.
                    callback.onAudioData(audioBuffer.getBuffer(), sentBytes, dataSize - sentBytes, true, (89100 - dataSize) < 162);
                }
                
                // Marks everything as delivered, even after a too-short recording, so these bytes
                // are never resent.
                sentBytes = audioBuffer.size();
                return;
            }
        } while (command != START_MARKER);
        callback.onCommand(command);
    }

    public int getMaxRecordLength() {
        return maxRecordLength;
    }

    /**
     * Clamps to the range 2000 to 55000: 1500 becomes 2000, 60000 becomes 55000, and 30000 stays.
     * A live recorder gets the value at once; otherwise it is applied when the recorder is next
     * built.
     */
    public synchronized void setMaxRecordLength(int maxRecordLength) {
        if (maxRecordLength < 2000) {
            this.maxRecordLength = 2000;
        } else if (maxRecordLength > 55000) {
            this.maxRecordLength = 55000;
        } else {
            this.maxRecordLength = maxRecordLength;
        }
        if (recorder != null) {
            recorder.setMaxDuration(this.maxRecordLength);
        }
    }

    public synchronized void configureRecorder(int sampleRate, int frameSize) {
        if (recorder != null) {
            recorder.setSampleRate(sampleRate, frameSize);
        }
    }

    @Override
    public void onEvent(SessionRouter session, String event, Object data) {
        logger.debug("playerUpdate: " + state + " event: " + event);
        // Only Integer payloads are checked against the sequence; others, such as the int[] of
        // RecordInfo, skip this check.
        if (data != null && data instanceof Integer) {
            Integer sessionId = (Integer) data;
            if (recordSequence != sessionId.intValue()) {
                logger.debug("Stale notification, ignoring");
                return;
            }
        }
        if (event.equals("RecordInfo")) {
            int[] data2 = (int[]) data;
            if (data2 != null && data2.length >= 3) {
                callback.onInfo(data2[0], data2[1], data2[2]);
            }
        } else if (event.equals("RecordStart")) {
            logger.info("calling enterStarted()");
            enterStarted();
        } else if (event.equals("RecordStop")) {
            // onStopped is reported before enterStopped delivers the final audio or the too-short
            // error.
            callback.onStopped();
            enterStopped();
        } else if (event.equals("RecordError")) {
            callback.onError(RecognitionListener.STATE_ERROR_RECORDER);
        } else if (event.equals("net.rim.device.internal.media.recordCommitted")) {
            enterStopped();
        }
    }

    public void setListener(StatsTimer listener) {
        this.listener = listener;
    }

    public synchronized void feedStream(InputStream is) {
        if (recorder != null) {
            recorder.setInputStream(is);
        }
    }

    /*
     * Internal Use
     */

    synchronized void processQueued(Integer command) {
        if (command == STOP_MARKER) {
            enterStopping();
        } else {
            enterStarting();
        }
    }

    /**
     * With requests pending, the start is queued behind them so that requests keep their order.
     */
    synchronized void start() {
        logger.debug("start: " + state + " queue empty: " + queue.isEmpty());
        if (queue.isEmpty()) {
            enterStarting();
        } else {
            queue.enqueue(START_MARKER);
        }
    }

    /*
     * prepareRecord() This will construct the player and the recorder. It does nothing if already prepared.
     */
    synchronized void prepareRecord() {
        // Builds only when both player and recorder are null, and a failure goes through
        // handleStartError, which also reports an error.
        logger.debug("prepareRecord: " + state + " recorder: " + recorder);
        if (listener != null) {
            listener.mark("PPRS");
        }
        if (player == null && recorder == null) {
            try {

                player = SessionManager.getSession("capture://audio");
                player.addListener(this);
                player.close();
                player.start();
                AudioRoute.getInstance().getAudioMode(player);
                audioBuffer = new BufferAccessStream(89100);
                recorder = (Recorder) player.findSession("RecordControl");
                recorder.setResultListener(audioBuffer);
                recorder.setMaxDuration(maxRecordLength);
                if (listener != null) {
                    listener.mark("PPRE");
                }

            } catch (Throwable e) {
                e.printStackTrace();
                handleStartError();
            }
        }
    }

    /*
     * rebuildRecorder(). Discard the player and recorder so they are rebuilt on next use.
     */
    public synchronized void rebuildRecorder() {
        // Unlike handleStartError, it leaves the state and audioBuffer untouched and reports
        // nothing to the callback.
        logger.debug("rebuilding recorder: " + "state: " + state + " recorder:" + recorder + " player:" + player);

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Throwable e) {
                // do nothing.
            }
        }
        if (player != null) {
            player.shutdown();
        }
        recorder = null;
        player = null;
    }

    /*
     * releaseResources() Release the player.
     */
    public synchronized void releaseResources() {

        // Only the player is shut down and cleared; the recorder reference stays set.
        if (player != null) {
            player.shutdown();
            player = null;
        }
        SessionManager.clearSession();
    }

    synchronized void stop() {
        logger.info("stop: " + state + " queue empty: " + queue.isEmpty());
        if (queue.isEmpty()) {
            enterStopping();
        } else {
            queue.enqueue(STOP_MARKER);
        }
    }

    /**
     * Pushes toward STOPPED. An active recording is stopped if nothing is queued, leftover markers
     * are discarded when already STOPPED, and STOPPING is completed through recorder.cleanUp and
     * enterStopped without waiting for a stop event.
     */
    synchronized void cleanUp() {
        logger.debug("cleanUp: " + state + "  queue empty: " + queue.isEmpty());
        switch (state) {
        case STARTING:
        case STARTED:
            if (queue.isEmpty()) {
                enterStopping();
            }
            break;
        case STOPPED:
            while (queue.dequeue() != null) {
                // no-op
            }
            break;
        case STOPPING:
            if (recorder != null) {
                recorder.cleanUp();
            }
            enterStopped();
            break;
        }
    }

    synchronized void streamAudioData() {
        // Sends only while STARTED, once at least STREAM_THRESHOLD bytes wait. With sentBytes 1000
        // and size 1600, 600 bytes go out from offset 1000 and sentBytes becomes 1600; at size
        // 1400 the 400 bytes wait.
        if (state == RecordState.STARTED) {
            logger.debug("streamAudioData: size=" + ((audioBuffer.size()) - sentBytes));
            int dataSize = audioBuffer.size();
            int available = dataSize - sentBytes;
            if (available >= STREAM_THRESHOLD) {
                callback.onAudioData(audioBuffer.getBuffer(), sentBytes, available, false, false);
                sentBytes = dataSize;
            }
        }
    }
}
