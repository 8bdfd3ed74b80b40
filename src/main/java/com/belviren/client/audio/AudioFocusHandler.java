/*
 * A factory picks the handler by the parsed SDK level: below 8 a no-op one, otherwise an
 * AudioManager-backed one.
 */
package com.belviren.client.audio;

import android.content.Context;
import android.os.Build;

public abstract class AudioFocusHandler {
	public static AudioFocusHandler create(Context context) {
		if (Integer.parseInt(Build.VERSION.SDK) < 8) {
			return new NoOpFocusHandler();
		}
		return new FocusRequestHandler(context);
	}
	
	public abstract void abandonFocus();
}
