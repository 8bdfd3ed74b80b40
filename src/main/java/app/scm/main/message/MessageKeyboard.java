/*
 * An EditText that sees the Back key before the input method does: while the input method is
 * active, Back switches changeInputImage to the keypad drawable and resets the composer's
 * input-mode flag, then the event is dispatched normally. setChangeInputImage must be called
 * first, since changeInputImage starts null.
 */
package app.scm.main.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.scm.R;

public class MessageKeyboard extends EditText {
	ImageView changeInputImage;
	Context appContext;
	
	public MessageKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
		appContext = context;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent evt) {
		InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (imm.isActive() && evt.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			changeInputImage.setBackgroundResource(R.drawable.btn_keypad);
			MessageComposerActivity.setInputModeFlag(false);
		}

		return dispatchKeyEvent(evt);
	}

	public void setChangeInputImage(ImageView changeInputImage) {
		this.changeInputImage = changeInputImage;
	}
}
