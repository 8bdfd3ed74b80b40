/*
 * Text field that handles Back before the input method sees it, so a linked layout can be closed
 * first. While the input method is active, releasing Back leaves welcome mode if it is on, and
 * otherwise hides the visible main layout. Returning false leaves the event to the input method.
 * Other keys go straight to normal dispatch before the input method.
 */
package app.scm.main.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class NearbyEditText extends EditText {
	Context context;
	boolean welcomeMode = false;
	LinearLayout mainLayout;

	public NearbyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public boolean isWelcomeMode() {
		return welcomeMode;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Press and release both arrive here; only the release acts, so one Back press changes
			// state once.
			if (event.getAction() == KeyEvent.ACTION_UP && mainLayout != null && mainLayout.getVisibility() == View.VISIBLE) {
				if (isWelcomeMode()) {
					setWelcomeMode(false);
				} else {
					mainLayout.setVisibility(View.GONE);
				}

			}
			return false;
		}
		else {
			return dispatchKeyEvent(event);
		}
	}

	public void setMainLayout(LinearLayout layout) {
		this.mainLayout = layout;
	}

	public void setWelcomeMode(boolean mode) {
		welcomeMode = mode;
	}
}
