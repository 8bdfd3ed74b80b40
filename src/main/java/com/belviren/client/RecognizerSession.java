package com.belviren.client;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belviren.client.parse.ParseResult;
import com.belviren.client.parse.ResultList;
import com.belviren.client.recognition.RecognizerController;
import com.belviren.client.recognition.ResultListener;
import com.belviren.client.recognition2.AudioRequest;
import com.belviren.client.response.xml.ResponseMessage;
import com.belviren.speech.ErrorCode;
import com.belviren.speech.Recognizer;
import com.belviren.speech.RecognizerConfig;
import com.belviren.speech.RecognizerListener;
import com.belviren.speech.RecognizerState;
import com.belviren.speech.RecognizerWarning;

/**
 * The Recognizer the factory hands out. Start, stop and cancel run on this worker thread against
 * the RecognizerController, whose recognition target this is; the controller's states and
 * results are turned into RecognizerListener events, delivered on the main looper.
 */
public class RecognizerSession implements Recognizer, ResultListener
{
	final RecognizerController recognizer;
	volatile EventHandler eventHandler;
	volatile RecognizerListener listener;

	private final HandlerThread thread;
	private final Handler worker;
	private volatile AudioRequest request;
	private RecognizerState lastState;

	public RecognizerSession(RecognizerController recognizer)
	{
		this.recognizer = recognizer;
		this.thread = new HandlerThread("SRWorker");
		this.thread.start();
		this.worker = new Handler(thread.getLooper());
		this.eventHandler = new EventHandler(this, Looper.getMainLooper());
		recognizer.setRecognitionTarget(this);
	}

	@Override
	public void start(RecognizerConfig config, RecognizerListener listener)
	{
		synchronized (this)
		{
			this.request = new AudioRequest(config);
			this.listener = listener;
			this.lastState = null;
		}
		worker.post(new ReadyRunnable(this));
	}

	@Override
	public void stop()
	{
		worker.post(new StopRunnable(this));
	}

	/** Ends the recognition; its listener hears nothing more. */
	@Override
	public void cancel()
	{
		this.listener = null;
		worker.post(new CancelRunnable(this));
	}

	/** Ends the worker thread. */
	public void release()
	{
		this.listener = null;
		thread.quit();
	}

	@Override
	public AudioRequest getTarget()
	{
		return request;
	}

	private synchronized void sendState(RecognizerState state)
	{
		if (state != lastState)
		{
			lastState = state;
			eventHandler.sendStatus(state);
		}
	}

	/**
	 * Controller states: 100 the recorder starts, 101 recording, 103 recorded and 104 awaiting the
	 * answer, 114 a volume reading; errors come with type 4.
	 */
	@Override
	public void onStateChanged(RecognizerController rc, int state, int type, String extra)
	{
		switch (state)
		{
		case 100:
			sendState(RecognizerState.CONNECTING);
			return;
		case 101:
			sendState(RecognizerState.LISTENING);
			return;
		case 103:
		case 104:
			sendState(RecognizerState.THINKING);
			return;
		case 114:
			try
			{
				eventHandler.sendProgress(Float.parseFloat(extra));
			}
			catch (RuntimeException e)
			{
				// no reading
			}
			return;
		default:
			break;
		}
		if (type != 4)
		{
			return;
		}
		ErrorCode code;
		switch (state)
		{
		case 106:
			code = ErrorCode.ERROR_NETWORK;
			break;
		case 107:
			code = ErrorCode.ERROR_NETWORK_TIMEOUT;
			break;
		case 108:
			code = ErrorCode.ERROR_AUDIO;
			break;
		case 109:
			code = ErrorCode.ERROR_SPEECH_TIMEOUT;
			break;
		case 113:
			code = ErrorCode.ERROR_RECOGNIZER_BUSY;
			break;
		default:
			code = ErrorCode.ERROR_CLIENT;
			break;
		}
		eventHandler.sendFailure(code, extra);
	}

	@Override
	public boolean onResultEvent(RecognizerController rc, ResultList results)
	{
		return false;
	}

	/**
	 * A server error fails the recognition; a warning is passed on. A final result with words is
	 * the transcript, one without words is no match. Partial results are not passed on.
	 */
	@Override
	public void onResultDelivered(RecognizerController rc, ParseResult result)
	{
		ResponseMessage message = result.getFirstMessage();
		if (result.hasError())
		{
			eventHandler.sendFailure(ErrorCode.ERROR_SERVER, message == null ? null : message.getFullMessage());
			return;
		}
		if (result.hasWarning())
		{
			eventHandler.sendError(RecognizerWarning.WARNING_SERVER, message == null ? null : message.getFullMessage());
		}
		if (result.isPartial())
		{
			return;
		}
		sendState(RecognizerState.IDLE);
		if (result.hasResult())
		{
			eventHandler.sendResult(new ServiceResponse(result));
		}
		else
		{
			eventHandler.sendFailure(ErrorCode.ERROR_NO_MATCH, "No match");
		}
	}
}
