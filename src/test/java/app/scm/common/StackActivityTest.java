package app.scm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import app.scm.R;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.Location;
import app.scm.main.location.LocationFavorite;
import app.scm.testing.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screen stack inside ScmMain: push, back and pop, and the bars told of each new top screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StackActivityTest {

    /** The app as the start runs it, past the first-run wizard. */
    static ScmMain startMain() {
        app.scm.main.phone.Device.install();
        app.scm.main.music.MediaDevice.install();
        app.scm.main.welcome.CalendarDevice.install();
        app.scm.data.SettingsList.setSetupWizardDone(org.robolectric.RuntimeEnvironment.getApplication(), true);
        return (ScmMain) Launch.start();
    }

    private static String title(ScmComponents c) {
        return ((TextView) c.getTopBar().findViewById(R.id.top_title_text)).getText().toString();
    }

    @Test
    public void pushAndPopTellTheBars() {
        ScmMain main = startMain();
        ScmComponents c = ((ScmApplication) main.getApplication()).getMainActivityHolder();

        main.openActivityWithData("app.scm", "app.scm.main.location.Location", 1, null);
        StackActivity stack = (StackActivity) main.getLocalActivityManager().getActivity("MainMenu");
        assertTrue(stack.getCurrentActivity() instanceof Location);
        assertEquals(main.getString(R.string.location), title(c));
        assertEquals(1, c.getTopBar().getMode());

        stack.pushActivityUnique("app.scm", "app.scm.main.location.LocationFavorite", null);
        assertTrue(stack.getCurrentActivity() instanceof LocationFavorite);
        assertSame(stack.getCurrentActivity(), main.currentActivity());
        assertEquals(main.getString(R.string.favourites_itab), title(c));

        // The back key of the top screen goes through ScmMain to the stack, which pops it.
        stack.getCurrentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(stack.getCurrentActivity() instanceof Location);
        assertEquals(main.getString(R.string.location), title(c));

        // Popping past the last screen returns to Home.
        stack.popBack(5);
        assertEquals(0, c.getTopBar().getMode());
        assertSame(c.getHome(), main.currentActivity());
    }
}
