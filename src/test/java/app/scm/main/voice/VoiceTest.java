/*
 * Runs spoken commands end to end: setUp starts the app with device providers, StubServer and
 * permissions, then runs the services the start asked for, and each test opens the Voice screen
 * from the top bar, hands it a phrase through say, and waits for the effect. The effects are
 * watched in three ways: activity intents from Robolectric's queue (nextStarted), the screen the
 * main activity now shows or the data it was opened with (shown, opened), and the text last given
 * to TextToSpeech (lastSpoken). Recognition and replies cross real threads, so every wait sleeps
 * in real time while idling the main looper, and each gives up after a fixed deadline with an
 * assertion error.
 */
package app.scm.main.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import app.scm.R;
import app.scm.main.ScmApplication;
import app.scm.data.SettingsList;
import app.scm.main.music.MediaDevice;
import app.scm.main.music.Radio;
import app.scm.main.music.StationType;
import app.scm.main.phone.Device;
import app.scm.main.welcome.CalendarDevice;
import app.scm.service.MusicService;
import app.scm.service.VoiceRecoService;
import app.scm.testing.Launch;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import stubserver.SpeechHandler;
import stubserver.StubServer;

/** Voice commands from the top bar's voice button, with the stand-in speech server told what it heard. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class VoiceTest {

    private ScmApplication app;
    /**
     * Controllers of the services built in setUp, kept so tearDown can destroy them.
     */
    private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();
    /**
     * Every activity intent nextStarted has seen, kept only for its failure message.
     */
    private final List<Intent> started = new ArrayList<Intent>();

    @Before
    public void setUp() throws Exception {
        Device.install();
        MediaDevice.install();
        CalendarDevice.install();
        StubServer.start();
        app = (ScmApplication) RuntimeEnvironment.getApplication();
        SettingsList.setSetupWizardDone(app, true);
        // The voice commands read phone state, contacts, SMS and the call log and place calls, so
        // those permissions and RECORD_AUDIO are granted before the app starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_SMS,
                Manifest.permission.READ_CALL_LOG);
        Launch.start();
        // The services the start asked for run as the device would run them.
        Intent service;
        // Robolectric only records startService calls, so each requested service is built and
        // started here by hand; a service is matched by its component's class name or, when it has
        // no component, by its action.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            String name = service.getComponent() != null ? service.getComponent().getClassName() : service.getAction();
            if ("app.scm.service.VoiceRecoService".equals(name)) {
                // startCommand(0, 1) delivers the original intent with no flags and start id 1, as
                // the first start on a device would.
                services.add(Robolectric.buildService(VoiceRecoService.class, service).create().startCommand(0, 1));
            } else if ("app.scm.service.MusicService".equals(name)) {
                services.add(Robolectric.buildService(MusicService.class, service).create().startCommand(0, 1));
            }
        }
    }

    @After
    public void tearDown() {
        for (ServiceController<?> service : services) {
            service.destroy();
        }
        // The heard words live in a JVM-wide system property, so they are cleared to keep them
        // from reaching the next test.
        System.clearProperty(SpeechHandler.HEARD);
    }

    /** Taps the top bar's voice button and shows the screen it opens. */
    private Voice openVoice() {
        // The voice button is on the top bar screen, not on the main screen, and the Voice screen
        // it asks for is started through Launch.follow so it runs as a real activity.
        Activity top = app.getMainActivityHolder().getTopBar();
        top.findViewById(R.id.top_voice_button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the voice button opens a screen", intent);
        assertEquals(Voice.class.getName(), intent.getComponent().getClassName());
        return (Voice) Launch.follow(intent);
    }

    /** The prompt has been spoken: the user says the words, and taps Done after a second. */
    private void say(Voice voice, String words) throws InterruptedException {
        // The words are set before the prompt ends, since recording starts as soon as the
        // utterance "Speak" is reported complete.
        System.setProperty(SpeechHandler.HEARD, words);
        app.onUtteranceCompleted("Speak");
        TextView status = (TextView) voice.findViewById(R.id.status_text);
        // The status text turning to voicecmd_speak shows recording has begun; Done before that
        // would arrive too early.
        waitFor(() -> voice.getString(R.string.voicecmd_speak).contentEquals(status.getText()));
        Thread.sleep(1500);
        voice.findViewById(R.id.done).performClick();
        // Leaving STARTED means the result is back, whether it is a retry, a cancel or a command.
        waitFor(() -> voice.state != VoiceState.STARTED);
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Deadline of 30 s of real time; each round idles the main looper and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The condition is checked once more after the loop, so one that becomes true right at the
        // deadline still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    private Intent nextStarted(String action) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Launch.idle(2);
            Intent i;
            while ((i = shadowOf(app).getNextStartedActivity()) != null) {
                started.add(i);
                // A match is on the action or on the component's class name, so the same helper
                // finds ACTION_CALL and an activity started by class.
                if (action.equals(i.getAction()) || (i.getComponent() != null && action.equals(i.getComponent().getClassName()))) {
                    return i;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing started for " + action + ", only " + started);
    }

    /** Waits until the main screen has opened the named screen; returns the data it was opened with. */
    private Object opened(String className) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        Activity current = null;
        while (System.currentTimeMillis() < end) {
            Launch.idle(2);
            current = app.getMainActivityHolder().getMain().currentActivity();
            Intent stack = current != null && current.getParent() != null ? current.getParent().getIntent() : null;
            if (stack != null && className.equals(stack.getStringExtra("ClassName"))) {
                return stack.getSerializableExtra("ActionData");
            }
            Thread.sleep(50);
        }
        throw new AssertionError(className + " not shown, but " + current);
    }

    /** Waits until the main screen's current screen is one of the named ones. */
    private void shown(String... classNames) throws InterruptedException {
        List<String> names = java.util.Arrays.asList(classNames);
        long end = System.currentTimeMillis() + 10000;
        Activity current = null;
        while (System.currentTimeMillis() < end) {
            Launch.idle(2);
            current = app.getMainActivityHolder().getMain().currentActivity();
            // Matches the exact class name of the current screen, so a subclass does not count.
            if (current != null && names.contains(current.getClass().getName())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(names + " not shown, but " + current);
    }

    private static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Null when no TextToSpeech has been created yet, so a comparison against it fails without
        // throwing.
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    @Test
    public void callingAContactByNameDialsTheirNumber() throws Exception {
        Device.contact("John Smith", "5551234", false);
        Voice voice = openVoice();
        say(voice, "call john");
        // The screen closes right away; the call intent itself may come later, which is why
        // nextStarted waits for it.
        assertTrue(voice.isFinishing());
        Intent call = nextStarted(Intent.ACTION_CALL);
        assertEquals("tel:5551234", call.getData().toString());
    }

    @Test
    public void redialCallsTheLastNumberAgain() throws Exception {
        // Call type 2 with a time a minute ago gives the call log a last number for redial to use.
        Device.call("5559876", 2, System.currentTimeMillis() - 60000);
        Voice voice = openVoice();
        say(voice, "redial");
        Intent call = nextStarted(Intent.ACTION_CALL);
        assertEquals("tel:5559876", call.getData().toString());
    }

    @Test
    public void textingANameOpensTheComposerWithNumberAndText() throws Exception {
        Device.contact("John Smith", "5551234", false);
        Voice voice = openVoice();
        say(voice, "text john message on my way");
        // The composer's ActionData is a String array with the number at index 1 and the message
        // text at index 2: "text john message on my way" yields "5551234" and "on my way".
        String[] data = (String[]) opened("app.scm.main.message.MessageComposerActivity");
        assertEquals("5551234", data[1]);
        assertEquals("on my way", data[2]);
    }

    @Test
    public void readMessagesSpeaksTheUnreadCountAndOpensTheList() throws Exception {
        Device.sms("5551234", 1, 1000L, "hello");
        Device.sms("5559876", 1, 2000L, "are you coming");
        ContentValues unread = new ContentValues();
        unread.put("read", 0);
        // The update marks both inbox messages unread, so the spoken count is 2.
        app.getContentResolver().update(Uri.parse("content://sms/inbox"), unread, null, null);
        Voice voice = openVoice();
        say(voice, "read messages");
        waitFor(() -> "You have 2 new messages".equals(lastSpoken()));
        // Either screen may end up current, depending on how the message screen opens its list.
        shown("app.scm.main.message.Message", "app.scm.main.message.MessageViewActivity");
    }

    @Test
    public void aPhraseMatchingNoCommandIsRetriedThenTheScreenCloses() throws Exception {
        Voice voice = openVoice();
        // Three misses in a row each end in RETRY_REQUESTED; the fourth ends in CANCELED with the
        // fail text shown.
        for (int i = 0; i < 3; i++) {
            say(voice, "sing me a song");
            assertEquals(VoiceState.RETRY_REQUESTED, voice.state);
        }
        say(voice, "sing me a song");
        assertEquals(VoiceState.CANCELED, voice.state);
        assertEquals(voice.getString(R.string.voicecmd_fail), ((TextView) voice.findViewById(R.id.status_text)).getText().toString());
        // The screen only closes once the spoken failure notice reports done.
        app.onUtteranceCompleted("Speak");
        assertTrue(voice.isFinishing());
    }

    @Test
    public void helpTogglesThePanelAndCancelCloses() throws Exception {
        Voice voice = openVoice();
        View help = voice.findViewById(R.id.help_layout);
        voice.findViewById(R.id.help).performClick();
        assertEquals(View.VISIBLE, help.getVisibility());
        voice.findViewById(R.id.help).performClick();
        // A second tap hides the panel as INVISIBLE, not GONE, so its space stays laid out.
        assertEquals(View.INVISIBLE, help.getVisibility());
        voice.findViewById(R.id.cancel).performClick();
        assertTrue(voice.isFinishing());
    }

    @Test
    public void mapOnlyClosesTheScreen() throws Exception {
        Voice voice = openVoice();
        say(voice, "map");
        assertTrue(voice.isFinishing());
    }

    @Test
    public void radioStartsTheRadioApp() throws Exception {
        Voice voice = openVoice();
        say(voice, "turn on radio");
        // The radio entry is reached by the first string of the TUNEIN titles, which nextStarted
        // matches as an action or a class name.
        String action = ((String[]) Radio.itemTitles.get(StationType.TUNEIN))[0];
        nextStarted(action);
    }

    @Test
    public void weatherIsSpokenFromTheTopBar() throws Exception {
        Voice voice = openVoice();
        say(voice, "weather");
        String weather = app.getMainActivityHolder().getTopBar().getWeatherDescription();
        // The spoken text is the it_is_expected_to_be_ps format filled with the top bar's weather
        // description, so the check holds whatever weather came back.
        assertEquals(String.format(voice.getString(R.string.it_is_expected_to_be_ps), weather), lastSpoken());
        assertTrue(voice.isFinishing());
    }

    @Test
    public void playATitleStartsThatTrackInThePlayer() throws Exception {
        // Two tracks by the same artist on the same album, so the title alone must pick "Green
        // Field".
        MediaDevice.track("Blue Sky", "Ann", "First", 180000);
        MediaDevice.track("Green Field", "Ann", "First", 200000);
        Voice voice = openVoice();
        say(voice, "play green field");
        shown("app.scm.main.music.MusicAllSongs");
        MusicService service = (MusicService) MusicService.getAppContext();
        // MusicService.getAppContext returns the running service, so playback is checked on the
        // service built in setUp.
        waitFor(service::isPlaying);
        Activity player = app.getMainActivityHolder().getMain().currentActivity();
        assertEquals("Green Field", ((TextView) player.findViewById(R.id.music_title_txt)).getText().toString());
    }

    @Test
    public void scheduleOpensTodaysEvents() throws Exception {
        // The device's clock, as the calendar query reads it, set to the next noon: the event stays today.
        android.text.format.Time noon = new android.text.format.Time();
        noon.setToNow();
        // Noon of the next day; toMillis normalises a month day past the month's end, so the 31st
        // plus one rolls into the next month.
        noon.set(0, 0, 12, noon.monthDay + 1, noon.month, noon.year);
        android.os.SystemClock.setCurrentTimeMillis(noon.toMillis(true));
        // The event lasts one minute from the new current time, so it is still running and falls
        // on today.
        CalendarDevice.event("Standup", "Main St 1", noon.toMillis(true), noon.toMillis(true) + 60000);
        Voice voice = openVoice();
        say(voice, "schedule");
        assertTrue(voice.isFinishing());
        shown("app.scm.main.welcome.WelcomeToday");
        android.widget.ListView list = ((app.scm.common.BaseDetailActivity) app.getMainActivityHolder().getMain().currentActivity()).listView;
        // The list fills once its query returns, which can take several looper rounds.
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Standup", ((TextView) row.findViewById(R.id.item_title_text)).getText().toString());
    }

    @Test
    public void helpByVoiceShowsThePanelAndTheNextHelpTapCloses() throws Exception {
        Voice voice = openVoice();
        say(voice, "help");
        // A spoken "help" shows the same panel as the button, and after that the help button
        // closes the screen instead of hiding the panel.
        assertEquals(View.VISIBLE, voice.findViewById(R.id.help_layout).getVisibility());
        voice.findViewById(R.id.help).performClick();
        assertTrue(voice.isFinishing());
    }

    @Test
    public void whileTheVehicleMovesHelpIsDisabledAndTheMotionPopupShows() throws Exception {
        Voice voice = openVoice();
        voice.findViewById(R.id.help).performClick();
        // Status 1 in this broadcast makes the screen disable help and show its popup; Launch.idle
        // lets the receiver run first.
        app.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 1));
        Launch.idle(1);
        assertTrue(!voice.findViewById(R.id.help).isClickable());
        assertTrue(voice.popup != null && voice.popup.isShowing());
    }
}
