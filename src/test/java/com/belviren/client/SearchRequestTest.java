/*
 * Sends a search through SearchRequest to the stub server and collects what the ResultHandler
 * receives. Both callbacks append to one shared list, and await() polls that list while pumping
 * the main looper, so each test sees either the match map or the error, in arrival order.
 */
package com.belviren.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belviren.client.recognition.AppConfig;
import com.belviren.types.ItemType;
import com.belviren.types.NetworkError;
import com.belviren.types.ResultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The server search: its answer by item type, or the network error. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchRequestTest {

    /**
     * Holds results and errors in arrival order, which lets a test check both which callback fired
     * and how often.
     */
    private final List<Object> answers = new ArrayList<Object>();

    private final ResultHandler handler = new ResultHandler() {
        @Override
        public void onResults(HashMap matches) {
            answers.add(matches);
        }

        @Override
        public void onError(NetworkError error, String text) {
            answers.add(error);
        }
    };

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time, and stops at the first
     * answer. On timeout it returns silently, and the test's equality check then fails against the
     * empty list.
     */
    private void await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void matchesComeBackByType() throws Exception {
        StubServer.start();
        // The server address is read from the property scm.speech.url only after
        // StubServer.start().
        AppConfig.setServer(System.getProperty("scm.speech.url"));
        // Constructing the request is all it takes to send it; nothing else is called.
        new SearchRequest("john", handler);
        await();
        HashMap expected = new HashMap();
        expected.put(ItemType.CONTACT, List.of("John Smith"));
        // One answer is expected: a map from ItemType.CONTACT to the one-name list.
        assertEquals(List.of(expected), answers);
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        StubServer.start();
        AppConfig.setServer(System.getProperty("scm.speech.url"));
        // The server is stopped after its address was configured, so the request goes to a valid
        // address with nothing listening.
        StubServer.stop();
        try {
            new SearchRequest("john", handler);
            await();
        } finally {
            // There is no @After here, so the server is restarted whether or not the request
            // threw.
            StubServer.start();
        }
        // The error arrives exactly once, as ERROR_NETWORK, with no result map before it.
        assertEquals(List.of(NetworkError.ERROR_NETWORK), answers);
    }
}
