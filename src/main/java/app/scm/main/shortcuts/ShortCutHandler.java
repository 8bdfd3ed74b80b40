/*
 * Base for the per-category shortcut handlers. It holds a per-column label cache and this
 * category's bit for load tracking in the shared manager. Subclasses supply loading, icons, labels
 * and launching.
 */
package app.scm.main.shortcuts;

import app.scm.R;
import app.scm.data.AppCategory;
import app.scm.data.RecordSet;

import java.util.HashMap;

public abstract class ShortCutHandler {
	RecordSet loader;
	RecordSet data;

	AppCategory type;
	final ShortCutsManager manager;

	HashMap[] labelCache;
	private final int slotCount;

	public ShortCutHandler(ShortCutsManager manager, int slotCount, AppCategory type) {
		super();
		this.manager = manager;
		// One map per column index, keyed by row id; getCachedLabel needs a viewTag below
		// slotCount.
		this.labelCache = new HashMap[slotCount];
		this.slotCount = slotCount;
		this.type = type;
		for (int i = 0; i < slotCount; ++i) {
			labelCache[i] = new HashMap();
		}
		// load runs before subclass constructors finish, so subclass fields are still unset inside
		// it.
		load();
	}

	public abstract void load();

	public boolean isAvailable(String packageName, String className) {
		return true;
	}

	public abstract int getIconResId(String contentId, int viewTag);

	public AppCategory getType() {
		return type;
	}

	public abstract String getLabel(int viewTag, int colState);

	public String getCachedLabel(RecordSet dataSource, int position, int viewTag) {
		this.data = dataSource;
		// Passes the row position as getLabel's first argument and the column as its second; empty
		// results are cached as the unknown string.
		String key = data.getId(position);
		String label = (String) labelCache[viewTag].get(key);
		if (label == null) {
			label = getLabel(position, viewTag);
			if (label == null || label.equals("")) {
				label = manager.context.getString(R.string.unknown);
			}
			labelCache[viewTag].put(key, label);
		}
		return label;
	}

	public void markExpected() {
		manager.expectedMask |= getMask();
	}

	public int getMask() {
		// A category with ordinal 2 gives mask 4, so distinct categories get distinct bits.
		return 1 << getType().ordinal();
	}

	public void markDone(CompletionCallback callback) {
		manager.doneMask |= getMask();
		if (manager.doneMask == manager.expectedMask) {
			callback.onComplete();
		}
	}

	public abstract boolean launch(RecordSet dataSource, int position);

}
