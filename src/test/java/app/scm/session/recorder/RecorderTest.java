/*
 * Feeds one second of generated PCM into the Recorder of the "speech" session in place of
 * microphone input. It checks the events that the session router broadcasts and that encoded
 * output appears. Recording runs on its own thread, so the test polls totalSamples and then the
 * event list against one shared 10-second deadline. tearDown clears the session so that the next
 * test gets a new router.
 */
package app.scm.session.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.scm.session.SessionManager;
import app.scm.session.SessionRouter;

import com.belviren.client.util.BufferAccessStream;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Voice capture from a given stream: the router's listeners hear the start, the levels and the stop, and the frames come out encoded. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @After
    public void tearDown() {
        SessionManager.clearSession();
    }

    @Test
    public void recordsAStreamAndReportsStartInfoAndStop() throws Exception {
        // One second of a 440 Hz tone, 16 kHz 16-bit little-endian.
        byte[] pcm = new byte[16000 * 2];
        // 16000 samples at 16 kHz is one second; the amplitude of 8000 stays well inside the
        // 16-bit range.
        for (int i = 0; i < 16000; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            // Little-endian order puts the low byte first, so a sample of 0x1234 is stored as 0x34
            // followed by 0x12.
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        SessionRouter router = SessionManager.getSession("speech");
        // Synchronized because the listener may add events from the recording thread while the
        // test reads the list.
        List<String> events = Collections.synchronizedList(new ArrayList<String>());
        router.addListener((source, event, data) -> events.add(event));
        // The recorder is found inside the session by the name "RecordControl".
        Recorder recorder = (Recorder) router.findSession("RecordControl");
        BufferAccessStream encoded = new BufferAccessStream();
        recorder.setResultListener(encoded);
        recorder.setInputStream(new ByteArrayInputStream(pcm));

        assertTrue(recorder.startRecording(1));
        long end = System.currentTimeMillis() + 10000;
        // Waits until all 16000 samples have been read, or the deadline passes.
        while (recorder.totalSamples < 16000 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Stop is only requested here; the RecordStop event arrives later, so the loop below waits
        // for it with the same deadline.
        recorder.requestStop();
        while (!events.contains("RecordStop") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }

        assertEquals("RecordStart", events.get(0));
        assertTrue(events.contains("RecordInfo"));
        assertEquals("RecordStop", events.get(events.size() - 1));
        // Exactly 16000 samples shows that the recorder read the whole stream and nothing more.
        assertEquals(16000, recorder.totalSamples);
        assertTrue(encoded.size() > 0);
    }
}
