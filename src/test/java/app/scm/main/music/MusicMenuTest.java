/*
 * Robolectric tests for the music menu: the order of its six tiles, and the radio tile, which may
 * show a warning dialog first and whose TuneIn tile opens an outside app. setUp reports the
 * tunein.player package as installed and launches the app. tearDown sets that package state back,
 * so other tests do not see it. Each test opens the menu from Home through openMusic, and the
 * click helper idles after each tap so the screen or dialog it opens is ready.
 */
package app.scm.main.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.AdapterView;
import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.PrefsUtils;
import app.scm.main.InstalledAppChecker;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.service.MusicService;
import app.scm.testing.Launch;
import app.scm.weather.WeatherManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MusicMenuTest {

    private ScmMain main;

    @Before
    public void setUp() {
        MusicService.setAppContext(null);
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        MediaDevice.install();
        InstalledAppChecker.setPackageState("tunein.player", true);
        app.scm.data.SettingsList.setSetupWizardDone(RuntimeEnvironment.getApplication(), true);
        Launch.start();
        main = ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getMain();
    }

    @After
    public void tearDown() {
        InstalledAppChecker.setPackageState("tunein.player", false);
    }

    private Music openMusic() {
        main.handleKey(0); // back to Home
        Launch.idle(1);
        Activity home = ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getHome();
        home.findViewById(R.id.menu_music).performClick();
        Launch.idle(1);
        return (Music) main.currentActivity();
    }

    /**
     * Unlike the click helpers in the other music tests, this one idles after the tap, so callers
     * can read the result straight away.
     */
    private static void click(Activity screen, int position) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.content_grid);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Launch.idle(1);
    }

    @Test
    public void theMenuShowsItsTilesAndWarnsBeforeOnlineContent() {
        Music music = openMusic();
        // Each tile's item id is its title string; the ids are listed here in grid order from 0 to
        // 5, so tile 5 is the radio_button2 tile clicked below.
        String[] titles = { music.getString(R.string.favourites_itab), music.getString(R.string.playlistab4),
                music.getString(R.string.artistab4), music.getString(R.string.albums_tab4),
                music.getString(R.string.all_songs), music.getString(R.string.radio_button2) };
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((FavoriteLocationStore) music.getItems().get(i)).getItemId());
        }
        // With NEVER_SHOW unset, tile 5 shows the warning dialog instead of opening Radio at once.
        click(music, 5);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertNotNull(warning);
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.centerbtn).performClick(); // never show again
        Launch.idle(1);
        assertTrue(main.currentActivity() instanceof Radio);
        // The choice is stored as NEVER_SHOW in the music screen's prefsName preferences, the same
        // key the next test sets directly.
        assertTrue(PrefsUtils.getBoolean(music, music.prefsName, "NEVER_SHOW"));
    }

    @Test
    public void theTuneInTileStartsTheRadioAppOrSaysItIsMissing() {
        Music music = openMusic();
        // Setting the flag beforehand skips the dialog, so tile 5 opens Radio directly and the
        // cast below holds.
        PrefsUtils.putBoolean(music, music.prefsName, "NEVER_SHOW", true);
        click(music, 5);
        Radio radio = (Radio) main.currentActivity();
        // By default Robolectric does not check whether any activity handles an intent, so the
        // ACTION_VIEW intent for the carmode URI is simply recorded as started.
        click(radio, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("tunein.player://carmode", started.getDataString());

        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent, as on a phone without the app; the test expects the
        // not-installed toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(radio, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(radio.getString(R.string.application_not_installed_to_install)));
        // Trying to open the radio app must not leave the app's own player playing.
        assertFalse(((MusicService) MusicService.getAppContext()).isPlaying());
    }
}
