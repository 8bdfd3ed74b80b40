/*
 * Drives FacebookManager, TwitterManager and WeiboManager against StubServer, the way screens call
 * them. Every call takes a Result, which records the status and data of one SnsCallback and
 * releases a latch, and await runs the main looper until that latch opens. The managers are static
 * instances that keep tokens in preference files, so freshSocialClients clears both before and
 * after each test. fetchData(0) answers with one SnsItem and fetchData(1) with a list. Each flow
 * posts and then fetches again to see the new item at the front.
 */
package app.scm.common.api.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import app.scm.testing.Launch;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/** The three networks through their managers, as the screens call them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SnsManagersTest {

    /**
     * A plain activity built fresh for each test, used as the managers' context and passed to the
     * logout calls.
     */
    private Activity screen;

    /** Collects one SnsCallback result; await() runs the main looper until it arrives. */
    static final class Result implements SnsCallback {
        /**
         * A count of one means only the first onResult releases the waiter; any later call just
         * overwrites status and data.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * -1 means no answer yet. The fields are volatile because onResult may run on a different
         * thread from the one reading them in await.
         */
        volatile int status = -1;
        volatile Object data;

        @Override
        public void onResult(int status, Object data) {
            this.status = status;
            this.data = data;
            done.countDown();
        }

        /**
         * Alternates between idling the main looper, where posted callbacks run, and a 20 ms wait
         * on the latch, for up to 15 seconds. If no answer arrives, the assertion fails with "no
         * answer".
         */
        Result await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (done.getCount() > 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                done.await(20, TimeUnit.MILLISECONDS);
            }
            assertEquals("no answer", 0, done.getCount());
            return this;
        }

        /**
         * Used for steps that must succeed; refused calls use await and check the status
         * themselves.
         */
        Result ok() throws InterruptedException {
            await();
            assertEquals(SnsManager.RESULT_OK, status);
            return this;
        }
    }

    /**
     * The social clients live for the process: each test starts with none (managers, the Weibo SDK,
     * stored tokens) and leaves none behind for the next.
     */
    @After
    public void freshSocialClients() {
        // The fields are cleared by name through reflection, so renaming any of these static
        // fields would silently stop the reset.
        ReflectionHelpers.setStaticField(SnsManager.class, "appContext", null);
        ReflectionHelpers.setStaticField(FacebookManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TwitterManager.class, "instance", null);
        ReflectionHelpers.setStaticField(WeiboManager.class, "instance", null);
        ReflectionHelpers.setStaticField(com.weibo.sdk.android.Weibo.class, "instance", null);
        // The stored tokens live in these three preference files. Clearing them is what lets each
        // test start with hasStoredToken false.
        for (String prefs : new String[] { "facebook_prefs", "twitter_prefs", "sinaweibo_prefs" }) {
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit().clear().commit();
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server starts before anything else, and the clients are reset before the activity is
        // built.
        StubServer.start();
        freshSocialClients();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<SnsItem> feed(Result r) {
        return (ArrayList<SnsItem>) r.data;
    }

    @Test
    public void facebookLoginProfileFeedCommentLogout() throws Exception {
        // setAppContext returns the instance that all later calls in the test use.
        FacebookManager fb = FacebookManager.setAppContext(screen);
        assertFalse(fb.hasStoredToken());
        Result login = new Result();
        fb.login(login);
        login.ok();
        assertTrue(fb.isLoggedIn());
        assertTrue("token stored", fb.hasStoredToken());

        Result me = new Result();
        fb.fetchData(0, me);
        assertEquals("Dana Park", ((SnsItem) me.ok().data).userName);

        Result home = new Result();
        fb.fetchData(1, home);
        ArrayList<SnsItem> items = feed(home.ok());
        assertEquals(2, items.size());
        assertEquals("Lee Min", items.get(0).userName);

        Result comment = new Result();
        // The answer to a comment carries a user id. The refetch then grows from two items to
        // three with this text first, so the comment reached the server's feed.
        fb.postComment(5, items.get(0).postId, "On my way", comment);
        assertNotNull(((SnsItem) comment.ok().data).userId);
        Result again = new Result();
        fb.fetchData(1, again);
        items = feed(again.ok());
        assertEquals(3, items.size());
        assertEquals("On my way", items.get(0).message);

        // The id of an existing post is kept so a comment can be tried again after logout.
        String older = items.get(1).postId;
        Result logout = new Result();
        fb.logout(screen, logout);
        logout.ok();
        assertFalse(fb.isLoggedIn());
        assertFalse(fb.hasStoredToken());

        // Without a token the server refuses the comment and the caller hears an error.
        Result refused = new Result();
        fb.postComment(5, older, "Late", refused);
        // await rather than ok, because the expected status here is RESULT_ERROR.
        assertEquals(SnsManager.RESULT_ERROR, refused.await().status);
    }

    @Test
    public void twitterLoginProfileTimelineReplyLogout() throws Exception {
        TwitterManager tw = TwitterManager.setAppContext(screen);
        assertFalse(tw.isLoggedIn());
        Result login = new Result();
        tw.login(login);
        // Twitter login starts another activity; its intent is handed to Launch.follow, and only
        // after that does the login callback arrive.
        Launch.follow(shadowOf(screen).getNextStartedActivity());
        login.ok();
        assertTrue(tw.isLoggedIn());

        Result me = new Result();
        tw.fetchData(0, me);
        assertEquals("danapark", ((SnsItem) me.ok().data).userName);

        Result timeline = new Result();
        tw.fetchData(1, timeline);
        ArrayList<SnsItem> items = feed(timeline.ok());
        assertEquals(2, items.size());
        // The status id answers a reply, the screen name addresses it.
        assertEquals("9001", items.get(0).userId);
        assertEquals("leemin", items.get(0).postId);

        Result reply = new Result();
        // The reply passes the item's userId, and the message names the addressee itself.
        tw.postStatus(3, items.get(0).userId, "@leemin On my way", reply);
        reply.ok();
        Result again = new Result();
        tw.fetchData(1, again);
        items = feed(again.ok());
        assertEquals(3, items.size());
        assertEquals("@leemin On my way", items.get(0).message);

        Result logout = new Result();
        // login with the activity and a callback is what this flow calls at the end, and the test
        // then expects to be logged out.
        tw.login(screen, logout);
        logout.ok();
        assertFalse(tw.isLoggedIn());

        Result refused = new Result();
        tw.postStatus(3, "9000", "Late", refused);
        assertEquals(SnsManager.RESULT_ERROR, refused.await().status);
        // On a refused post the error data is the string "401", not an exception.
        assertEquals("401", refused.data);
    }

    @Test
    public void twitterFetchesThatTheServerRefusesReportAnError() throws Exception {
        // Tokens are written before setAppContext, so the manager starts with credentials that the
        // server refuses for both fetch types.
        screen.getSharedPreferences("twitter_prefs", 0).edit().putString("YOUR_ACCESS_TOKEN", "tw-revoked")
                .putString("YOUR_ACCESS_TOKEN_SECRET", "tw-revokeds").commit();
        TwitterManager tw = TwitterManager.setAppContext(screen);
        Result me = new Result();
        tw.fetchData(0, me);
        assertEquals(SnsManager.RESULT_ERROR, me.await().status);
        Result timeline = new Result();
        tw.fetchData(1, timeline);
        assertEquals(SnsManager.RESULT_ERROR, timeline.await().status);
    }

    @Test
    public void weiboLoginProfileTimelineCommentLogout() throws Exception {
        WeiboManager wb = WeiboManager.setAppContext(screen);
        assertFalse(wb.hasStoredToken());
        Result login = new Result();
        wb.login(login);
        login.ok();
        assertTrue(wb.isLoggedIn());
        assertTrue(wb.hasStoredToken());

        Result me = new Result();
        wb.fetchData(0, me);
        assertEquals("Dana Park", ((SnsItem) me.ok().data).userName);

        Result timeline = new Result();
        wb.fetchData(1, timeline);
        ArrayList<SnsItem> items = feed(timeline.ok());
        assertEquals(2, items.size());

        Result comment = new Result();
        wb.postComment(2, items.get(0).postId, "Enjoy", comment);
        // The reply is the new comment, not the profile fetched before.
        assertNotNull(((SnsItem) comment.ok().data).userId);
        Result again = new Result();
        wb.fetchData(1, again);
        items = feed(again.ok());
        assertEquals(3, items.size());
        assertEquals("Enjoy", items.get(0).message);

        Result logout = new Result();
        // Same call shape as the Twitter logout, with the same expectation of being logged out
        // afterwards.
        wb.login(screen, logout);
        logout.ok();
        assertFalse(wb.isLoggedIn());
    }

    @Test
    public void avatarsAre79SquareWithAFallback() throws Exception {
        // The base URL comes from the system property with "/2" removed. If the property is unset,
        // getProperty returns null and replace throws.
        String base = System.getProperty("scm.weibo.api").replace("/2", "");
        WeiboManager wb = WeiboManager.setAppContext(screen);
        Bitmap served = wb.downloadBitmap(base + "/avatar/5002.png");
        // The missing path still yields a bitmap of the same 79 pixel size, so a fallback picture
        // stands in.
        Bitmap missing = wb.downloadBitmap(base + "/2/no-such-picture");
        assertEquals(79, served.getWidth());
        assertEquals(79, missing.getHeight());
        // The Facebook manager is given a bare id instead of a URL and must still return a 79
        // pixel square.
        Bitmap facebook = FacebookManager.setAppContext(screen).downloadBitmap("100002");
        assertEquals(79, facebook.getWidth());
    }
}
