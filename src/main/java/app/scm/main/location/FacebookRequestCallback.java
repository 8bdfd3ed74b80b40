package app.scm.main.location;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import app.scm.common.api.sns.request.RequestCallback;
import app.scm.common.api.sns.request.SessionException;

/**
 * A response is parsed on a new thread. The error callbacks do nothing, so no handler message is
 * sent and dialog 1001 stays open.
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

	@Override
	public void onIOException(IOException e, Object state) {
	}

	@Override
	public void onFileNotFound(FileNotFoundException e, Object state) {
	}

	@Override
	public void onMalformedUrl(MalformedURLException e, Object state) {
	}

	@Override
	public void onFailure(SessionException e, Object state) {
	}
	
}
