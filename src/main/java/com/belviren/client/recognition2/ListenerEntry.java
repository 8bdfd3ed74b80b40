package com.belviren.client.recognition2;

import com.belviren.client.http.HttpListenerAdapter;
import com.belviren.client.response.FetchResponse;

/**
 * A report waiting in the RecordingRegistry; it is posted to the speech server's report address
 * once the registry knows the server, and only once.
 */
class ListenerEntry {
	private final AudioListener listener;
	private boolean sent;

	ListenerEntry(AudioListener listener) {
		this.listener = listener;
	}

	boolean hasListener(AudioListener listener) {
		return this.listener == listener;
	}

	boolean isSent() {
		return sent;
	}

	synchronized void configure(StreamProviders providers, DeviceInfo audioSink, ClientInfo deviceInfo) {
		if (sent || providers == null || providers.getPrimaryProvider() == null) {
			return;
		}
		sent = true;
		String url = providers.getPrimaryProvider().spec + "/report";
		FetchResponse call = new FetchResponse("Report", new HttpListenerAdapter(), url,
				com.belviren.client.util.StringUtils.getUtf8Bytes(listener.toXml()), null);
		call.setBackground(false);
		call.schedule(0, false, false);
	}
}
