/*
 * Handles location shortcuts. Column 0 shows the row's name and column 1 its description, and
 * every icon is the home drawable. Launching geocodes the stored address and starts navigation to
 * it.
 */
package app.scm.main.shortcuts;

import app.scm.R;
import app.scm.data.AppCategory;
import app.scm.data.RecordSet;
import app.scm.main.location.GeoCoordinate;
import app.scm.main.location.LocationUtil;

public class LocationHandler extends ShortCutHandler {

	final ShortCutsManager shortCutsManager;

	public LocationHandler(ShortCutsManager aManager, int slotCount, AppCategory category) {
		super(aManager, slotCount, category);
		shortCutsManager = aManager;
	}

	@Override
	public void load() {
	}

	@Override
	public int getIconResId(String contentId, int viewTag) {
		return R.drawable.shortcut_icon_home;
	}

	@Override
	public String getLabel(int viewTag, int colState) {
		String returnVal = "";
		switch (colState) {
		case 0:
			returnVal = data.getName(viewTag);
			break;
		case 1:
			returnVal = data.getDescription(viewTag);
			break;

		}
		// A null or empty name or description is shown as the unknown string.
		if (returnVal == null || returnVal.equals("")) {
			returnVal = shortCutsManager.context.getString(R.string.unknown);
		}
		return returnVal;
	}

	@Override
	public boolean launch(RecordSet dataSource, int position) {
		boolean isMapLaunched = false;
		// Reads through the data field set by the last getCachedLabel call, not through the
		// dataSource argument.
		String locName = getLabel(position, 0);
		String locAddress = data.getDescription(position);
		// Without an address nothing is geocoded and false is returned.
		if (locAddress == null || locAddress.equals("")) {
			return isMapLaunched;
		}
		GeoCoordinate coordinates = LocationUtil.geocodeAddress(shortCutsManager.context, locAddress);
		// Returns true only when geocoding found coordinates; saveLocationFavorite then builds a
		// RecentLocation and navigates to it.
		if (coordinates != null) {
			shortCutsManager.saveLocationFavorite(shortCutsManager.context, locName, locAddress,
					coordinates.getLatitude(), coordinates.getLongitude());
			isMapLaunched = true;
		}
		return isMapLaunched;
	}
}
