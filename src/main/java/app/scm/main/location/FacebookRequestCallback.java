package app.scm.main.location;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import android.os.Message;

import app.scm.common.api.sns.request.RequestCallback;
import app.scm.common.api.sns.request.SessionException;

/**
 * A response is parsed on a new thread, which then calls showList. A failed request shows the
 * list at once, as it stands.
 */
public class FacebookRequestCallback implements RequestCallback {
	final LocationFacebook facebook;
	
	public FacebookRequestCallback(LocationFacebook facebook) {
		this.facebook = facebook;
	}
	
	@Override
	public void onComplete(String response, Object state) {
	    // Parse result
		new FacebookResponseParser(this, response).start();
	}

	/** Displays the list (a what 1 message with offset as arg2) and removes dialog 1001. */
	void showList() {
		facebook.handler.sendMessage(Message.obtain(facebook.handler, 1, 0, facebook.offset, "Location"));
		facebook.removeDialog(1001);
	}

	@Override
	public void onIOException(IOException e, Object state) {
		showList();
	}

	@Override
	public void onFileNotFound(FileNotFoundException e, Object state) {
		showList();
	}

	@Override
	public void onMalformedUrl(MalformedURLException e, Object state) {
		showList();
	}

	@Override
	public void onFailure(SessionException e, Object state) {
		showList();
	}
	
}
