/*
 * Robolectric tests for the music Playlists and Artists lists and the player's volume popup, run
 * against a seeded media store. setUp adds three tracks, marks the ringtone row as not music and
 * moves Blue's date_added. It then launches, goes back to Home and opens the music menu, so each
 * test begins on that menu. Tests pick menu tiles by grid position, let the app settle with
 * Launch.idle, and cast the current screen to the type they expect, so landing on the wrong screen
 * fails with a ClassCastException.
 */
package app.scm.main.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import app.scm.R;
import app.scm.data.SettingsList;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.service.MusicService;
import app.scm.testing.Launch;
import app.scm.weather.WeatherManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Playlists with the recent lists, and the player's volume popup. */
@RunWith(RobolectricTestRunner.class)
public class MusicListsTest {

    private ScmMain main;

    @Before
    public void setUp() {
        // Both resets clear static state left by an earlier test, so the service read back later
        // is not one from a previous run.
        MusicService.setAppContext(null);
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        MediaDevice.install();
        // track returns the new row's id, which is kept so the update below can address Blue
        // alone.
        String blue = MediaDevice.track("Blue", "Ann", "First", 180000);
        MediaDevice.track("Green", "Ann", "First", 200000);
        // A ringtone: in the media store, but not music.
        String ringtone = MediaDevice.track("Ring", "Phone", "Tones", 3000);
        ContentValues values = new ContentValues();
        // With is_music set to 0, Ring is expected in neither song list, so the recently-added
        // test counts two songs, not three.
        values.put("is_music", 0);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id = ?", new String[] { ringtone });
        // Blue was added last, so the recently-added order differs from the order of the rows.
        values = new ContentValues();
        values.put("date_added", 10);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, "_id = ?", new String[] { blue });
        SettingsList.setSetupWizardDone(RuntimeEnvironment.getApplication(), true);
        Launch.start();
        main = ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getMain();
        // Key 0 returns to Home, whose music button then opens the menu; each step is followed by
        // an idle so the screen change completes first.
        main.handleKey(0);
        Launch.idle(1);
        ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getHome()
                .findViewById(R.id.menu_music).performClick();
        Launch.idle(1);
    }

    /**
     * Idles first, so a screen opened by the last click is current before it is read.
     */
    private Activity current() {
        Launch.idle(1);
        return main.currentActivity();
    }

    /**
     * Builds a fresh row view from the adapter and passes the position as both the position and
     * the id.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Reads the title from a newly built row rather than the row on screen, so it works whether or
     * not that row has been laid out.
     */
    private static String titleOf(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.item_title_text)).getText().toString();
    }

    @Test
    public void recentlyAddedPlaysAndListsOnlyTheMusic() {
        click((AdapterView<?>) current().findViewById(R.id.content_grid), 1); // Playlists
        MusicPlayList playlists = (MusicPlayList) current();
        ListView list = playlists.listView;
        // The two built-in lists head the Playlists screen: Recently played at row 0 and Recently
        // added at row 1.
        assertEquals(playlists.getString(R.string.recently_played), titleOf(list, 0));
        assertEquals(playlists.getString(R.string.recently_added), titleOf(list, 1));

        // The first tap on row 1 starts playing Recently added, which the service check below
        // confirms; only the second tap opens the list.
        click(list, 1);
        Launch.idle(1);
        MusicService service = (MusicService) MusicService.getAppContext();
        assertTrue(service.isPlaying());
        click(list, 1); // the playing row opens its songs
        MusicSongList songs = (MusicSongList) current();
        // Two rows, Green then Blue: Ring is left out because it is not music.
        assertEquals(2, songs.listView.getAdapter().getCount());
        assertEquals("Green", titleOf(songs.listView, 0)); // in the order they were added
        assertEquals("Blue", titleOf(songs.listView, 1));
    }

    @Test
    public void anArtistsSongListIsTitledWithTheArtist() {
        // Added after launch but before Artists opens, so the list must be read from the media
        // store when that screen opens; the test expects Cho at row 1.
        MediaDevice.track("Red", "Cho", "Second", 150000);
        click((AdapterView<?>) current().findViewById(R.id.content_grid), 2); // Artists
        MusicPlayList artists = (MusicPlayList) current();
        assertEquals("Cho", titleOf(artists.listView, 1));
        click(artists.listView, 1);
        Launch.idle(1);
        click(artists.listView, 1); // the playing row opens its songs
        MusicSongList songs = (MusicSongList) current();
        // The song list's title is shown in the shared top bar held by the application, not inside
        // the song list screen.
        TextView title = ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getTopBar()
                .findViewById(R.id.top_title_text);
        assertEquals("Cho", title.getText().toString());
    }

    @Test
    public void thePlayersVolumeButtonShowsTheVolumePopup() {
        click((AdapterView<?>) current().findViewById(R.id.content_grid), 4); // All songs
        MusicSongList songs = (MusicSongList) current();
        // Tapping a song row opens the MusicAllSongs player screen.
        click(songs.listView, 0);
        MusicAllSongs player = (MusicAllSongs) current();
        // The volume button opens the popup, and the play-list button then takes the player back
        // to the song list.
        player.findViewById(R.id.music_volume_controller).performClick();
        assertTrue(player.volumePopup.isShowing());
        player.findViewById(R.id.music_play_list_btn).performClick();
        assertTrue(current() instanceof MusicSongList);
    }
}
