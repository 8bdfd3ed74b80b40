/*
 * Checks the data package's loaders, which are built with a Loading listener and deliver a count
 * and a RecordSet on the main looper after a background query. ShortcutList loads one type or
 * every other type. ApplicationInfoList filters the seeded application table. HomeAddressList
 * lists addresses, looks one up by id and clears a stale id from the settings. JoinedRecordSet
 * pairs shortcuts with addresses on a shared key. MergedRecordSet still reports when the channel
 * lookup comes back empty.
 */
package app.scm.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;
import android.content.Context;

import app.scm.data.DB.SCMContentProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadersTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Column positions are found by name in PROJECTION, so the helper works whatever the column
	 * order; every other column stays null.
	 */
	private void shortcut(String contentId, String type, String name) {
		String[] row = new String[ShortcutList.PROJECTION.length];
		row[Arrays.asList(ShortcutList.PROJECTION).indexOf("content_id")] = contentId;
		row[Arrays.asList(ShortcutList.PROJECTION).indexOf("type")] = type;
		row[Arrays.asList(ShortcutList.PROJECTION).indexOf("name")] = name;
		MediaQueries.insertItem(context, row);
	}

	@Test
	public void shortcutListLoadsOneTypeOrAllOthersToItsListener() throws Exception {
		shortcut("1", AppCategory.PHONE.name(), "Mum");
		shortcut("2", AppCategory.MOREAPP.name(), "Radio");
		shortcut("3", AppCategory.PHONE.name(), "Dad");

		Loading phones = new Loading();
		// The constructor alone starts the load. It keeps only PHONE rows, here two, in the order
		// they were inserted.
		new ShortcutList(context, AppCategory.PHONE.name(), phones);
		assertEquals(2, phones.await().count);
		assertEquals("Mum", phones.result.getName(0));
		assertEquals("Dad", phones.result.getName(1));

		Loading others = new Loading();
		// The extra true flag inverts the filter to every row not of that type, leaving the one
		// MOREAPP row.
		new ShortcutList(context, AppCategory.PHONE.name(), true, others);
		assertEquals(1, others.await().count);
		assertEquals("Radio", others.result.getName(0));
	}

	@Test
	public void applicationInfoListGivesTheNavigationApps() throws Exception {
		Loading navigation = new Loading();
		new ApplicationInfoList(context, ShortcutFilter.IS_NAVIGATION, navigation);
		// Both figures come from the seeded application table, and the provider test reads the
		// same 21 and 33.
		assertEquals(21, navigation.await().count);
		assertEquals(33, MediaQueries.getAppPackageNames(context).length);
	}

	@Test
	public void homeAddressesAreListedAndFoundById() throws Exception {
		HomeAddressList.addHomeAddress(context, "1 Main Street");
		HomeAddressList.addHomeAddress(context, "2 High Street");
		Loading loading = new Loading();
		new HomeAddressList(context, AddressListType.HOMEADDRESS, loading);
		HomeAddressList list = (HomeAddressList) loading.await().result;
		assertEquals(2, loading.count);

		// getId(1) is the second listed row. findHomeAddress answers with its id followed by the
		// address twice.
		String id = list.getId(1);
		assertArrayEquals(new String[] { id, "2 High Street", "2 High Street" }, HomeAddressList.findHomeAddress(context, id));
	}

	@Test
	public void aStaleHomeAddressIdIsClearedFromTheSettings() {
		SettingsList.setHomeAddr(context, "99");
		// No row has id 99, so the lookup's first field is empty, and the lookup also resets the
		// stored setting to "".
		assertEquals("", HomeAddressList.findHomeAddress(context, "99")[0]);
		assertEquals("", SettingsList.getHomeAddr(context));
	}

	@Test
	public void joinMatchesKeysAsNumbersAndJoinsEachLeftRowSharingAKey() throws Exception {
		// With ten addresses in an empty table, address i is expected to get id i, so ids 9 and 10
		// sort differently as text than as numbers.
		for (int i = 1; i <= 10; i++) {
			HomeAddressList.addHomeAddress(context, "address " + i);
		}
		shortcut("9", AppCategory.LOCATION.name(), "nine");
		shortcut("10", AppCategory.LOCATION.name(), "ten");
		shortcut("10", AppCategory.LOCATION.name(), "ten again");
		// Key 11 has no address, so this row drops out of the join, leaving three rows.
		shortcut("11", AppCategory.LOCATION.name(), "no address");

		QueryParams shortcuts = new QueryParams();
		shortcuts.uri = SCMContentProvider.shortcutsUri;
		shortcuts.projection = new String[] { "content_id", "name" };
		shortcuts.sortOrder = "content_id";
		QueryParams addresses = new QueryParams();
		addresses.uri = SCMContentProvider.homeAddressUri;
		addresses.projection = new String[] { "_id", "address" };
		addresses.sortOrder = "_id";

		Loading loading = new Loading();
		// The output columns are name from the left query and address from the right. Each left
		// row whose key is found gives one row, so both shortcuts with key 10 pair with address
		// 10.
		new JoinedRecordSet(context, shortcuts, addresses, new String[] { "name", "address" }, loading);
		ArrayList rows = loading.await().result.getRows();

		assertEquals(3, loading.count);
		assertArrayEquals(new String[] { "nine", "address 9" }, (String[]) rows.get(0));
		assertArrayEquals(new String[] { "ten", "address 10" }, (String[]) rows.get(1));
		assertArrayEquals(new String[] { "ten again", "address 10" }, (String[]) rows.get(2));
	}

	@Test
	public void favouritesMergeReportsTheMergedSetEvenWhenAProviderIsMissing() throws Exception {
		ContentValues favourite = new ContentValues();
		favourite.put("content_id", 5);
		favourite.put("type", MediaCategory.KIESCAST.name());
		context.getContentResolver().insert(SCMContentProvider.musicFavoriteUri, favourite);
		QueryParams favourites = new QueryParams();
		favourites.uri = MusicLibrary.MUSIC_FAVORITE_URI;
		favourites.projection = MusicLibrary.FAVORITE_PROJECTION;
		favourites.selection = "type =?";
		favourites.sortOrder = "content_id";
		HashMap projections = new HashMap();
		projections.put(MediaCategory.KIESCAST.name(), MusicLibrary.CHANNEL_PROJECTION);
		HashMap uris = new HashMap();
		uris.put(MediaCategory.KIESCAST.name(), MusicLibrary.PODCAST_CHANNEL_URI);
		// An empty collection acts as the merge target; its row list is passed in as well.
		EmptyRowCollection merged = new EmptyRowCollection(0);

		Loading loading = new Loading();
		new MergedRecordSet(context, favourites, projections, uris, MusicLibrary.CHANNEL_FULL_PROJECTION,
				merged.getRows(), loading, merged);

		// The listener is handed the target collection itself, with a count of 0, rather than
		// never being called.
		assertSame(merged, loading.await().result);
		assertEquals(0, loading.count);
	}
}
