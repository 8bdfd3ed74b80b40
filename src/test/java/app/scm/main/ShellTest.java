/*
 * Drives the app shell under Robolectric in a landscape 800x480 configuration. It covers routing
 * from the launcher to the setup wizard or to ScmMain, the top and bottom bars, Home's context
 * rows, spoken prompts pausing music, the exit dialog, the USB disclaimer popup and the motion
 * popup. setUp installs the fake phone, media and calendar backends before any activity starts.
 * Each test seeds data through those backends or the content resolver, then starts ScmMain through
 * Launch. It drives the screens with key presses, clicks and broadcasts, idling the main looper
 * between steps so posted work runs. The connection mode is static and shared by all tests, so
 * tearDown puts it back after each one.
 */
package app.scm.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.scm.R;
import app.scm.data.DB.RecentLocationDbHelper;
import app.scm.data.SettingsList;
import app.scm.main.home.Home;
import app.scm.main.music.MediaDevice;
import app.scm.main.phone.Device;
import app.scm.main.location.Location;
import app.scm.main.setupwizard.SetupWizardActivity;
import app.scm.main.welcome.CalendarDevice;
import app.scm.main.welcome.Welcome;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;
import app.scm.testing.Launch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The app shell from the start: routing, ScmMain with its bars and stacks, Home, the exit dialog, the motion popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShellTest {

    /**
     * The running application, cast so the tests can reach its main activity holder, popups and
     * speech callbacks.
     */
    private ScmApplication app;

    @Before
    public void setUp() {
        app = (ScmApplication) RuntimeEnvironment.getApplication();
        // The backends go in before anything launches, so the first queries Home and the top bar
        // make already see the seeded contacts, calls, tracks and events.
        Device.install();
        MediaDevice.install();
        CalendarDevice.install();
    }

    @After
    public void tearDown() {
        // The connection mode is static; the next test starts standalone again.
        ScmApplication.setMode(1);
    }

    /**
     * Marks the wizard as done first. Without that, Launch.start lands on SetupWizardActivity, as
     * firstRunGoesToTheWizard shows, and this cast throws.
     */
    private ScmMain start() {
        SettingsList.setSetupWizardDone(app, true);
        return (ScmMain) Launch.start();
    }

    /** The maps app, the default navigation app Home's location row needs. */
    private void installNavigationApp() {
        // Registers an exported activity with the shadow package manager so intent resolution can
        // find a navigation app; Home's location row depends on one being present.
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.google.android.apps.maps";
        info.name = "com.google.android.maps.driveabout.app.DestinationActivity";
        info.nonLocalizedLabel = "Maps";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.exported = true;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * screen has no view with that id.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private BottomBar bottomBar() {
        // Looked up through the holder on every call, so it always returns the bar of the ScmMain
        // that is currently running.
        return app.getMainActivityHolder().getBottomBar();
    }

    @Test
    public void firstRunGoesToTheWizard() {
        // No test in this class marks the wizard as done before this launch, so the launcher
        // routes to the wizard.
        assertTrue(Launch.start() instanceof SetupWizardActivity);
    }

    @Test
    public void usbRoutesToMainAndTheCarLinkServerSwitchesToCarLinkMode() {
        // Sent sticky, so a receiver registered later in the launch still gets the connected state
        // when it registers.
        app.sendStickyBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", true));
        Launch.allowChildActivities();
        // The MLSERVER launch type sends the launcher down the car link server path;
        // allowChildActivities above lets the launcher start activities from inside it.
        Launch.follow(new Intent(Intent.ACTION_MAIN).setClass(app, SCMLauncher.class).putExtra("LAUNCHTYPE", "MLSERVER"));
        // The services have to run before ScmMain appears as the next started activity and before
        // the mode leaves standalone.
        Launch.startServices();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ScmMain.class.getName(), next.getComponent().getClassName());
        assertFalse(ScmApplication.isStandaloneMode());

        // Unplugged: back to standalone mode's checks, and ScmMain closes.
        ScmMain main = (ScmMain) Launch.follow(next);
        // Five idle rounds let ScmMain finish starting before the unplug; otherwise it could still
        // be starting when the disconnect arrives.
        Launch.idle(5);
        // This sticky intent replaces the connected one, so receivers see the disconnect.
        app.sendStickyBroadcast(new Intent("android.hardware.usb.action.USB_STATE").putExtra("connected", false));
        Launch.idle(1);
        assertTrue(main.isFinishing());
    }

    @Test
    public void startShowsTheBarsAndHomeThenWelcome() {
        // start() leaves Welcome on top, while Home is already created and held by the main
        // activity holder.
        ScmMain main = start();
        assertTrue(app.getMainActivityHolder().getHome() instanceof Home);
        assertTrue(main.currentActivity() instanceof Welcome);
        TopBar top = app.getMainActivityHolder().getTopBar();
        // The clock must be visible and already filled in by the time start() returns.
        assertEquals(View.VISIBLE, top.clockText.getVisibility());
        assertFalse(top.clockText.getText().toString().isEmpty());
        // Welcome's bottom bar is the info arrow; it goes back to Home.
        assertEquals(2, bottomBar().currentState);
        bottomBar().infoArrowButton.performClick();
        // The switch back to Home is posted, so one idle round has to run before currentActivity
        // changes.
        Launch.idle(1);
        assertTrue(main.currentActivity() instanceof Home);
    }

    @Test
    public void callKeyDuringTheIntroCallsTheLastNumber() {
        // Timestamped now so it is the newest call log entry, which the call key redials.
        Device.call("+15550100", 2, System.currentTimeMillis());
        SettingsList.setSetupWizardDone(app, true);
        // Uses Launch.launch rather than start(), and the call key arrives right away, while the
        // intro is still on screen.
        ScmMain main = (ScmMain) Launch.launch();
        main.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
        // The redial goes out as an activity whose data is a tel: URI carrying the stored number
        // unchanged.
        assertEquals("tel:+15550100", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void lowMemoryBeforeTheStartIsIgnoredAndAfterItTheNextStartRunsMusicAgain() {
        // A low-memory signal before any start must not break the start that follows.
        app.onLowMemory();
        start();
        // After a start, low memory followed by startScm must start MusicService again.
        app.onLowMemory();
        app.startScm();
        Intent started = shadowOf(app).getNextStartedService();
        // The shell starts several services, so the loop skips the others until MusicService
        // appears. If the queue runs out first, started becomes null and the assert fails.
        while (started != null && !MusicService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
    }

    @Test
    public void topBarCountsUnreadMessagesAndMissedCalls() {
        // One unread text, inserted through the SMS inbox provider with read set to 0.
        android.content.ContentValues sms = new android.content.ContentValues();
        sms.put("address", "+15550123");
        sms.put("date", 1_765_880_000_000L);
        sms.put("body", "Are you on the way?");
        sms.put("read", 0);
        app.getContentResolver().insert(android.net.Uri.parse("content://sms/inbox"), sms);
        Device.call("+15550188", 3, 1_765_870_000_000L);

        start();
        TopBar top = app.getMainActivityHolder().getTopBar();
        assertEquals(View.VISIBLE, top.messageIcon.getVisibility());
        assertEquals(View.VISIBLE, top.unreadCountText.getVisibility());
        // The count 2 is the unread text plus the one call, and the next assert checks that the
        // call part is 1.
        assertEquals("2", top.unreadCountText.getText().toString());
        assertEquals(1, top.getUnreadCallLogCount());
    }

    @Test
    public void voiceButtonOpensVoiceAndWorksAgainAfterIt() {
        ScmMain main = start();
        TopBar top = app.getMainActivityHolder().getTopBar();
        // handleKey(0) followed by an idle takes the shell from Welcome to Home, as
        // backOnHomeAsksBeforeLeaving asserts.
        main.handleKey(0);
        Launch.idle(1);
        top.voiceButton.performClick();
        // The button stays disabled from the click until the activity result below enables it
        // again.
        assertFalse(top.voiceButton.isEnabled());
        Intent voice;
        // Skips the other started activities until the Voice screen's intent turns up, or until
        // the queue is empty.
        do {
            voice = shadowOf(app).getNextStartedActivity();
        } while (voice != null && !"app.scm.main.voice.Voice".equals(voice.getComponent().getClassName()));
        assertNotNull(voice);
        // The system hands the result to the group, addressed to the child that asked (Robolectric
        // does not record that child).
        ReflectionHelpers.callInstanceMethod(main, "dispatchActivityResult",
                ReflectionHelpers.ClassParameter.from(String.class, "TopBar"),
                ReflectionHelpers.ClassParameter.from(int.class, 0),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_CANCELED),
                ReflectionHelpers.ClassParameter.from(Intent.class, null),
                ReflectionHelpers.ClassParameter.from(android.app.ComponentCaller.class, null),
                ReflectionHelpers.ClassParameter.from(String.class, "ACTIVITY_RESULT"));
        // A cancelled result with no data is enough to enable the button again.
        assertTrue(top.voiceButton.isEnabled());
    }

    @Test
    public void homeRowsShowTheLastCallAndTheRecentPlace() {
        installNavigationApp();
        // A contact with the same number as the call, so the phone row shows the contact's name
        // instead of the number.
        Device.contact("Anna Kim", "+15550100", false);
        Device.call("+15550100", 2, 1_765_870_000_000L);
        RecentLocationDbHelper helper = new RecentLocationDbHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Columns are id, name, address, latitude and longitude as text, plus a null last column.
        // The location row shows the address column, not the name.
        db.execSQL("INSERT INTO recentLocation VALUES (?, ?, ?, ?, ?, null);",
                new Object[] { "7", "Seoul Station", "405 Hangang-daero, Seoul", "37.55", "126.97" });
        helper.close();

        ScmMain main = start();
        Home home = app.getMainActivityHolder().getHome();
        assertEquals("Anna Kim", text(home, R.id.context_text_phone));
        assertEquals("405 Hangang-daero, Seoul", text(home, R.id.context_text_location));

        // Clicking the phone row places a call. Earlier started activities are skipped until an
        // ACTION_CALL intent appears.
        home.findViewById(R.id.context_text_phone).performClick();
        Intent call;
        do {
            call = shadowOf(app).getNextStartedActivity();
        } while (call != null && !Intent.ACTION_CALL.equals(call.getAction()));
        // If no call was started, call is null here and this line throws NullPointerException
        // instead of failing an assert.
        assertEquals("tel:+15550100", call.getDataString());
    }

    @Test
    public void homeShowsTheRecentSongAndSpeechPausesTheMusicMeanwhile() {
        // track returns the media id, which the update below uses as its selection argument.
        String id = MediaDevice.track("Ocean Drive", "Coast", "Summer", 180_000);
        android.content.ContentValues played = new android.content.ContentValues();
        // Flags the track as recently played so Home's music row picks it up.
        played.put("recently_played", 1);
        app.getContentResolver().update(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, played,
                "_id = ?", new String[] { id });
        ScmMain main = start();
        main.handleKey(0);
        Launch.idle(1);
        assertEquals("Ocean Drive", text(app.getMainActivityHolder().getHome(), R.id.context_text_music));

        // The service instance the shell started; playback is driven on it directly.
        MusicService music = (MusicService) MusicService.getAppContext();
        music.dispatchAction(PlaybackAction.PLAY);
        Launch.idle(1);
        assertTrue(music.isPlaying());
        // Speaking pauses playback at once, with no idle before the next check.
        app.speak("Turn left", true);
        assertEquals("Turn left", shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance())
                .getLastSpokenText());
        assertFalse(music.isPlaying());
        app.onUtteranceCompleted("Speak"); // the engine is done
        // Playback resumes only after the completion callback and one idle round.
        Launch.idle(1);
        assertTrue(music.isPlaying());
    }

    @Test
    public void bottomBarHomeReturnsToHome() {
        installNavigationApp();
        ScmMain main = start();
        Home home = app.getMainActivityHolder().getHome();
        main.handleKey(0);
        Launch.idle(1);
        // menu_location opens the Location screen, whose bottom bar shows the home button checked
        // below.
        home.findViewById(R.id.menu_location).performClick();
        Launch.idle(1);
        assertTrue(main.currentActivity() instanceof Location);
        assertEquals(View.VISIBLE, bottomBar().homeButton.getVisibility());
        bottomBar().homeButton.performClick();
        Launch.idle(1);
        assertTrue(main.currentActivity() instanceof Home);
    }

    @Test
    public void backOnHomeAsksBeforeLeaving() {
        ScmMain main = start();
        main.handleKey(0);
        Launch.idle(1);
        assertTrue(main.currentActivity() instanceof Home);

        // Back on Home opens the confirm dialog instead of finishing ScmMain.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positivebtn).performClick(); // Cancel
        assertFalse(dialog.isShowing());
        // Dismissing with that button leaves ScmMain running; only the other button finishes it.
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.negativebtn).performClick(); // OK
        assertTrue(main.isFinishing());
    }

    @Test
    public void disclaimerAgreeKeepsTheAppAndDisagreeLeavesIt() {
        ScmMain main = start();
        // The disclaimer popup is already showing once start() returns.
        PopupWindow disclaimer = app.usbWarningPopup;
        assertTrue(disclaimer.isShowing());
        disclaimer.getContentView().findViewById(R.id.agree).performClick();
        assertFalse(disclaimer.isShowing());
        // Agreeing keeps the warning enabled and keeps the app running.
        assertTrue(app.isWarningEnabled());
        assertFalse(main.isFinishing());

        // setWarningShown(true) brings the popup back after an idle. Disagreeing then closes it
        // and finishes ScmMain.
        app.setWarningShown(true);
        Launch.idle(1);
        assertTrue(disclaimer.isShowing());
        disclaimer.getContentView().findViewById(R.id.disagree).performClick();
        assertFalse(disclaimer.isShowing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void motionMasksHomesNumberAndShowsThePopupElsewhere() {
        // A call log entry, so Home's phone row has a number to mask.
        Device.call("+15550199", 1, 1_765_870_000_000L);
        ScmMain main = start();
        main.handleKey(0);
        Launch.idle(1);
        Home home = app.getMainActivityHolder().getHome();
        // The popup is a private field of the application, so it is read through reflection.
        PopupWindow popup = ReflectionHelpers.getField(app, "motionPopup");

        // A status of 1 on this broadcast turns motion on, and a status of 0 turns it off again
        // below.
        app.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 1));
        Launch.idle(1);
        // On Home, motion masks the number with asterisks, and the popup stays hidden.
        assertEquals("*********", text(home, R.id.context_text_phone));
        assertFalse(popup.isShowing());

        // The dial pad leaves the popup to the shell.
        Launch.open("app.scm.main.phone.PhoneDial", null);
        // Launch.open pushes the dial pad while motion is still on, and the popup shows with no
        // further broadcast.
        assertTrue(popup.isShowing());

        app.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 0));
        Launch.idle(1);
        assertFalse(popup.isShowing());
    }
}
