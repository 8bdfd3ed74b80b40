/*
 * Runs the app from a plain main method: main hands the nested Run test to JUnitCore, so
 * Robolectric builds the Android environment, and turns any failure into exit code 1. Run.start
 * prepares a fake device (clock, stub server, media store, location fix), walks the chain of
 * started activities, pumps the main looper, and then uses printTexts and writePng on the last
 * activity left on screen. pressShown is the only input it gives the app.
 */
package app.scm.start;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.scm.main.music.MediaDevice;
import app.scm.testing.Launch;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.Instant;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in Robolectric, its host here. It launches SCMLauncher with the
 * MAIN/LAUNCHER intent, follows each activity started from there, lets the main looper run past
 * ScmMain's intro, prints what is on screen and writes target/start.png.
 */
public class Start {

    public static void main(String[] args) {
        // A test runner is needed because RobolectricTestRunner only sets up its sandbox for a
        // test class, not for a bare main.
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("start stopped: " + failure.getMessage());
            failure.getException().printStackTrace(System.out);
        }
        // The exit code is 0 only when the single test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * An 800x480 landscape mdpi screen with native graphics, so View.draw produces real pixels for
     * the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w800dp-h480dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {

        @Test
        public void start() throws Exception {
            Launch.allowChildActivities();
            // The device's clock shows the time of day.
            SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
            System.out.println("start: stub server on 127.0.0.1:" + stubserver.StubServer.start().port());
            Application app = RuntimeEnvironment.getApplication();
            // The device's media store, with the vendor's columns the app reads.
            MediaDevice.install();
            // The device's position fix, which the weather header asks for.
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            // The GPS provider must be enabled, or a last known fix may not be offered to the app.
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // Both GPS and network get the same fix at 37.55, 127.0, stamped with the current time
            // so it does not look stale.
            for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
                Location here = new Location(provider);
                here.setLatitude(37.55);
                here.setLongitude(127.0);
                here.setTime(Instant.now().toEpochMilli());
                shadowOf(locations).setLastKnownLocation(provider, here);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, "app.scm.main.SCMLauncher");
            // Holds the last launched activity that was not finishing, which is what stays
            // visible.
            Activity shown = null;
            // Each pass launches one activity, then takes the next intent it or its services
            // started. The loop ends when nothing more was started or the app hands off outside
            // itself.
            while (intent != null) {
                String name = intent.getComponent().getClassName();
                System.out.println("start: launching " + name);
                Activity activity = Launch.follow(intent);
                Launch.startServices();
                // An activity that finishes during launch, such as a launcher that only forwards,
                // is never treated as the screen.
                if (!activity.isFinishing()) {
                    shown = activity;
                }
                if (name.endsWith(".SetupWizardActivity")) {
                    // A first run: the wizard's page is shown, then taken on as a person would.
                    printTexts(activity.getWindow().getDecorView());
                    // The wizard shows either a next button or an ok button; okBtn is tried only
                    // when nextBtn is missing, hidden or disabled.
                    if (!pressShown(activity, "nextBtn")) {
                        pressShown(activity, "okBtn");
                    }
                }
                intent = shadowOf(app).getNextStartedActivity();
                // An intent without a component is implicit, meaning it targets something outside
                // the app, so the walk stops there.
                if (intent != null && intent.getComponent() == null) {
                    System.out.println("start: leaves the app with " + intent);
                    intent = null;
                }
            }
            // The intro, then time for the requests the screens sent from worker threads.
            for (int i = 0; i < 10; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Thread.sleep(200);
            }
            if (shown == null) {
                System.out.println("start: no activity stayed on screen");
                return;
            }
            System.out.println("start: on screen " + shown.getClass().getName());
            View root = shown.getWindow().getDecorView();
            printTexts(root);
            writePng(root, new File("target/start.png"));
        }

        /** Presses the wizard's button of that id name when it shows; says whether it did. */
        static boolean pressShown(Activity activity, String idName) {
            int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
            View button = activity.findViewById(id);
            // A missing, hidden or disabled button counts as not pressed, which lets the caller
            // fall back to the other button.
            if (button == null || !button.isShown() || !button.isEnabled()) {
                return false;
            }
            System.out.println("start: presses " + ((TextView) button).getText());
            button.performClick();
            return true;
        }

        static void printTexts(View view) {
            // An invisible or gone view is skipped along with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                // Empty and null texts are not printed.
                if (text != null && text.length() > 0) {
                    System.out.println("  text: " + text);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }

        static void writePng(View root, File file) throws Exception {
            // A view that was never laid out has width or height 0, so the size falls back to
            // 800x480, matching the configured screen.
            int width = root.getWidth() > 0 ? root.getWidth() : 800;
            int height = root.getHeight() > 0 ? root.getHeight() : 480;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Creates the target directory first, so the stream can open the file on a fresh
            // checkout.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: screen written to " + file.getPath());
        }
    }
}
