package com.belviren.client.recognition2.network;

import com.belviren.client.logging.Logger;
import com.belviren.client.parse.ParseResult;
import com.belviren.client.parse.Parser;
import com.belviren.client.recognition2.AudioStream;
import com.belviren.client.recognition2.RecognitionListener;
import com.belviren.client.recognition2.StreamConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * One recognition request in flight. From the first audio on, a worker thread connects (trying the next server address
 * when one cannot be reached), streams the audio chunks as they are written, ends the body on
 * start(), reads the answer and reports it, as events on the StreamConfig: EVENT_CONNECTING,
 * EVENT_SENDING, EVENT_RECEIVING through setSampleRate; the parsed result through setFormat;
 * STATE_ERROR_CONNECT or STATE_ERROR_TIMEOUT through setBufferSize. Once muted it reports nothing.
 */
class HttpAudioStream implements AudioStream, Runnable {
	private static final Logger LOG = Logger.getLogger(HttpAudioStream.class);
	private static final byte[] END = new byte[0];

	private final String[] urls;
	private final String userAgent;
	private final LinkedBlockingQueue<byte[]> chunks = new LinkedBlockingQueue<byte[]>();
	private volatile StreamConfig listener;
	private volatile boolean muted;
	private volatile boolean open = true;
	private volatile boolean recording = true;
	private volatile HttpURLConnection connection;
	private volatile long bytesWritten;
	private final long startTime;
	private volatile long duration;
	private Thread worker;

	HttpAudioStream(String[] urls, StreamConfig listener, String userAgent) {
		this.urls = urls;
		this.listener = listener;
		this.userAgent = userAgent;
		this.startTime = System.currentTimeMillis();
	}

	/**
	 * The worker starts with the first audio or the end of it, so that the recognition manager
	 * holds this stream before any event of it arrives.
	 */
	private synchronized void startWorker() {
		if (worker == null) {
			worker = new Thread(this, "SRStream");
			worker.setDaemon(true);
			worker.start();
		}
	}

	@Override
	public void setListener(StreamConfig listener) {
		this.listener = listener;
	}

	/** Drops the request: the connection is closed and no further event is reported. */
	@Override
	public void setMuted(boolean isMuted) {
		muted = true;
		recording = false;
		chunks.offer(END);
		HttpURLConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	/** Ends the audio; the answer is awaited from here on. */
	@Override
	public void start() {
		recording = false;
		chunks.offer(END);
		startWorker();
	}

	@Override
	public void write(byte[] buffer, int offset, int length) {
		if (length <= 0 || !recording) {
			return;
		}
		byte[] copy = new byte[length];
		System.arraycopy(buffer, offset, copy, 0, length);
		bytesWritten += length;
		chunks.offer(copy);
		startWorker();
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	@Override
	public boolean isRecording() {
		return recording;
	}

	@Override
	public long getBytesWritten() {
		return bytesWritten;
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public long getDuration() {
		return duration;
	}

	private void event(int event) {
		if (!muted) {
			listener.setSampleRate(event);
		}
	}

	private OutputStream connect() throws IOException {
		IOException last = null;
		for (String url : urls) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setConnectTimeout(10000);
				c.setReadTimeout(60000);
				c.setDoOutput(true);
				c.setRequestMethod("POST");
				c.setRequestProperty("Content-Type", "audio/x-speex");
				c.setRequestProperty("User-Agent", userAgent);
				c.setChunkedStreamingMode(0);
				OutputStream out = c.getOutputStream();
				connection = c;
				return out;
			} catch (IOException e) {
				LOG.debug("cannot reach " + url + ": " + e);
				last = e;
			}
		}
		throw last;
	}

	@Override
	public void run() {
		int failure = 0;
		ParseResult result = null;
		try {
			event(RecognitionListener.EVENT_CONNECTING);
			OutputStream out = connect();
			event(RecognitionListener.EVENT_SENDING);
			byte[] chunk;
			while ((chunk = chunks.take()) != END) {
				out.write(chunk);
				out.flush();
			}
			if (muted) {
				return;
			}
			out.close();
			event(RecognitionListener.EVENT_RECEIVING);
			int status = connection.getResponseCode();
			if (status != 200) {
				LOG.debug("server answered " + status);
				failure = RecognitionListener.STATE_ERROR_CONNECT;
			} else {
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					body.write(buf, 0, n);
				}
				in.close();
				result = new Parser().parse(body.toString("UTF-8"));
			}
		} catch (SocketTimeoutException e) {
			failure = RecognitionListener.STATE_ERROR_TIMEOUT;
		} catch (IOException e) {
			LOG.debug("request failed: " + e);
			failure = RecognitionListener.STATE_ERROR_CONNECT;
		} catch (InterruptedException e) {
			failure = RecognitionListener.STATE_ERROR_CONNECT;
		} finally {
			duration = System.currentTimeMillis() - startTime;
			// The listener is told while the stream still counts as open, so an abort it triggers
			// stops the recorder.
			if (!muted) {
				if (result != null) {
					listener.setFormat(result);
				} else if (failure != 0) {
					listener.setBufferSize(failure);
				}
			}
			open = false;
			recording = false;
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
