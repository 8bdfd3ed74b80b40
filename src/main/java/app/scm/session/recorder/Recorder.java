/*
 * Records audio from the microphone through AudioRecord, or from a supplied InputStream, and
 * encodes it with SpeexJNI on a RecordThread. startRecording waits for any earlier run to end,
 * initializes the encoder to learn the frame size, opens the source and sets RECORDING under the
 * object lock, reports RecordStart and launches the thread. requestStop moves RECORDING to
 * STOP_REQUESTED and the thread does the rest. The thread reads and writes this class's
 * package-private fields, so the buffer, source and counters are shared state guarded by this
 * object's lock and the volatile state. Every event casts the listener to SessionRouter, so it
 * must be one.
 */
package app.scm.session.recorder;

import android.media.AudioRecord;
import android.os.Environment;

import app.scm.session.SessionListener;
import app.scm.session.SessionRouter;

import com.belviren.client.android.core.audio.SpeexJNI;
import com.belviren.client.util.BufferAccessStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Recorder implements RecorderControl {
    static com.belviren.client.logging.Logger LOG = com.belviren.client.logging.Logger.getLogger(Recorder.class);
    /**
     * Static, so shared by every Recorder and by the thread's duration math; setSampleRate changes
     * it only to 16000 or 8000.
     */
    public static int SAMPLE_RATE = 16000;
    /**
     * Gates sample capture in the thread and the file dump in finishRecording.
     */
    static boolean debugDump = false;

    SessionListener listener;

    static DataOutputStream debugOut;
    private static ByteArrayOutputStream debugBuffer;

    /**
     * Encoder tuning values, set by configureThresholds before each encoder initialization.
     */
    private static float threshold;
    private static float smoothing;
    private static float decay;
    private static float offset;

    AudioRecord audioRecord;
    InputStream inputStream;
    StreamReader streamReader;

    BufferAccessStream resultListener;
    /**
     * pcm holds one frame of samples and pcmCount how many are filled; the thread encodes the
     * frame and resets the count when full.
     */
    short[] pcm;
    int pcmCount;
    SpeexJNI encoder;
    int frameSize;
    
    static {
        Recorder.debugOut = null;
        Recorder.debugBuffer = null;
        Recorder.debugDump = false;
    }

    /**
     * Volatile so the record thread and callers see changes made outside the lock.
     */
    volatile RecordState state;
    byte[] encoded;

    // Reads a little-endian 32-bit integer starting at the given offset.
    int readInt(final byte[] array, int start) {
        int value = 0;
        int shift = 0;
        for (int index = start; index < start + 4; index++) {
            value |= (array[index] & 0xFF) << shift;
            shift += 8;
        }
        return value;
    }

    /**
     * maxDuration starts at 55000 ms and speexMode at 1, the mode setSampleRate pairs with the
     * default 16000 rate.
     */
    public Recorder(final SessionListener listener) {
        super();
        this.audioRecord = null;
        this.streamReader = null;
        this.resultListener = null;
        this.pcm = null;
        this.pcmCount = 0;
        this.encoder = null;
        this.frameSize = 0;
        this.state = RecordState.IDLE;
        this.encoded = new byte[1000];
        this.totalSamples = 0;
        this.startTime = 0L;
        this.stopTime = 0L;
        this.maxDuration = 55000;
        this.speexMode = 1;
        this.listener = listener;
        this.encoder = new SpeexJNI();
        this.pcmCount = 0;
    }

    /**
     * Acts only when debugDump is on. It writes the buffered raw samples to belviren_<id>.raw in
     * external storage and then empties the buffer. A null id becomes "null-ID". Nothing is
     * written if the storage is not writable, but the buffer is still reset.
     */
    public static void finishRecording(String recognitionId) {
        LOG.debug("OnFinishRecognition " + recognitionId + " " + Recorder.debugDump);
        if (!Recorder.debugDump) {
            return;
        }
        try {
            Recorder.debugOut.flush();
            Recorder.debugBuffer.flush();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        LOG.debug("data " + Recorder.debugBuffer.size());
        if (Recorder.debugBuffer.size() > 0) {
            FileOutputStream fileOutputStream = null;
            try {
                if (recognitionId == null) {
                    recognitionId = "null-ID";
                }
                final File externalStorageDirectory = Environment.getExternalStorageDirectory();
                if (externalStorageDirectory.canWrite()) {
                    fileOutputStream = new FileOutputStream(new File(externalStorageDirectory, "belviren_" + recognitionId + ".raw"));
                    fileOutputStream.write(Recorder.debugBuffer.toByteArray());
                    fileOutputStream.flush();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Recorder.debugBuffer.reset();
            }
        }
    }

    private void configureThresholds() {
        // CAR mode uses threshold 9 and decay 0.025 instead of 15 and 0.02; smoothing and offset
        // are the same for both.
        if (com.belviren.client.k.CurrentAudioMode.mode == com.belviren.speech.AudioMode.CAR) {
            Recorder.threshold = 9.0f;
            Recorder.smoothing = 0.08f;
            Recorder.decay = 0.025f;
            Recorder.offset = 0.0f;
        }
        else {
            Recorder.threshold = 15.0f;
            Recorder.smoothing = 0.08f;
            Recorder.decay = 0.02f;
            Recorder.offset = 0.0f;
        }
    }

    private void waitForStop() {
        // Requests a stop, then polls every 100 ms for up to 4000 ms; it can return while still
        // busy, which startRecording checks.
        if (this.getState() != RecordState.IDLE) {
            LOG.debug("waitForRecordToStop: RecordControl not idle, waiting...");
            final long currentTimeMillis = System.currentTimeMillis();
            this.requestStop();
            while (this.getState() != RecordState.IDLE && 4000L + currentTimeMillis > System.currentTimeMillis()) {
                try {
                    Thread.sleep(100L);
                }
                catch (Exception e) {}
            }
        }
    }

    private synchronized RecordState getState() {
        return this.state;
    }

    public void stop() {
        this.requestStop();
    }

    /**
     * The second argument is ignored. Only a change to 16000 or 8000 takes effect, with a new
     * encoder and speexMode 1 for 16000 or 0 for 8000; the new frame size is learned at the next
     * startRecording.
     */
    public void setSampleRate(final int sampleRate, final int ignored) {
        if (Recorder.SAMPLE_RATE != sampleRate && (sampleRate == 16000 || sampleRate == 8000)) {
            LOG.debug("Sample rate was " + Recorder.SAMPLE_RATE + " previously - Setting to " + sampleRate + " and creating new SpeexJNI object");
            Recorder.SAMPLE_RATE = sampleRate;
            this.encoder = new SpeexJNI();
            this.speexMode = ((Recorder.SAMPLE_RATE == 16000) ? 1 : 0);
        }
    }

    public void setResultListener(final BufferAccessStream resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Set before startRecording to read this stream instead of the microphone; the record thread
     * clears it when it ends.
     */
    public void setInputStream(final InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public boolean startRecording(final int frameCount) {
        boolean started = false;
        LOG.debug("STARTING RECORDING");
        this.waitForStop();
        synchronized (this) {
            // Still busy after waitForStop: report RecordError and return false.
            if (this.state != RecordState.IDLE) {
                LOG.debug("RecordControl still not idle, failing...");
                this.listener.onEvent((SessionRouter) this.listener, "RecordError", null);
                return started;
            }
        }
        LOG.debug("Speex Init - mode: " + this.speexMode + " samplerate: " + Recorder.SAMPLE_RATE);
        this.configureThresholds();
        // Initialize returns the frame size; pcm is reallocated only when that size changes, so
        // repeated starts reuse the buffer.
        final int newFrameSize = this.encoder.Initialize(this.speexMode, 7, 0, 1, 1, Recorder.threshold, Recorder.smoothing, Recorder.decay, Recorder.offset);
        if (newFrameSize != this.frameSize) {
            this.frameSize = newFrameSize;
            this.pcm = new short[this.frameSize];
        }
        try {
            synchronized (this) {
                this.pcmCount = 0;
                this.totalSamples = 0;
                if (Recorder.debugDump) {
                    Recorder.debugBuffer = new ByteArrayOutputStream();
                    Recorder.debugOut = new DataOutputStream(Recorder.debugBuffer);
                }
                if (this.inputStream == null) {
                    final boolean bluetoothScoOn = com.belviren.client.audio.AudioRoute.getInstance().isBluetoothScoOn();
                    int audioSource;
                    // The log texts name 6 the VOICE_RECOGNITION source; it is chosen when the
                    // device supports SCO but Bluetooth SCO is off, otherwise source 1.
                    if (com.belviren.client.app.DeviceInfo.supportsSco() && !bluetoothScoOn) {
                        audioSource = 6;
                        LOG.debug("Using VOICE_RECOGNITION source");
                    }
                    else {
                        audioSource = 1;
                        LOG.debug("NOT using VOICE_RECOGNITION source");
                    }
                    LOG.debug("AudioRecord config - source: " + audioSource + " samplerate: " + Recorder.SAMPLE_RATE);
                    this.audioRecord = new AudioRecord(audioSource, Recorder.SAMPLE_RATE, 2, 2, 40000);
                    // A failure to start, or any other state, releases the recorder and throws
                    // into the catch below, which sends RecordError.
                    if (this.audioRecord.getState() == 1) {
                        LOG.debug("starting recorder");
                        try {
                            this.audioRecord.startRecording();
                        }
                        catch (IllegalStateException e) {
                            this.audioRecord.release();
                            this.audioRecord = null;
                            throw e;
                        }
                    }
                    else {
                        this.audioRecord.release();
                        this.audioRecord = null;
                        LOG.log("AUD1", "AudioRecord init failed");
                        throw new IllegalStateException("AudioRecord constructed but in uninitialized state");
                    }
                }
                else if (this.inputStream != null) {
                    // The reader's buffer holds one frame of bytes.
                    this.streamReader = new StreamReader(this.inputStream, this.frameSize);
                }
                // RECORDING must be set before the thread starts, since its loop exits at once in
                // any other state.
                this.state = RecordState.RECORDING;
                this.startTime = System.currentTimeMillis();
            }
            this.listener.onEvent((SessionRouter) this.listener, "RecordStart", null);
            LOG.debug("starting record thread");
            new Thread(new RecordThread(this, frameCount)).start();
            LOG.debug("Called startRecord");
            started = true;
        }
        catch (Exception e) {
            // Any exception, AudioRecord setup failures included, is reported as RecordError and
            // the method returns false.
            this.listener.onEvent((SessionRouter) this.listener, "RecordError", null);
        }
        return started;
    }

    /**
     * Stops whatever is in progress. IDLE and STOP_REQUESTED need no action. It does not hold
     * the lock while it waits, since the record thread needs that lock to finish.
     */
    public void cleanUp() {
        LOG.debug("cleanUp: " + this.state);
        // RECORDING only requests a stop and returns; STOPPING waits up to 4000 ms, the
        // requestStop inside having no effect in that state.
        switch (this.state) {
            case RECORDING: {
                this.requestStop();
                break;
            }
            case STOPPING: {
                this.waitForStop();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * In milliseconds: a limit on recorded audio for stream input, and on elapsed time less 500 ms
     * for the microphone.
     */
    public void setMaxDuration(final int maxDuration) {
        this.maxDuration = maxDuration;
    }

    /**
     * Only RECORDING moves on, so repeated calls change nothing; stopTime lets the thread drain
     * audio captured up to this moment.
     */
    public synchronized void requestStop() {
        LOG.debug("In stop Record state = " + this.state);
        if (this.state == RecordState.RECORDING) {
            this.stopTime = System.currentTimeMillis();
            this.state = RecordState.STOP_REQUESTED;
        }
    }

    /**
     * Sample count since start and the start and stop times in milliseconds, which the thread uses
     * for its limits and draining.
     */
    int totalSamples;
    long startTime;
    long stopTime;
    int maxDuration;
    private int speexMode;
}
