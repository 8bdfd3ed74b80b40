package app.scm.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app as the start does: SCMLauncher with MAIN/LAUNCHER, following each activity it starts. */
public final class Launch {

    private Launch() {
    }

    /** The host's part: child activities of an ActivityGroup need this aconfig flag off on SDK 35. */
    public static void allowChildActivities() {
        FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
        flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
        ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
        linkChildActivities();
    }

    /**
     * The host's part: Robolectric's shadow answers Activity.getParent() from a field of its own,
     * so a child started by an ActivityGroup is given the parent that Activity.attach recorded.
     */
    public static void linkChildActivities() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ParentLink());
    }

    private static final class ParentLink implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPreCreated(Activity activity, android.os.Bundle state) {
            Activity parent = ReflectionHelpers.getField(activity, "mParent");
            if (parent != null) {
                shadowOf(activity).setParent(parent);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, android.os.Bundle state) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Launches SCMLauncher, follows the activities it starts, runs the looper past the intro; returns the last one. */
    public static Activity start() {
        Activity last = launch();
        idle(5);
        return last;
    }

    /** Launches SCMLauncher and follows the activities it starts, without running the looper; returns the last one. */
    public static Activity launch() {
        allowChildActivities();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "app.scm.main.SCMLauncher");
        Activity last = null;
        while (intent != null && intent.getComponent() != null) {
            last = follow(intent);
            startServices();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return last;
    }

    /** Builds and shows the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates and starts the services the app asked for, as the device does (Robolectric only records the intents). */
    @SuppressWarnings("unchecked")
    public static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            android.content.pm.ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                continue;
            }
            try {
                Class<? extends android.app.Service> type =
                        (Class<? extends android.app.Service>) Class.forName(info.serviceInfo.name);
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The running ScmMain (after {@link #start()} reached it). */
    public static app.scm.main.ScmMain main() {
        return ((app.scm.main.ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getMain();
    }

    /** The top screen of ScmMain's stack (0 Home, 1 the menus), or null when that stack is not open. */
    public static Activity top(int stack) {
        app.scm.common.StackActivity group = (app.scm.common.StackActivity) main().getLocalActivityManager()
                .getActivity(stack == 0 ? "Home" : "MainMenu");
        return group == null ? null : group.getCurrentActivity();
    }

    /** Opens a screen in stack 1 as the menus do (ScmMain.openActivityWithData), runs the looper, returns it. */
    public static Activity open(String className, java.io.Serializable data) {
        main().openActivityWithData("app.scm", className, 1, data);
        idle(1);
        return top(1);
    }

    /** Runs the main looper for the given seconds of virtual time. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Signs out of Facebook if a test logged in to it, and forgets the managers, so the next test
     * starts with no account.
     */
    public static void signOutOfFacebook() throws InterruptedException {
        FacebookManager facebook = ReflectionHelpers.getStaticField(FacebookManager.class, "instance");
        android.content.Context screen = ReflectionHelpers.getStaticField(SnsManager.class, "appContext");
        if (facebook != null && screen != null && facebook.isLoggedIn()) {
            final CountDownLatch done = new CountDownLatch(1);
            facebook.logout(screen, new SnsCallback() {
                @Override
                public void onResult(int status, Object data) {
                    done.countDown();
                }
            });
            for (int i = 0; i < 500 && done.getCount() > 0; i++) {
                Thread.sleep(10);
                idle(0);
            }
        }
        ReflectionHelpers.setStaticField(SnsManager.class, "appContext", null);
        ReflectionHelpers.setStaticField(FacebookManager.class, "instance", null);
    }
}
