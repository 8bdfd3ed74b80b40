package com.belviren.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belviren.callbacks.ServiceError;
import com.belviren.callbacks.ServiceListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wake-phrase spotter listens to the microphone once created, until reset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PhraseSpotterTest {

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
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        spotter.reset();
        assertEquals(List.of("ready"), heard);
    }
}
