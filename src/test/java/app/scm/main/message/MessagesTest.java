/*
 * Runs the messaging screens end to end under Robolectric. setUp installs fake phone, media and
 * calendar providers and puts two unread SMS in the inbox. It then clears the social sign-ins and
 * the last sent SMS, and launches ScmMain through Launch. Tests reach each screen by clicks from
 * Home, calling Launch.idle between steps. They assert on what the shadows record: text given to
 * TextToSpeech, the last SmsManager send, and rows in the sms provider. Sends finish only when
 * deliverSent fires the sent intent. Work that arrives late, such as Weibo posts or a position
 * turned into an address, is polled for with short sleeps and looper runs.
 */
package app.scm.main.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import app.scm.R;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsItem;
import app.scm.common.api.sns.SnsManager;
import app.scm.common.api.sns.TwitterManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.data.SettingsList;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.DeviceGeocoder;
import app.scm.main.music.MediaDevice;
import app.scm.main.phone.Device;
import app.scm.main.welcome.CalendarDevice;
import app.scm.testing.Launch;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/** The messages jobs from the start: Home, the Phone menu, Messages, the reader, the presets and the composer. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    private Application app;
    private ScmMain main;

    /**
     * The social clients live for the process: each test starts with none (managers, the Weibo SDK,
     * stored tokens) and leaves none behind for the next.
     */
    @After
    public void freshSocialClients() {
        // The managers are process-wide statics, so each is nulled by reflection; otherwise the
        // next test would reuse a client bound to an old activity.
        ReflectionHelpers.setStaticField(SnsManager.class, "appContext", null);
        ReflectionHelpers.setStaticField(FacebookManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TwitterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(WeiboManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weibo.sdk.android.Weibo.class, "instance", null);
        // Stored tokens live in these three preference files; clearing them makes every test start
        // signed out.
        for (String prefs : new String[] { "facebook_prefs", "twitter_prefs", "sinaweibo_prefs" }) {
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit().clear().commit();
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Device.install();
        MediaDevice.install();
        CalendarDevice.install();
        // Dates are in milliseconds and the second message is newer, so it is listed first and is
        // the one openFirst reads.
        inbox("+15550100", 1_765_870_000_000L, "Running ten minutes late");
        inbox("+15550123", 1_765_880_000_000L, "Are you on the way?");
        SettingsList.setSetupWizardDone(app, true);
        // Also run before the test, so the test starts clean whatever ran earlier in the process.
        freshSocialClients();
        // Without this, a send left from an earlier test would make the composer's check that
        // nothing was sent fail.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // The launched activity is ScmMain, through which tests read the screen now showing.
        main = (ScmMain) Launch.start();
    }

    private void inbox(String address, long date, String body) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("date", date);
        values.put("body", body);
        values.put("read", 0);
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    private static void click(AdapterView<?> list, int position) {
        // performItemClick needs a row view, so one is built from the adapter; the position also
        // serves as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Launch.idle(1);
    }

    /** Home's phone row opens the Phone menu, whose Messages entry opens the list. */
    private Message openMessages() {
        ((ScmApplication) app).getMainActivityHolder().getHome().findViewById(R.id.menu_phone).performClick();
        Launch.idle(1);
        Activity phone = main.currentActivity();
        // Entry 1 of the Phone menu's grid is Messages.
        click((AdapterView<?>) phone.findViewById(R.id.content_grid), 1);
        Message list = (Message) main.currentActivity();
        Launch.idle(2);
        return list;
    }

    private MessageViewActivity openFirst(Message list) {
        click(list.listView, 0);
        return (MessageViewActivity) main.currentActivity();
    }

    private static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    private static ShadowSmsManager.TextSmsParams lastSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** The device reports the SMS as sent. */
    private void deliverSent() throws Exception {
        // Fires the SMS sent callback with RESULT_OK, as the radio does on success. Only after
        // this are the sent row and the spoken confirmation expected.
        lastSms().getSentIntent().send(app, Activity.RESULT_OK, null);
        Launch.idle(1);
    }

    private int sentCount() {
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/sent"), null, null, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void listShowsTheInboxNewestFirst() {
        Message list = openMessages();
        // Two messages give three rows; the last is a padding row with a null id.
        assertEquals(3, list.listView.getCount());
        assertEquals("Are you on the way?", list.messageLists.mergedItems.get(0).message);
        assertEquals("Running ten minutes late", list.messageLists.mergedItems.get(1).message);
        assertNull("padding row", list.messageLists.mergedItems.get(2).id);
    }

    @Test
    public void listOpenedWithAMessageIdReadsThatMessage() {
        // The data "1" is a message id. The assertions show it picks the first inserted message,
        // the older one, which opens straight into the reader and is spoken.
        main.openActivityWithData("app.scm", "app.scm.main.message.Message", 1, "1");
        Launch.idle(2);
        MessageViewActivity reader = (MessageViewActivity) main.currentActivity();
        assertEquals("Running ten minutes late", reader.messageText.getText().toString());
        assertEquals("Running ten minutes late", spoken());
    }

    @Test
    public void readerSpeaksTheMessageAndMarksOnlyItRead() {
        MessageViewActivity reader = openFirst(openMessages());
        assertEquals("Are you on the way?", reader.messageText.getText().toString());
        assertEquals("Are you on the way?", spoken());
        // Only one inbox row is read = 1, so opening one message leaves the other unread.
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/inbox"),
                new String[] { "body" }, "read = 1", null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Are you on the way?", c.getString(0));
        }
    }

    @Test
    public void readerMasksAnUnknownSenderSteppedToWhileDriving() {
        // Only the older message's sender is a contact. Row 1 is that message, so it shows "Kim".
        Device.contact("Kim", "+15550100", false);
        Message list = openMessages();
        click(list.listView, 1);
        MessageViewActivity reader = (MessageViewActivity) main.currentActivity();
        // After this broadcast with status 1, stepping back to the newer message, whose sender
        // +15550123 is no contact, shows nine asterisks instead of the number.
        app.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 1));
        Launch.idle(1);
        assertEquals("Kim", reader.senderName.getText().toString());
        reader.previousButton.performClick();
        assertEquals("*********", reader.senderName.getText().toString());
    }

    /** A place the device's geocoder finds at this position, its parts named as in "Seoul Jung-gu Sejong-daero 110". */
    private void place(String address, double latitude, double longitude) throws IOException {
        DeviceGeocoder.answer(address, latitude, longitude);
        // Registers the answer first, then fetches the Address and names its parts from the
        // address words. The address needs at least four space-separated words, for example Seoul
        // / Jung-gu / Sejong-daero / 110.
        Address found = new Geocoder(app).getFromLocationName(address, 1).get(0);
        String[] part = address.split(" ");
        found.setAdminArea(part[0]);
        found.setLocality(part[1]);
        found.setThoroughfare(part[2]);
        found.setFeatureName(part[3]);
    }

    /**
     * The device's position on every provider of a context's LocationManager (Robolectric keeps one
     * per context, so a screen's listener hears only its own).
     */
    private static void fix(Context where, double latitude, double longitude) {
        LocationManager locations = (LocationManager) where.getSystemService(Context.LOCATION_SERVICE);
        // Every provider is enabled and fed the fix, so the screen hears it whichever provider it
        // listens on.
        for (String provider : locations.getAllProviders()) {
            shadowOf(locations).setProviderEnabled(provider, true);
            Location here = new Location(provider);
            here.setLatitude(latitude);
            here.setLongitude(longitude);
            // Wall time and elapsed-realtime are both set to now, so the fix reads as current.
            here.setTime(System.currentTimeMillis());
            here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locations).simulateLocation(here);
        }
    }

    private static String firstPreset(MessagePresetList presets) {
        // Builds row 0 from the adapter and reads its title, the text that tapping the preset
        // sends.
        return ((TextView) presets.listView.getAdapter().getView(0, null, presets.listView)
                .findViewById(R.id.item_title_text)).getText().toString();
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void drivingPresetTellsTheAddressOfThePosition() throws Exception {
        // Both positions get an address, so the preset shows which fix it used.
        place("Seoul Jung-gu Sejong-daero 110", 37.566, 126.978);
        place("Seoul Gangnam-gu Teheran-ro 152", 37.500, 127.036);
        // The device has a fix as the presets open; the screen's own manager hears the next one.
        fix(app, 37.566, 126.978);
        openFirst(openMessages()).replyButton.performClick();
        Launch.idle(1);
        MessagePresetList presets = (MessagePresetList) main.currentActivity();
        // The new fix goes to the preset screen's own manager, because the one fed earlier belongs
        // to the application context.
        fix(presets, 37.500, 127.036);
        String passing = app.getString(R.string.im_just_passing_through_ps, "Seoul Gangnam-gu Teheran-ro 152");
        // Polls for up to 100 rounds of 20 ms, about two seconds, running the looper each round,
        // until the first preset names the Gangnam address.
        for (int i = 0; i < 100 && !passing.equals(firstPreset(presets)); i++) {
            Thread.sleep(20);
            Launch.idle(0);
        }
        assertEquals(passing, firstPreset(presets));
        click(presets.listView, 0);
        // Tapping the first preset sends exactly its text, address included.
        assertEquals(passing, lastSms().getText());
    }

    @Test
    public void inboxMmsAreListedByDateAmongTheSmsAndReadAndAnsweredFromTheirSender() {
        Device.contact("Lee", "+15550188", false);
        // MMS dates are given in seconds. The expected time "1765875000000" shows they are scaled
        // to milliseconds and sorted with the SMS. Newest first, the order is Landed, Are you,
        // Boarding, Running.
        Device.mms("+15550177", 1_765_875_000L, "Boarding now");
        Device.mms("+15550188", 1_765_890_000L, "Landed, see you outside");
        Message list = openMessages();
        ArrayList<MessageItem> rows = list.messageLists.mergedItems;
        assertEquals("Landed, see you outside", rows.get(0).message);
        assertEquals("Are you on the way?", rows.get(1).message);
        assertEquals("Boarding now", rows.get(2).message);
        assertEquals("1765875000000", rows.get(2).time);
        // An MMS sender with no contact is shown by number, while the contact +15550188 is shown
        // as Lee.
        assertEquals("+15550177", rows.get(2).name);
        assertEquals("Lee", rows.get(0).name);
        assertEquals("Running ten minutes late", rows.get(3).message);
        MessageViewActivity reader = openFirst(list);
        assertEquals("Lee", reader.senderName.getText().toString());
        assertEquals("Landed, see you outside", spoken());
        reader.replyButton.performClick();
        Launch.idle(1);
        click(((MessagePresetList) main.currentActivity()).listView, 1);
        // The reply goes to the MMS sender's number, not to a display name.
        assertEquals("+15550188", lastSms().getDestinationAddress());
    }

    @Test
    public void presetReplyIsSentToTheSender() throws Exception {
        MessageViewActivity reader = openFirst(openMessages());
        reader.replyButton.performClick();
        Launch.idle(1);
        MessagePresetList presets = (MessagePresetList) main.currentActivity();
        click(presets.listView, 1);
        assertEquals("+15550123", lastSms().getDestinationAddress());
        assertEquals(app.getString(R.string.sorry_i_am_busy_please_call_back_later), lastSms().getText());
        deliverSent();
        assertEquals(1, sentCount());
        // After the send is confirmed, the composer flow returns to the reader.
        assertTrue("back on the reader", main.currentActivity() instanceof MessageViewActivity);
    }

    /** Waits for one SnsCallback answer while running the main looper; returns its data. */
    private static Object await(CountDownLatch done, Object[] data) throws InterruptedException {
        // Waits up to 500 rounds of 20 ms, running the looper each round so callbacks posted to
        // the main thread can arrive.
        for (int i = 0; i < 500 && done.getCount() > 0; i++) {
            Launch.idle(0);
            done.await(20, TimeUnit.MILLISECONDS);
        }
        assertEquals("no answer", 0, done.getCount());
        return data[0];
    }

    private static SnsCallback into(final CountDownLatch done, final Object[] data) {
        return new SnsCallback() {
            @Override
            public void onResult(int result, Object value) {
                // Any result other than RESULT_OK stores null, so callers see null rather than a
                // partial value.
                data[0] = result == SnsManager.RESULT_OK ? value : null;
                done.countDown();
            }
        };
    }

    @Test
    public void presetReplyToAWeiboPostCommentsOnIt() throws Exception {
        // The stub server is started before the Weibo sign-in that follows.
        StubServer.start();
        WeiboManager weibo = WeiboManager.setAppContext(main);
        CountDownLatch login = new CountDownLatch(1);
        // Only the wait matters here; the sign-in result is thrown away.
        weibo.login(into(login, new Object[1]));
        await(login, new Object[1]);
        try {
            Message list = openMessages();
            // The posts arrive from the network; they are newer than the inbox, so they come first.
            for (int i = 0; i < 100 && (list.messageLists.mergedItems.isEmpty()
                    || list.messageLists.mergedItems.get(0).type != MessageItem.TYPE_SINAWEIBO); i++) {
                Thread.sleep(20);
                Launch.idle(0);
            }
            assertEquals(MessageItem.TYPE_SINAWEIBO, list.messageLists.mergedItems.get(0).type);

            openFirst(list).replyButton.performClick();
            Launch.idle(1);
            // Preset 2 on a Weibo item comments on the post; the feed check below expects the
            // traffic-jam text.
            click(((MessagePresetList) main.currentActivity()).listView, 2);
            for (int i = 0; i < 100 && !(main.currentActivity() instanceof MessageViewActivity); i++) {
                Thread.sleep(20);
                Launch.idle(0);
            }
            assertTrue("back on the reader", main.currentActivity() instanceof MessageViewActivity);
            Object[] data = new Object[1];
            CountDownLatch feed = new CountDownLatch(1);
            weibo.fetchData(1, into(feed, data));
            @SuppressWarnings("unchecked")
            ArrayList<SnsItem> items = (ArrayList<SnsItem>) await(feed, data);
            assertEquals(app.getString(R.string.im_in_a_traffic_jam), items.get(0).message);
        } finally {
            // Runs whatever the outcome, calling the two-argument login and waiting for its answer
            // before the next test.
            CountDownLatch logout = new CountDownLatch(1);
            weibo.login(main, into(logout, new Object[1]));
            await(logout, new Object[1]);
        }
    }

    @Test
    public void composerRefusesEmptyTextAndSendsATypedReply() throws Exception {
        MessageViewActivity reader = openFirst(openMessages());
        reader.replyButton.performClick();
        Launch.idle(1);
        // Preset 3 opens the free-text composer, still addressed to the message's sender.
        click(((MessagePresetList) main.currentActivity()).listView, 3);
        MessageComposerActivity composer = (MessageComposerActivity) main.currentActivity();

        composer.sendButton.performClick();
        // An empty field sends nothing, so the last send stays cleared from setUp.
        assertNull("empty text is not sent", lastSms());

        EditText text = (EditText) composer.findViewById(R.id.message_edit_text);
        text.setText("Be there at six");
        composer.sendButton.performClick();
        assertEquals("+15550123", lastSms().getDestinationAddress());
        assertEquals("Be there at six", lastSms().getText());
        deliverSent();
        // The sender is no contact, so the confirmation names the number.
        assertEquals(app.getString(R.string.message_sent_to_ps, "+15550123"), spoken());
        assertEquals(1, sentCount());
    }

    @Test
    public void voiceStartedSmsIsSentAndRecorded() throws Exception {
        // The data is name, number and text; the confirmation later speaks the name "Lee", not the
        // number.
        main.openActivityWithData("app.scm", "app.scm.main.message.MessageComposerActivity", 1,
                new String[] { "Lee", "+15550199", "Call me" });
        Launch.idle(1);
        MessageComposerActivity composer = (MessageComposerActivity) main.currentActivity();
        composer.sendButton.performClick();
        assertEquals("+15550199", lastSms().getDestinationAddress());
        deliverSent();
        assertEquals(app.getString(R.string.message_sent_to_ps, "Lee"), spoken());
        try (Cursor c = app.getContentResolver().query(Uri.parse("content://sms/sent"),
                new String[] { "address" }, null, null, null)) {
            c.moveToFirst();
            assertEquals("+15550199", c.getString(0));
        }
    }
}
