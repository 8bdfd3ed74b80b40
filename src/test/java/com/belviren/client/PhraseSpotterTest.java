/*
 * Drives the wake-phrase client without a real microphone. One test builds a PhraseSpotter with a
 * listener that writes every callback into a list. The other starts, stops and restarts a
 * PhraseSpotterRecorder, then reads its private fields by reflection. Both tests wait in real time
 * because the work runs off the test thread.
 */
package com.belviren.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belviren.callbacks.ServiceError;
import com.belviren.callbacks.ServiceListener;
import com.belviren.client.phrasespotter.PhraseListener;
import com.belviren.client.phrasespotter.PhraseSpotterRecorder;
import com.belviren.client.phrasespotter.SensoryJNI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The wake-phrase spotter listens to the microphone once created, until reset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhraseSpotterTest {

    /**
     * The listener turns each callback into one string: "ready", the heard phrase, or the error's
     * name. This makes the whole callback history comparable with a single list equality.
     */
    @Test
    public void startsListeningAndReportsReady() throws Exception {
        final List<String> heard = new ArrayList<String>();
        PhraseSpotter spotter = new PhraseSpotter(new ServiceListener() {
            @Override
            public void onReady() {
                heard.add("ready");
            }

            @Override
            public void onResult(String phrase) {
                heard.add(phrase);
            }

            @Override
            public void onError(ServiceError error, String message) {
                heard.add(error.name());
            }
        });
        // Gives the spotter's background start time to run before anything is checked.
        Thread.sleep(300);
        // Runs whatever was posted to the main looper, so callbacks delivered there reach the list
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The spotter is reset before asserting, so it is released even when the assertion fails.
        spotter.reset();
        // Exactly one entry is expected: no error name, no phrase, and "ready" only once.
        assertEquals(List.of("ready"), heard);
    }

    @Test
    public void aStartRightAfterAStopKeepsTheNewSessionRecording() throws Exception {
        PhraseSpotterRecorder recorder = new PhraseSpotterRecorder();
        SensoryJNI jni = new SensoryJNI();
        // A listener that ignores phrases; only the recorder's state is under test.
        PhraseListener none = phrase -> { };
        assertTrue(recorder.startRecording(jni, none));
        recorder.stopRecording();
        assertTrue(recorder.startRecording(jni, none));
        // Waits so anything still running from the stopped first session has had time to act
        // before the state is read.
        Thread.sleep(300);
        // getField is generic, so the cast to Object makes the call resolve to
        // String.valueOf(Object) and not the char[] overload. The comparison then works whatever
        // type the state field holds.
        assertEquals("RECORDING", String.valueOf((Object) ReflectionHelpers.getField(recorder, "state")));
        assertNotNull(ReflectionHelpers.getField(recorder, "recorder"));
        recorder.stopRecording();
    }
}
