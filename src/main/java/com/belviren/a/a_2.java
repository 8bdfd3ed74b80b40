package com.belviren.a;

import android.content.Context;
import android.os.Build;

import com.belviren.client.ContactsLoaderThread;
import com.belviren.client.app.AppContext;
import com.belviren.client.device.DeviceProperties;
import com.belviren.client.http.HttpManager;
import com.belviren.client.http.Url;
import com.belviren.client.recognition.AppConfig;
import com.belviren.client.recognition.RecognizerController;
import com.belviren.client.recognition2.DeviceInfo;
import com.belviren.client.recognition2.DeviceInfo2;
import com.belviren.client.recognition2.StreamProviders;
import com.belviren.client.util.TimerHolder;
import com.belviren.client.version.VersionInfo;
import com.belviren.speech.Recognizer;

/**
 * Entry point of the speech client. a(..) sets the client up for one application (its context,
 * the device facts sent to the server, the server addresses) and starts the recognition engine;
 * c() makes a Recognizer, b() releases the client.
 */
public class a_2 {
	private ContactsLoaderThread session;

	private a_2() {
	}

	/**
	 * @param context the application's context
	 * @param appId the application key sent with every request
	 * @param appName the application's name, reported with the client version
	 * @param version the application's version
	 * @param flag accepted for callers; the client has no setting it selects
	 * @param url1 the speech server
	 * @param url2 the server tried when url1 cannot be reached
	 */
	public static a_2 a(Context context, String appId, String appName, String version, boolean flag, String url1, String url2) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		AppContext.getInstance().setContext(app);
		DeviceInfo2 device = DeviceInfo2.getInstance();
		device.setDeviceId(appId);
		device.setDeviceModel(Build.MODEL);
		device.setNetworkCarrier(DeviceProperties.getInstance().getNetworkName());
		VersionInfo.clientVersion = appName + "/" + version;
		AppConfig.setServer(url1);
		final Url primary = new Url(url1);
		final Url secondary = new Url(url2 != null ? url2 : url1);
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
		return new a_2();
	}

	/** Makes the recognizer session; the previous one, if any, is ended. */
	public synchronized Recognizer c() {
		if (session != null) {
			session.release();
		}
		session = new ContactsLoaderThread(RecognizerController.getInstance());
		return session;
	}

	/** Stops any recognition and releases the engine, the HTTP queue and the shared timer. */
	public synchronized void b() {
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
