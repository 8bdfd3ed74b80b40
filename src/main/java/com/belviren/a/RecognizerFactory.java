package com.belviren.a;

import android.content.Context;
import android.os.Build;

import com.belviren.client.RecognizerSession;
import com.belviren.client.app.AppContext;
import com.belviren.client.device.DeviceProperties;
import com.belviren.client.http.HttpManager;
import com.belviren.client.http.Url;
import com.belviren.client.recognition.AppConfig;
import com.belviren.client.recognition.RecognizerController;
import com.belviren.client.recognition2.DeviceInfo;
import com.belviren.client.recognition2.ClientInfo;
import com.belviren.client.recognition2.StreamProviders;
import com.belviren.client.util.TimerHolder;
import com.belviren.client.version.VersionInfo;
import com.belviren.speech.Recognizer;

/**
 * Entry point of the speech client. create(..) sets the client up for one application (its context,
 * the device facts sent to the server, the server addresses) and starts the recognition engine;
 * createRecognizer() makes a Recognizer, release() releases the client.
 */
public class RecognizerFactory {
	private RecognizerSession session;

	private RecognizerFactory() {
	}

	/**
	 * @param context the application's context
	 * @param appId the application key sent with every request
	 * @param appName the application's name, reported with the client version
	 * @param version the application's version
	 * @param flag accepted for callers; the client has no setting it selects
	 * @param serverUrl the speech server
	 * @param fallbackServerUrl the server tried when serverUrl cannot be reached
	 */
	public static RecognizerFactory create(Context context, String appId, String appName, String version, boolean flag, String serverUrl, String fallbackServerUrl) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		AppContext.getInstance().setContext(app);
		ClientInfo device = ClientInfo.getInstance();
		device.setDeviceId(appId);
		device.setDeviceModel(Build.MODEL);
		device.setNetworkCarrier(DeviceProperties.getInstance().getNetworkName());
		VersionInfo.clientVersion = appName + "/" + version;
		AppConfig.setServer(serverUrl);
		final Url primary = new Url(serverUrl);
		final Url secondary = new Url(fallbackServerUrl != null ? fallbackServerUrl : serverUrl);
		StreamProviders providers = new StreamProviders() {
			@Override
			public Url getPrimaryProvider() {
				return primary;
			}

			@Override
			public Url getSecondaryProvider() {
				return secondary;
			}

			@Override
			public Url getFallbackProvider() {
				return primary;
			}
		};
		RecognizerController.getInstance().startEngine(providers, DeviceInfo.getInstance(), device);
		return new RecognizerFactory();
	}

	/** Makes the recognizer session; the previous one, if any, is ended. */
	public synchronized Recognizer createRecognizer() {
		if (session != null) {
			session.release();
		}
		session = new RecognizerSession(RecognizerController.getInstance());
		return session;
	}

	/** Stops any recognition and releases the engine, the HTTP queue and the shared timer. */
	public synchronized void release() {
		if (session != null) {
			session.release();
			session = null;
		}
		RecognizerController.getInstance().reset();
		RecognizerController.clearInstance();
		HttpManager.reset();
		TimerHolder.reset();
	}
}
