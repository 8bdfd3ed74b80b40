/*
 * Handles the add button on the shortcuts screen. It pushes the shortcut-add screen onto the
 * parent stack, then has the shortcuts screen save its state.
 */
package app.scm.main.shortcuts;

import android.view.View;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;

class AddClickListener implements View.OnClickListener {
	final ShortCuts owner;

	AddClickListener(ShortCuts mShortCuts) {
		super();
		owner = mShortCuts;
	}

	@Override
	public void onClick(View view) {
		StackActivity stack = (StackActivity) ((BaseDetailActivity) owner.context).getParent();
		stack.pushActivityUnique("app.scm", "app.scm.main.shortcuts.ShortCutsAdd", null);
		owner.saveState();
	}
}
