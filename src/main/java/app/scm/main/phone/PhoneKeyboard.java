package app.scm.main.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * EditText that sees Back before the input method does. Its tag must hold the owning PhoneSearch.
 */
public class PhoneKeyboard extends EditText{	
	private Context context;
	public PhoneKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the first Back key-down while an input method is active is consumed: it hides the
		// keyboard and marks it hidden. Repeats, key-ups and other keys go on to
		// dispatchKeyEvent.
		if (imm.isActive()) {
			if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getRepeatCount() == 0) {
						imm.hideSoftInputFromWindow(getWindowToken(), 0);
						((PhoneSearch) this.getTag()).setKeyboardVisible(false);
						return true;
					}
				} 
			}  
		}
		return dispatchKeyEvent(event);
	}
	
}
