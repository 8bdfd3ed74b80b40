/*
 * Handles contact shortcuts. Column 0 shows the contact name and column 1 the phone number found
 * for its content id. Launching dials that number and returns true.
 */
package app.scm.main.shortcuts;

import app.scm.R;
import app.scm.common.image.SystemUtils;
import app.scm.data.AppCategory;
import app.scm.data.RecordSet;

public class PhoneHandler extends ShortCutHandler {
	final ShortCutsManager shortCutsManager;

	public PhoneHandler(ShortCutsManager aManager, int slotCount, AppCategory type) {
		super(aManager, slotCount, type);
		shortCutsManager = aManager;
	}

	@Override
	public void load() {
	}

	@Override
	public int getIconResId(String contentId, int viewTag) {
		return R.drawable.shortcut_icon_mobile;
	}

	@Override
	public String getLabel(int viewTag, int colState) {
		String returnVal = "";
		switch (colState) {
		case 0:
			returnVal = data.getName(viewTag);
			break;
		case 1:
			String id = data.getContentId(viewTag);
			// The number is looked up through the manager's dataSource, not the handler's data.
			returnVal = shortCutsManager.dataSource.getPhoneByContact(shortCutsManager.context, id);
			break;

		}
		if (returnVal == null || returnVal.equals("")) {
			returnVal = shortCutsManager.context.getString(R.string.unknown);
		}
		return returnVal;
	}

	@Override
	public boolean launch(RecordSet dataSource, int position) {
		// Uses the cached column-1 label, so the number is looked up at most once per row id.
		SystemUtils.callNumber(shortCutsManager.context, getCachedLabel(dataSource, position, 1));
		return true;
	}
}
