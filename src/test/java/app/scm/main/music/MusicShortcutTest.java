/*
 * A single Robolectric test of the music shortcut picker. It marks the album First as a favourite
 * on the Albums screen, opens the Shortcuts add screen on the same stack and picks First through
 * the music picker tile. It then checks that the shortcut store holds exactly one MUSIC row named
 * First. It also checks that the picker and add screens have closed, leaving a plain MusicPlayList
 * screen on top. All setup runs inside the test because the class has only one test.
 */
package app.scm.main.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import app.scm.R;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.ShortcutList;
import app.scm.data.SettingsList;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.shortcuts.ShortCutsAdd;
import app.scm.service.MusicService;
import app.scm.testing.Launch;
import app.scm.weather.WeatherManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The music shortcut picker of the Shortcuts add screen. */
@RunWith(RobolectricTestRunner.class)
public class MusicShortcutTest {

    private ScmMain main;

    /**
     * Idles before reading, so the screen opened by the last click is the one returned.
     */
    private Activity current() {
        Launch.idle(1);
        return main.currentActivity();
    }

    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void aPickedFavouriteBecomesAMusicShortcut() {
        MusicService.setAppContext(null);
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        MediaDevice.install();
        MediaDevice.track("Blue", "Ann", "First", 180000);
        SettingsList.setSetupWizardDone(RuntimeEnvironment.getApplication(), true);
        Launch.start();
        ScmApplication app = (ScmApplication) RuntimeEnvironment.getApplication();
        main = app.getMainActivityHolder().getMain();
        main.handleKey(0);
        Launch.idle(1);
        app.getMainActivityHolder().getHome().findViewById(R.id.menu_music).performClick();
        click((AdapterView<?>) current().findViewById(R.id.content_grid), 3); // Albums
        MusicPlayList albums = (MusicPlayList) current();
        // Row 0 is First, the only album; tapping its favourite area marks it as a favourite,
        // which is what the picker is expected to offer.
        albums.listView.getAdapter().getView(0, null, albums.listView).findViewById(R.id.item_favorite_area).performClick();

        // The Albums screen runs inside a StackActivity, so the add screen is pushed straight onto
        // that stack by package and class name, without going through Home.
        StackActivity stack = (StackActivity) albums.getParent();
        stack.pushActivityUnique("app.scm", "app.scm.main.shortcuts.ShortCutsAdd", null);
        ShortCutsAdd add = (ShortCutsAdd) current();
        // The loop keeps the last tile whose extra value names the music Shortcut screen;
        // musicTile stays -1 if no tile matches.
        int musicTile = -1;
        for (int i = 0; i < add.getItems().size(); i++) {
            if ("app.scm.main.music.playlist.Shortcut".equals(((FavoriteLocationStore) add.getItems().get(i)).getExtraValue())) {
                musicTile = i;
            }
        }
        click((AdapterView<?>) add.findViewById(R.id.content_grid), musicTile);
        MusicPlayList picker = (MusicPlayList) current();
        ListView list = picker.listView;
        // Rows are searched by title, so the test does not depend on where the picker places
        // First.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if ("First".contentEquals(((TextView) view.findViewById(R.id.item_title_text)).getText())) {
                row = i;
            }
        }
        assertTrue("the favourite album is offered", row >= 0);
        click(list, row);
        Launch.idle(1);

        // Exactly one MUSIC shortcut must exist; column 1 is the name because the projection lists
        // type first and name second.
        Cursor c = app.getContentResolver().query(ShortcutList.CONTENT_URI, new String[] { "type", "name" }, "type = ?",
                new String[] { "MUSIC" }, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("First", c.getString(1));
        c.close();
        // The picker is itself a MusicPlayList, so excluding Shortcut is what tells the Albums
        // screen apart from it; each current() call idles once more.
        assertTrue("went back two screens", current() instanceof MusicPlayList && !(current() instanceof app.scm.main.music.playlist.Shortcut));
    }
}
