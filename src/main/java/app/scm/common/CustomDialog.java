package app.scm.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * CustomDialog
 */
public class CustomDialog extends Dialog {

	/**
	 * Static, so it holds only the view of the most recent DialogBuilder.create call.
	 */
	static View contentView;

	/**
	 * CustomDialog
	 * 
	 * @param context
	 *          the context
	 * @param theme
	 *          the theme
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);

	}
}
