/*
 * Robolectric tests of the music screens reached from Home: the All songs list and the player's
 * skip button, a favourite album showing in Favourites, and the empty state when there are no
 * tracks. setUp only resets static state and installs the media store. Each test adds its own
 * tracks and then calls start to launch the app. openMusic goes back to Home and taps its music
 * button. The tests then pick menu tiles by grid position and cast the current screen to the type
 * they expect.
 */
package app.scm.main.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import app.scm.R;
import app.scm.data.MediaCategory;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.service.MusicService;
import app.scm.testing.Launch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import app.scm.weather.WeatherManager;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    private ScmMain main;

    @Before
    public void setUp() {
        // Clears the service context and the WeatherManager instance left over from an earlier
        // test.
        MusicService.setAppContext(null);
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        MediaDevice.install();
    }

    /**
     * Kept apart from setUp so that a test can add its tracks before the app launches.
     */
    private void start() {
        app.scm.data.SettingsList.setSetupWizardDone(RuntimeEnvironment.getApplication(), true);
        Launch.start();
        main = ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getMain();
    }

    private Activity current() {
        Launch.idle(1);
        return main.currentActivity();
    }

    /**
     * Passes a newly built row and uses the position as both the position and the id.
     */
    private static void click(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** From Home's music row to the music menu. */
    private Music openMusic() {
        main.handleKey(0); // back to Home
        Launch.idle(1);
        Activity home = ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getHome();
        home.findViewById(R.id.menu_music).performClick();
        return (Music) current();
    }

    private static AdapterView<?> grid(Activity screen) {
        return (AdapterView<?>) screen.findViewById(R.id.content_grid);
    }

    private static String titleOf(View row) {
        return ((TextView) row.findViewById(R.id.item_title_text)).getText().toString();
    }

    @Test
    public void allSongsListsTheTracksAndThePlayerPlaysAndSkips() {
        MediaDevice.track("Blue", "Ann", "First", 180000);
        MediaDevice.track("Green", "Ann", "First", 200000);
        MediaDevice.track("Red", "Bob", "Second", 220000);
        start();
        Music music = openMusic();
        click(grid(music), 4); // All songs
        MusicSongList songs = (MusicSongList) current();
        ListView list = songs.listView;
        // Three tracks give three rows; with Blue at 0 and Red at 2, Green is at row 1, the row
        // tapped below.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Blue", titleOf(list.getAdapter().getView(0, null, list)));
        assertEquals("Red", titleOf(list.getAdapter().getView(2, null, list)));
        MusicService service = (MusicService) MusicService.getAppContext();
        // Opening All songs while the player is idle starts playing from index 0, before any row
        // is tapped.
        assertTrue("idle list starts track 0", service.isPlaying());
        assertEquals(0, service.getIndex());

        // Tapping row 1 switches the service to index 1 and opens the player, whose title then
        // shows Green.
        click(list, 1);
        MusicAllSongs player = (MusicAllSongs) current();
        assertEquals(1, service.getIndex());
        assertTrue(service.isPlaying());
        assertEquals("Green", ((TextView) player.findViewById(R.id.music_title_txt)).getText().toString());

        // Forward moves the index from 1 to 2, which is Red; the source stays ALL because the
        // queue came from All songs.
        player.findViewById(R.id.fwd).performClick();
        Launch.idle(1);
        assertEquals(2, service.getIndex());
        assertTrue(service.isPlaying());
        assertEquals("Red", ((TextView) player.findViewById(R.id.music_title_txt)).getText().toString());
        assertEquals(MediaCategory.ALL, service.getSourceType());
    }

    @Test
    public void aFavouriteAlbumShowsInFavouritesAndOpensItsSongs() {
        MediaDevice.track("Blue", "Ann", "First", 180000);
        MediaDevice.track("Red", "Bob", "Second", 220000);
        start();
        click(grid(openMusic()), 3); // Albums
        MusicPlayList albums = (MusicPlayList) current();
        ListView list = albums.listView;
        // Two albums, First and Second, one for each seeded track; Second at row 1 is the one
        // marked as a favourite.
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Second", titleOf(row));
        row.findViewById(R.id.item_favorite_area).performClick();
        Launch.idle(1);

        // openMusic goes back to Home and reopens the menu, so the Favourites list is built after
        // the favourite was set; it lists only Second.
        click(grid(openMusic()), 0); // Favourites
        MusicPlayList favourites = (MusicPlayList) current();
        list = favourites.listView;
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Second", titleOf(list.getAdapter().getView(0, null, list)));
        click(list, 0); // plays the album
        Launch.idle(1);
        click(list, 0); // the playing row opens its song list
        MusicSongList songs = (MusicSongList) current();
        // Second holds only Red, so its song list has one row.
        assertEquals(1, songs.listView.getAdapter().getCount());
        assertEquals("Red", titleOf(songs.listView.getAdapter().getView(0, null, songs.listView)));
    }

    @Test
    public void aListWithNoMusicShowsTheEmptyState() {
        // No tracks are added, so the All songs list is empty.
        start();
        click(grid(openMusic()), 4);
        MusicSongList songs = (MusicSongList) current();
        assertEquals(0, songs.listView.getAdapter().getCount());
        // An empty list shows the no-item layout with the no_songs text, and unlike a full list it
        // starts nothing playing.
        assertEquals(View.VISIBLE, songs.findViewById(R.id.no_item_layout).getVisibility());
        assertEquals(songs.getString(R.string.no_songs),
                ((TextView) songs.findViewById(R.id.no_item_text)).getText().toString());
        assertTrue(!((MusicService) MusicService.getAppContext()).isPlaying());
    }
}
