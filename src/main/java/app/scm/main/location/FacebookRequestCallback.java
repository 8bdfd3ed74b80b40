package app.scm.main.location;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import android.os.Message;

import app.scm.common.api.sns.request.RequestCallback;
import app.scm.common.api.sns.request.SessionException;

/**
 * A response is parsed on a new thread. A failed request shows the list as the parser would for
 * no entries: a what 1 message with offset as arg2, and dialog 1001 removed.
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

	private void showFailure() {
		facebook.handler.sendMessage(Message.obtain(facebook.handler, 1, 0, facebook.offset, "Location"));
		facebook.removeDialog(1001);
	}

	@Override
	public void onIOException(IOException e, Object state) {
		showFailure();
	}

	@Override
	public void onFileNotFound(FileNotFoundException e, Object state) {
		showFailure();
	}

	@Override
	public void onMalformedUrl(MalformedURLException e, Object state) {
		showFailure();
	}

	@Override
	public void onFailure(SessionException e, Object state) {
		showFailure();
	}
	
}
