/*
 * Builds and opens recognition requests against the speech server. configure() stores the server
 * addresses, the StreamConfig that receives stream events and two device-info objects. isReady()
 * holds only once a primary address and a StreamConfig are set, and initialize() clears both
 * again. createStream() turns an AudioRequest into a query, pairs it with one or two addresses and
 * hands them to an HttpAudioStream. The registry gets the same settings on every configure() or
 * added listener.
 */
package com.belviren.client.recognition2.network;

import app.scm.session.recorder.Recorder;

import com.belviren.client.audio.AudioRoute;
import com.belviren.client.http.Url;
import com.belviren.client.recognition2.AudioEngine;
import com.belviren.client.recognition2.AudioListener;
import com.belviren.client.recognition2.AudioRequest;
import com.belviren.client.recognition2.AudioStream;
import com.belviren.client.recognition2.DeviceInfo;
import com.belviren.client.recognition2.ClientInfo;
import com.belviren.client.recognition2.RecordingRegistry;
import com.belviren.client.recognition2.StatsTimer;
import com.belviren.client.recognition2.StreamConfig;
import com.belviren.client.recognition2.StreamProviders;
import com.belviren.client.session.PlatformInfo;
import com.belviren.speech.RecognizerConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends recognition requests to the speech server: each stream is one HTTP POST to
 * &lt;server&gt;/recognize whose query names the request (language, application, audio mode,
 * end-of-speech and result settings, sample rate, device) and whose chunked body is the Speex
 * audio. Reports after a result go through the RecordingRegistry.
 */
public class NetworkAudioEngine implements AudioEngine {
	private final PlatformInfo platformInfo;
	private final StatsTimer stats;
	private final RecordingRegistry registry = new RecordingRegistry();

	/**
	 * Set by configure() and cleared by initialize(); createStream() reads the primary and
	 * secondary addresses from it, so it needs a prior configure() with a non-null value.
	 */
	private StreamProviders providers;
	private StreamConfig streamConfig;
	/**
	 * Both device-info fields are set only by configure() and are kept through initialize();
	 * buildQuery() adds their parameters only when they are non-null.
	 */
	private DeviceInfo deviceInfo;
	private ClientInfo deviceInfo2;

	public NetworkAudioEngine(PlatformInfo platformInfo, StatsTimer stats) {
		this.platformInfo = platformInfo;
		this.stats = stats;
	}

	/** Forgets the server, so the engine is not ready until configured again. */
	@Override
	public synchronized void initialize() {
		providers = null;
		streamConfig = null;
	}

	@Override
	public synchronized boolean isReady() {
		return providers != null && providers.getPrimaryProvider() != null && streamConfig != null;
	}

	@Override
	public synchronized void addListener(AudioListener listener) {
		registry.addListener(listener);
		// The registry gets the current server and device settings right away, and these are null
		// until the first configure().
		registry.initialize(providers, deviceInfo, deviceInfo2);
	}

	@Override
	public synchronized void configure(StreamProviders providers, StreamConfig streamConfig, DeviceInfo audioSink, ClientInfo deviceInfo) {
		this.providers = providers;
		this.streamConfig = streamConfig;
		this.deviceInfo = audioSink;
		this.deviceInfo2 = deviceInfo;
		registry.initialize(providers, audioSink, deviceInfo);
	}

	/** Opens the request at once; the stream reports CONNECTING, SENDING, RECEIVING and the result. */
	@Override
	public synchronized AudioStream createStream(AudioRequest request) {
		Url primary = providers.getPrimaryProvider();
		Url secondary = providers.getSecondaryProvider();
		String query = buildQuery(request);
		// The secondary address is used only when present and different from the primary, and
		// HttpAudioStream tries the addresses in order; e.g. a secondary equal to the primary
		// gives a one-entry array.
		String[] urls = secondary == null || secondary.equals(primary)
				? new String[] {primary.spec + "/recognize" + query}
				: new String[] {primary.spec + "/recognize" + query, secondary.spec + "/recognize" + query};
		// Marks the request on the stats timer; the stream itself connects only later, on its
		// first write or start().
		stats.mark("CONN");
		return new HttpAudioStream(urls, streamConfig, platformInfo.getUserAgent());
	}

	private String buildQuery(AudioRequest request) {
		RecognizerConfig c = request.getConfig();
		StringBuilder sb = new StringBuilder("?");
		param(sb, "lang", c.getLanguage());
		param(sb, "app", c.getApplicationId());
		param(sb, "mode", String.valueOf(c.getAudioMode()));
		param(sb, "eos", String.valueOf(c.isEndOfSpeechDetection()));
		param(sb, "eosTimeout", String.valueOf(c.getEndOfSpeechTimeout()));
		param(sb, "timeout", String.valueOf(c.getTimeout()));
		param(sb, "caps", String.valueOf(c.getCapitalization()));
		param(sb, "hint", c.getRecognitionHint());
		param(sb, "maxAlt", String.valueOf(c.getMaxAlternatives()));
		param(sb, "profanity", String.valueOf(c.isProfanityFilter()));
		param(sb, "codec", "speex");
		param(sb, "rate", String.valueOf(Recorder.SAMPLE_RATE));
		param(sb, "route", AudioRoute.getInstance().getRouteName());
		if (deviceInfo != null) {
			param(sb, "model", deviceInfo.getModel());
			param(sb, "maker", deviceInfo.getManufacturer());
			param(sb, "platform", deviceInfo.getPlatformName());
			param(sb, "build", deviceInfo.getBuildId());
			param(sb, "client", deviceInfo.getClientVersion());
			param(sb, "device", deviceInfo.getDeviceIdOrEmpty());
			param(sb, "netname", deviceInfo.getNetworkName());
		}
		if (deviceInfo2 != null) {
			param(sb, "appKey", deviceInfo2.getDeviceId());
			param(sb, "carrier", deviceInfo2.getNetworkCarrier());
			param(sb, "sdk", deviceInfo2.getPlatform() + "/" + deviceInfo2.getVersion());
		}
		// At least codec is always appended, so the builder always ends in one extra '&', which is
		// cut off here; e.g. "?a=1&b=2&" becomes "?a=1&b=2".
		return sb.substring(0, sb.length() - 1);
	}

	private static void param(StringBuilder sb, String name, String value) {
		// A null value leaves the key out entirely rather than sending the text "null".
		if (value == null) {
			return;
		}
		try {
			// Values are URL-encoded in UTF-8, so "My Phone" goes out as "My+Phone" and an '&'
			// inside a value cannot split the query.
			sb.append(name).append('=').append(URLEncoder.encode(value, "UTF-8")).append('&');
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only wraps the checked
			// exception.
			throw new IllegalStateException(e);
		}
	}
}
