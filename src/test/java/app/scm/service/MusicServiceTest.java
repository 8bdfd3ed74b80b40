/*
 * Tests the music playback service end to end under Robolectric. setUp registers three tracks with
 * MediaDevice, launches the app so that it starts the service, and waits until a MusicLibrary
 * query has loaded all three rows. Each test passes that library to the service as a playlist and
 * then drives it through actions, completion callbacks, media-button intents or call-state
 * changes. After each step it runs the main looper with advance(0), so posted work lands before
 * the asserts. The shared listener only counts progress callbacks, which the timing test reads.
 */
package app.scm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import app.scm.data.ListQueryListener;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;
import app.scm.main.music.MediaDevice;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import app.scm.testing.Launch;
import app.scm.weather.WeatherManager;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private MusicService service;
    private MusicLibrary library;
    /**
     * Holds the count of onProgress calls since the last reset; the timing test zeroes it before
     * each measured window.
     */
    private final int[] progress = new int[1];
    private final PlaybackListener listener = new PlaybackListener() {
        public void onPlaybackStarted() { }
        public void onPlaybackStopped() { }
        public void onTrackCompleted() { }
        public void onProgress() { progress[0]++; }
        public void onPlaylistChanged() { }
        public void onRepeatModeChanged() { }
    };

    @Before
    public void setUp() throws Exception {
        // Clears the static context before launching, so the lookup below can only return the
        // service that this test's launch started.
        MusicService.setAppContext(null);
        MediaDevice.install();
        // Row order matters: the tests treat index 0 as the first track and index 2 as the last.
        // Durations are in milliseconds (180000 is three minutes).
        MediaDevice.track("Blue", "Ann", "First", 180000);
        MediaDevice.track("Green", "Ann", "First", 200000);
        MediaDevice.track("Red", "Bob", "Second", 220000);
        // Drops any weather singleton left by an earlier test, so the launch builds a new one.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        app.scm.data.SettingsList.setSetupWizardDone(RuntimeEnvironment.getApplication(), true);
        Launch.start(); // startScm starts the service
        service = (MusicService) MusicService.getAppContext();
        // Set by the query callback once results arrive; the polling loop below watches it.
        final boolean[] loaded = new boolean[1];
        library = new MusicLibrary(RuntimeEnvironment.getApplication(), MediaCategory.ALL, new ListQueryListener() {
            public void onCountChanged(int count) { }
            public void onResultsLoaded(int count, RecordSet records) { loaded[0] = true; }
        });
        // Polls at most 400 times, sleeping 5 ms each time and running the main looper, which
        // gives about two seconds of real time for the query to answer.
        for (int i = 0; i < 400 && !loaded[0]; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Later indices 0 to 2 rely on all three tracks being present.
        assertEquals(3, library.getCount());
    }

    /**
     * Runs the main-looper tasks that fall due within millis of virtual time; advance(0) runs only
     * the tasks that are already due.
     */
    private static void advance(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playsAListAndStepsThroughIt() throws Exception {
        service.setPlaylist(library, 0, true, listener);
        advance(0);
        assertTrue(service.isPlaying());
        // The current item name is the library's record id for row 0.
        assertEquals(library.getId(0), service.getCurrentItemName());
        service.dispatchAction(PlaybackAction.NEXT);
        advance(0);
        assertEquals(1, service.getIndex());
        service.dispatchAction(PlaybackAction.PREV);
        advance(0);
        // The second PREV starts from index 0, so the index goes 1, then 0, then wraps to 2.
        service.dispatchAction(PlaybackAction.PREV);
        advance(0);
        assertEquals("previous from the first wraps to the last", 2, service.getIndex());
        service.dispatchAction(PlaybackAction.PAUSE);
        advance(0);
        assertFalse(service.isPlaying());
        service.dispatchAction(PlaybackAction.PLAY);
        advance(0);
        assertTrue(service.isPlaying());
        service.dispatchAction(PlaybackAction.STOP);
        advance(0);
        assertFalse(service.isPlaying());
        // No advance follows, so the assert sees the state at once.
        service.dispatchAction(PlaybackAction.PAUSE); // pausing a stopped player does nothing
        assertFalse(service.isPlaying());
    }

    @Test
    public void playingStampsRecentlyPlayed() throws Exception {
        // Looks the playlist position up by the id of row 1; the service has to resolve it to
        // index 1.
        service.setPlaylistByTitle(library, library.getId(1), listener);
        advance(0);
        assertEquals(1, service.getIndex());
        // Reads the recently_played column of that row from the media store; a nonzero value shows
        // that starting playback wrote a stamp.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "recently_played" }, "_id = ?",
                new String[] { library.getId(1) }, null);
        c.moveToFirst();
        assertNotEquals(0, c.getLong(0));
        c.close();
    }

    @Test
    public void shuffleReachesTheLastTrack() throws Exception {
        service.setPlaylist(library, 0, true, listener);
        advance(0);
        // The action name is used exactly as the enum spells it.
        service.dispatchAction(PlaybackAction.SUFFLE_ON);
        advance(0);
        boolean last = false;
        // The shuffle order is random, so the test allows up to 40 NEXT steps for index 2 to come
        // up at least once.
        for (int i = 0; i < 40 && !last; i++) {
            service.dispatchAction(PlaybackAction.NEXT);
            advance(0);
            last = service.getIndex() == 2;
        }
        assertTrue(last);
    }

    @Test
    public void repeatCyclesAndTheLastTrackStopsWithoutRepeat() throws Exception {
        // Starts on the last track, index 2, with repeat off.
        service.setPlaylist(library, 2, true, listener);
        advance(0);
        assertEquals(RepeatMode.NONE, service.getRepeatMode());
        // Simulates the player finishing the track. With NONE on the last track, playback stops
        // instead of advancing.
        service.onCompletion(null);
        advance(0);
        assertFalse(service.isPlaying());
        // REPEAT cycles through the modes: NONE, then ONE, then ALL.
        service.dispatchAction(PlaybackAction.REPEAT);
        advance(0);
        assertEquals(RepeatMode.ONE, service.getRepeatMode());
        service.dispatchAction(PlaybackAction.REPEAT);
        advance(0);
        assertEquals(RepeatMode.ALL, service.getRepeatMode());
        service.dispatchAction(PlaybackAction.PLAY);
        advance(0);
        // Under ALL, finishing index 2 wraps to index 0.
        service.onCompletion(null);
        advance(0);
        assertEquals("repeat all wraps to the first", 0, service.getIndex());
    }

    @Test
    public void progressTicksEvery300msWithoutPilingUp() throws Exception {
        service.setPlaylist(library, 0, true, listener);
        advance(0);
        // Two track changes each restart playback. If every start added its own ticker, more than
        // three ticks would land in the 900 ms window below.
        service.dispatchAction(PlaybackAction.NEXT);
        advance(0);
        service.dispatchAction(PlaybackAction.NEXT);
        advance(0);
        // The extra pass lets work posted by the last pass run before counting starts.
        advance(0);
        progress[0] = 0;
        advance(900);
        // 900 ms at one tick every 300 ms gives exactly 3.
        assertEquals(3, progress[0]);
        service.dispatchAction(PlaybackAction.PAUSE);
        advance(0);
        advance(0);
        progress[0] = 0;
        // After a pause, no ticks arrive at all, so the ticker is stopped rather than left
        // running.
        advance(900);
        assertEquals(0, progress[0]);
    }

    @Test
    public void mediaButtonsDriveThePlayer() throws Exception {
        service.setPlaylist(library, 0, true, listener);
        advance(0);
        // The receiver is called directly with the service as its context; no broadcast is sent.
        MediaButtonIntentReceiver receiver = new MediaButtonIntentReceiver();
        receiver.onReceive(service, button(KeyEvent.KEYCODE_MEDIA_NEXT));
        advance(0);
        assertEquals(1, service.getIndex());
        // PLAY_PAUSE toggles the player, first off and then back on.
        receiver.onReceive(service, button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        advance(0);
        assertFalse(service.isPlaying());
        receiver.onReceive(service, button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        advance(0);
        assertTrue(service.isPlaying());
        // The key-up event is checked without an advance, so the index must still be 1.
        receiver.onReceive(service, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertEquals("key-up does nothing", 1, service.getIndex());
    }

    /**
     * Builds a media-button intent carrying a key-down event for the given key code.
     */
    private static Intent button(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void aCallPausesMusicAndIdleResumesOnlyWhatItPaused() throws Exception {
        // The listener is not registered with telephony; the test calls onCallStateChanged on it
        // directly.
        CallStateListener calls = new CallStateListener(RuntimeEnvironment.getApplication());
        service.setPlaylist(library, 0, true, listener);
        advance(0);
        // Ringing pauses playback and records the incoming number.
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "555-0100");
        advance(0);
        assertFalse(service.isPlaying());
        assertEquals("555-0100", calls.getIncomingNumber());
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_OFFHOOK, "");
        advance(0);
        // Going back to idle resumes playback, because the call was what paused it.
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        advance(0);
        assertTrue(service.isPlaying());

        // Here the user pauses before the call, so returning to idle must leave the player paused.
        service.dispatchAction(PlaybackAction.PAUSE);
        advance(0);
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING, "555-0100");
        advance(0);
        calls.onCallStateChanged(TelephonyManager.CALL_STATE_IDLE, "");
        advance(0);
        assertFalse("music paused before the call stays paused", service.isPlaying());
    }
}
