/*
 * Runs real recognitions through VoiceRecoService against a local server started by StubServer;
 * the SpeechHandler.HEARD system property sets which words come back. setUp grants the phone-state
 * and audio permissions, creates the service and attaches an Events recorder. tearDown destroys
 * the service and clears the property, so one test's words do not carry into the next. recognize()
 * drives the start, listen and stop cycle, polling the main looper while worker threads talk to
 * the server. The tests then compare the recorded events and what the server received.
 */
package app.scm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belviren.client.recognition.AppConfig;
import com.belviren.client.userlog.UserLoggingService;
import com.belviren.speech.ErrorCode;
import com.belviren.speech.RecognizerState;
import com.belviren.speech.RecognizerWarning;
import com.belviren.speech.Transcript;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubserver.SpeechHandler;
import stubserver.StubServer;

/** A recognition through VoiceRecoService's own calls, against the stand-in speech server. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecoServiceTest {

    /** What the service passes on, in order: states by name, then "result:" or "error:". */
    static final class Events implements RecoListener {
        /**
         * An ordered log of callbacks. Audio levels add nothing, so the exact-sequence assert is
         * not disturbed by them.
         */
        final List<String> seen = new ArrayList<String>();

        @Override
        public void onStatus(RecognizerState state) {
            seen.add(state.name());
        }

        @Override
        public void onResult(Transcript result) {
            seen.add("result:" + result.getText());
        }

        @Override
        public void onWarning(RecognizerWarning warning, String message) {
            seen.add("warning:" + message);
        }

        @Override
        public void onAudioLevel(float level) {
        }

        @Override
        public void onError(ErrorCode error, String message) {
            seen.add("error:" + error.name());
        }

        /**
         * Needs an exact match of the whole entry, such as "LISTENING".
         */
        boolean has(String event) {
            return seen.contains(event);
        }

        /**
         * True once any result or error has arrived; both of these end a recognition.
         */
        boolean ended() {
            for (String s : seen) {
                if (s.startsWith("result:") || s.startsWith("error:")) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Kept so that tearDown can destroy the service it created.
     */
    private ServiceController<VoiceRecoService> controller;
    private VoiceRecoService service;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        // The server must be up before the service is created and starts connecting.
        StubServer.start();
        controller = Robolectric.buildService(VoiceRecoService.class).create();
        service = controller.get();
        service.setListener(events);
    }

    @After
    public void tearDown() {
        controller.destroy();
        System.clearProperty(SpeechHandler.HEARD);
    }

    /** Speaks for a second: starts, waits until listening, stops, waits for the end. */
    private void recognize() throws InterruptedException {
        service.startRecognition();
        await("LISTENING");
        // Listens for one second so that audio is captured and sent; one test asserts that the
        // server received bytes.
        Thread.sleep(1000);
        service.stopListening();
        await(null);
    }

    /**
     * Waits up to 30 seconds of wall time. With null it waits for the end; with a state name it
     * also returns on an end, so an early error does not sit out the timeout. A timeout does not
     * fail here; the caller's asserts do.
     */
    private void await(String state) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        // Runs the main looper every 20 ms so that callbacks posted from worker threads reach the
        // listener.
        while (System.currentTimeMillis() < end && !(state == null ? events.ended() : events.has(state) || events.ended())) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void heardWordsComeBackAsTranscriptAfterTheStatesInOrder() throws Exception {
        System.setProperty(SpeechHandler.HEARD, "call john");
        recognize();
        // The whole sequence must match, not just the final transcript.
        assertEquals(List.of("GETTING_READY", "CONNECTING", "LISTENING", "THINKING", "IDLE", "result:call john"), events.seen);
        assertTrue(SpeechHandler.lastQuery().contains("app=vp_main"));
        assertTrue(SpeechHandler.lastQuery().contains("lang=en-US"));
        assertTrue("the audio is sent", SpeechHandler.lastAudioBytes() > 0);
    }

    @Test
    public void nothingHeardIsNoMatch() throws Exception {
        // HEARD is cleared in tearDown, so the server returns no words and the recognition ends in
        // a no-match error.
        recognize();
        assertEquals("error:ERROR_NO_MATCH", events.seen.get(events.seen.size() - 1));
    }

    @Test
    public void recognitionCancelledWhileListeningLeavesTheRecognizerReadyForTheNext() throws Exception {
        service.startRecognition();
        await("LISTENING");
        // Aborting mid-listen must not block the next recognition. The log is cleared so that only
        // the second run's events are checked.
        service.abortRecognition();
        events.seen.clear();
        System.setProperty(SpeechHandler.HEARD, "redial");
        recognize();
        // On failure, the message shows the full event list.
        assertEquals(events.seen.toString(), "result:redial", events.seen.get(events.seen.size() - 1));
    }

    @Test
    public void stoppedServerIsNetworkErrorAndTheErrorReachesTheLog() throws Exception {
        // The finally block restarts the server even if recognize throws, so the later steps and
        // tearDown have one.
        StubServer.stop();
        try {
            recognize();
        } finally {
            StubServer.start();
        }
        assertEquals("error:ERROR_NETWORK", events.seen.get(events.seen.size() - 1));

        // The error starts the log upload; with its delay skipped it posts the log at once, to
        // the stand-in, which came back on another port.
        AppConfig.setServer(System.getProperty("scm.speech.url"));
        Application app = RuntimeEnvironment.getApplication();
        Intent upload;
        // Drains the recorded started-service intents until one names UserLoggingService and skips
        // all others; null means the queue ran out.
        do {
            upload = shadowOf(app).getNextStartedService();
        } while (upload != null && (upload.getComponent() == null
                || !UserLoggingService.class.getName().equals(upload.getComponent().getClassName())));
        assertNotNull("the error starts the log upload", upload);
        upload.putExtra("com.belviren.client.userlogging.skipInitialDelay", true);
        // Robolectric only records startService, so the logging service is created and started
        // here by hand with that intent.
        Robolectric.buildService(UserLoggingService.class, upload).create().startCommand(0, 1);
        // Polls for up to 10 seconds while the upload runs on another thread.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !logged()) {
            Thread.sleep(20);
        }
        assertTrue(SpeechHandler.posted().toString(), logged());
    }

    /**
     * True when any request the server received has the path prefix "/log/user " and carries the
     * connect-failure text.
     */
    private static boolean logged() {
        for (String p : SpeechHandler.posted()) {
            if (p.startsWith("/log/user ") && p.contains("REC106:Unable to connect")) {
                return true;
            }
        }
        return false;
    }
}
