/*
 * Coordinates the shortcut handlers: one per category is built up front and kept in a map, and
 * taps are routed to them by category. Deletes and position swaps go through MediaQueries, and
 * loadAll tracks handler completion with two bitmasks. The swap state is a single pending
 * position, -1 when none is chosen.
 */
package app.scm.main.shortcuts;

import android.content.Context;

import app.scm.data.AppCategory;
import app.scm.data.EmptyRowCollection;
import app.scm.data.MediaQueries;
import app.scm.data.RecordSet;
import app.scm.main.ScmApplication;
import app.scm.main.location.LocationUtil;
import app.scm.main.location.RecentLocation;

import java.util.HashMap;
import java.util.Iterator;

public class ShortCutsManager {
	/**
	 * Starts as an empty collection; PhoneHandler reads phone numbers through it.
	 */
	RecordSet dataSource = new EmptyRowCollection();
	Context context;
	HashMap handlers = new HashMap();
	int pendingPosition = -1;

	int expectedMask = 0;
	int doneMask = 0;

	public ShortCutsManager(Context context, int count) {
		super();
		this.context = context;

		// Each handler constructor calls its load, so the more-apps list is queried here.
		handlers.put(AppCategory.PHONE, new PhoneHandler(this, count, AppCategory.PHONE));
		handlers.put(AppCategory.MUSIC, new MusicHandler(this, count, AppCategory.MUSIC));
		handlers.put(AppCategory.LOCATION, new LocationHandler(this, count, AppCategory.LOCATION));
		handlers.put(AppCategory.MOREAPP, new MoreAppHandler(this, count, AppCategory.MOREAPP));
	}

	public ShortCutHandler getHandler(AppCategory category) {
		return (ShortCutHandler) handlers.get(category);
	}

	public void clearPending() {
		pendingPosition = -1;
	}

	public void saveLocationFavorite(Context context, String name, String addressStr, double latitude,
			double longitude) {
		RecentLocation location = new RecentLocation();
		location.address = addressStr;
		location.name = name;
		location.latitude = latitude;
		location.longitude = longitude;
		// Nothing is stored: the location goes straight to navigation, along with whether the app
		// is standalone.
		LocationUtil.navigateToLocation(this.context, location, null, ScmApplication.isStandaloneMode());

	}

	public void loadAll(CompletionCallback callback) {
		expectedMask = 0;
		doneMask = 0;
		// every handler registers its bit first, then reports completion
		for (Iterator it = handlers.values().iterator(); it.hasNext();) {
			((ShortCutHandler) it.next()).markExpected();
		}
		// Handlers that finish synchronously set their bits here; the callback fires when the last
		// bit arrives, which for more apps happens later.
		for (Iterator it = handlers.values().iterator(); it.hasNext();) {
			((ShortCutHandler) it.next()).markDone(callback);
		}

	}

	public void removeFavorite(String id) {
		MediaQueries.deleteById(context, id);
	}

	public boolean handleSelection(AppCategory type, RecordSet dataSource, int position) {
		return ((ShortCutHandler) handlers.get(type)).launch(dataSource, position);
	}

	/**
	 * Example: a tap at 3 records it and returns false. A tap at 5 then swaps the create times of
	 * rows 3 and 5 and returns what that call reported, clearing the pending position either way.
	 */
	public boolean swapPositions(RecordSet dataSource, int position) {
		boolean saveChanges = false;
		if (pendingPosition == -1) {
			pendingPosition = position;
		} else {
			saveChanges = MediaQueries.swapCreateTimes(context, dataSource.getId(pendingPosition),
					dataSource.getId(position));
			pendingPosition = -1;
		}
		return saveChanges;
	}

	public int getPendingPosition() {
		return pendingPosition;
	}
}
