package com.belviren.client.recognition;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.scm.session.recorder.Recorder;

import com.belviren.client.app.AppContext;
import com.belviren.client.flow.FlowListener;
import com.belviren.client.flow.FlowStateMachine;
import com.belviren.client.flow.RecognizerFlow;
import com.belviren.client.logging.Logger;
import com.belviren.client.parse.ParseResult;
import com.belviren.client.recognition2.AudioRequest;
import com.belviren.client.recognition2.DeviceInfo;
import com.belviren.client.recognition2.ClientInfo;
import com.belviren.client.recognition2.EndOfSpeechListener;
import com.belviren.client.recognition2.RecognitionManager;
import com.belviren.client.recognition2.StatsTimer;
import com.belviren.client.recognition2.StreamProviders;

import java.util.Vector;

/**
 * Handles state notifications from the RecognitionEngine, and delegates event processing to
 * the currently active RecognitionFlowPolicy.
 *
 */

public class RecognizerController implements EndOfSpeechListener {
	static final Logger LOG = Logger.forClass(RecognizerController.class);
	
	
	/**
	 * Created lazily by getInstance; clearInstance drops it, so the next getInstance builds a
	 * fresh controller with a new engine and flow.
	 */
	private static RecognizerController instance = null;
	/** collection of StateListener objects */
	private final Vector stateListeners = new Vector();

	/** current recognition target view */
	protected RecognitionTarget recognitionTarget = null;

	/** reference to object that processes RecognitionStateEvents */
	protected FlowStateMachine flowPolicy = null;

	protected long lastStartTime = 0;

	private String sessionId = null;
	
	private final RecordingListener flowCallbacks;

	private final RecognitionStateHandler stateHandler;

	private final StatsTimer timingTracker;

	protected final RecognitionManager engine;

	public static synchronized RecognizerController getInstance() {
		if (instance == null) {
			instance = new RecognizerController();
		}
		return instance;
	}
	
	protected RecognizerController() {
		// The callbacks must exist before setFlowPolicy below, because RecognizerFlow is built
		// from getFlowCallbacks().
		this.flowCallbacks = new RecordingListener(this);
		this.stateHandler = new RecognitionStateHandler(this);
		this.timingTracker = new StatsTimer();
		// The engine is given the same timer that startRecognition resets and marks, so both
		// record against one timeline.
		this.engine = new RecognitionManager(this.timingTracker, this);
		setFlowPolicy(new RecognizerFlow(getFlowCallbacks()));
	}

	/**
	 * Returns a readable name for the integer value of the current state. Returns "--UNKNOWN:state--"
	 * for any unrecognized state.
	 */
	public static String stateName(int state) {
		// Known codes are 100 to 114 and 200; any other code yields its own label, e.g. 115 gives
		// "--UNKNOWN:115--".
		String stateName;
		switch (state) {
		case 101:
			stateName = "REC_STATE_LISTENING";
			break;
		case 102:
			stateName = "REC_STATE_CONNECTING";
			break;
		case 103:
			stateName = "REC_STATE_RECORDED";
			break;
		case 104:
			stateName = "REC_STATE_WORKING";
			break;
		case 105:
			stateName = "REC_STATE_ABORTED";
			break;
		case 112:
			stateName = "REC_STATE_RESULT";
			break;
		case 106:
			stateName = "REC_STATE_FAIL_CONNECT";
			break;
		case 108:
			stateName = "REC_STATE_FAIL_OPEN_RECORDER";
			break;
		case 111:
			stateName = "REC_STATE_NO_RESULTS";
			break;
		case 200:
			stateName = "REC_STATE_OTHER";
			break;
		case 113:
			stateName = "REC_STATE_RECOGNIZER_BUSY";
			break;
		case 100:
			stateName = "REC_STATE_RECORD_STARTED";
			break;
		case 114:
			stateName = "REC_STATE_RMS_CHANGED";
			break;
		case 107:
			stateName = "REC_STATE_TIMEOUT";
			break;
		case 110:
			stateName = "REC_STATE_TOO_LONG";
			break;
		case 109:
			stateName = "REC_STATE_TOO_SHORT";
			break;
		default:
			stateName = "--UNKNOWN:" + state + "--";
		}
		return stateName;
	}

	/**
	 * Handle recognition state events from the RecognitionEngine.
	 * Translates Recognition state events into FlowStateMachine events.
	 *
	 *
	 * @param state event that has occurred
	 * @param type notification type, i.e. information, error, etc.
	 * @param extraMessage debugging related extra message about event
	 */
	final void processRecStateEvent(final int state, int type, String extraMessage, final Object data) {
		LOG.debug("processRecStateEvent: state: " + state + ", type: " + type + ", message: " + extraMessage);
                switch(state){

                    case 105:
                        flowPolicy.handleEvent(3843);
                        break;
                    case 101:
			flowPolicy.handleEvent(3847);
                        break;
                    case 103:
			flowPolicy.handleEvent(3848);
                        break;
                    case 112: {
			// A complete ParseResult with no result is sent as 3849, the same flow event as an
			// error. Anything else, including data that is not a ParseResult, is sent as 3850.
			if (! (data instanceof ParseResult) ||
				((ParseResult)data).hasResult() ||
				! ((ParseResult)data).isComplete())
			{
				flowPolicy.handleEvent(3850);
			} else {
				flowPolicy.handleEvent(3849);
			}
			// After any result the flow is forced back to idle, so a new startRecognition is
			// accepted once the result is processed.
			flowPolicy.resetToIdle();
			}
			break;
                    default:
                        // care about most other cases as notifiers, not flow controls
                        if (type == 4 || type == 3) {
				int flow = type == 4 ? 3849 : 3851;
				flowPolicy.handleEvent(flow);
				if (type == 4) {
					AppContext.getInstance().putSetting("REC" + Math.abs(state), extraMessage);
				}
                        }
		}
	}

	
	/** @param result parse result created by server rec results  */
	void notifyResultListeners(ParseResult result) {
		LOG.debug("notifying result listeners");
		// The target is told of every delivered ParseResult, but onResultEvent only fires when
		// hasResult() is true.
		if (recognitionTarget != null) {
			Recorder.finishRecording(result.getLabel());
                        if (recognitionTarget instanceof ResultListener) {
                            ((ResultListener)recognitionTarget).onResultDelivered(this, result);
                        }
                        if (result.hasResult()) {
                            recognitionTarget.onResultEvent(this, result.getResult());
                        }
		}
                if (result.hasResult()) {
                    // The size is read once under the lock, so a listener added during this loop
                    // is not notified until the next result.
                    synchronized(stateListeners) {
                            final int lsize = stateListeners.size();
                            for (int i = 0; i < lsize; i++ ){
                                ((StateListener)stateListeners.elementAt(i)).onResultEvent(
                                                        this,
                                                        result.getResult());
                            }
                    }
                }
                
	}

	public static void clearInstance() {
		instance = null;
	}
	
	/**
	 * Asks the current active engine type to stop any active recognition.
	 *
	 */
	public static void stopActiveRecognition() {
		// This goes through getInstance, so it creates a controller if none exists.
		RecognizerController.getInstance().onEndOfSpeech();
	}
	
	/**
	 * Notify all StateListener objects of the current recognition state.
	 *
	 * @param state current recognition state
	 */
	   
	protected void notifyStateListeners(int state, int type, String extra) {
		LOG.debug("notifying state listeners: " + state);
		if (recognitionTarget != null) {
			recognitionTarget.onStateChanged(this, state, type, extra);
		}
		synchronized (stateListeners) {
			int size = stateListeners.size();
			for ( int i = 0; i < size; i++) {
				((StateListener)stateListeners.elementAt(i)).onStateChanged(
					this,
					state,
					type,
					extra
				);
			}
		}
	}

        /**
         * Set the policy that controls transition from one state to another.
         *
         * @param flowPolicy Policy to use.
         */
        protected synchronized void setFlowPolicy(final FlowStateMachine flowPolicy) {
            // Null is accepted, as reset() does. Until a new policy is set, any method that uses
            // flowPolicy throws NullPointerException.
            if (flowPolicy == null){
                LOG.debug("RecognitionFlowPolicy null");
            }
            this.flowPolicy = flowPolicy;
        }

	/**
	 * Adds a StateListener to the Vector of StateListener objects that will
	 * be notified of state changes.
	 * If the listener is already in the Vector of listeners, then it is not
	 * added for a second time.
	 *
	 * @param listener StateListener to add
	 */
	public void addStateListener(final StateListener listener) {
		LOG.debug("add reco state listener");
		synchronized (stateListeners) {
			// A listener already present, by equals(), is not added twice, so it is notified once
			// per event.
			if (stateListeners.contains(listener) == false) {
				stateListeners.addElement(listener);
			}
		}
	}

	/**
	 * Sets the current RecognitionTarget.
	 *
	 * @param target RecognitionTarget to set as the current view
	 */
	public synchronized void setRecognitionTarget(final RecognitionTarget target) {
		this.recognitionTarget = target;
	}

	public synchronized void startEngine(StreamProviders streams, DeviceInfo deviceInfo, ClientInfo deviceInfo2) {
		this.engine.initialize(streams, deviceInfo, deviceInfo2);		
	}

	protected void onFlowStarting(boolean simulated) {
		
	}


        /**
         * Check to see if a recognition request can be initiated.
         *
         * The request can be initiated if a recognition target view has been set
         * and if the recognition engine isn't busy.
         *
	 *
	 * @return true if a recognition request was initiated
         */
	public boolean startRecognition() {
		LOG.debug("startRecognition");
		boolean started = false;
		Context ctx = (Context) AppContext.getInstance().getContext();
		TelephonyManager tman = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// Failures below are reported to listeners as errors (type 4) and return false. An active
		// call is reported as 108, the recorder-open failure.
		if (tman.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
			notifyStateListeners(108, 4, "Phone in use");
		} else {
			ConnectivityManager connMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
			// Only a fully CONNECTED network passes; a connecting or missing network is reported
			// as 106.
			if (activeNetwork != null && activeNetwork.getDetailedState() == NetworkInfo.DetailedState.CONNECTED) {
				if (! flowPolicy.isIdleOrFailed()) {
					// is listening
					notifyStateListeners(113, 4, "Recognizer is busy");
				} else {
					// The timer restarts before the start check, so the "RSC" mark measures that
					// check from this attempt.
					timingTracker.reset();
					timingTracker.start();
					// passesStartCheck throws IllegalStateException when no target is set, and it
					// propagates out of this method.
					if (passesStartCheck()) {
						this.timingTracker.mark("RSC");
						if (initFlowPolicy()) {
							// The start event is only sent after initFlowPolicy has reset the flow
							// to idle.
							// Under the engine listener's lock, so no event of the recognition
							// before reaches the flow once this one has started.
							synchronized (stateHandler) {
								flowPolicy.handleEvent(3841);
							}
							started = true;
						}						
					} else {
						LOG.debug("failed reco start check, returning");
					}
				}
			} else {
				notifyStateListeners(106, 4, "Network not available");
			}
		}
		return started;
	}

	@Override
	public void onEndOfSpeech() {
		// only an active flow is told about the end of speech
                if (! flowPolicy.isIdleOrFailed()) {
                    flowPolicy.handleEvent(3842);
                }
	}

        /**
         * @return the callbacks for the currently active Recording flow.
         */
        public FlowListener getFlowCallbacks() {
                return flowCallbacks;
        }

	/**
	 * Checks that a recognition target is set and that the engine can take a new request.
	 *
	 * @return true if recognition checks pass
	 */
	protected boolean passesStartCheck() {
		LOG.debug("recoStartCheck");
		if (recognitionTarget == null) {
			LOG.debug("Recognition Target is null, not starting rec");
			throw new IllegalStateException("Invalid state, no recognitionTarget!");
		}
		boolean passed = false;
    		// The check passes only when the engine is ready (isReady() returns true). Otherwise it
    		// is reported as 106 with type 4.
    		if ( ! engine.isReady() ) {
			notifyStateListeners(106, 4,
					"Device network is busy. Please wait a minute and try again.");
		} else {
			passed = true;
		}
    		return passed;
	}

	/** prepare generic state for initiating the next recording sequence */
        protected synchronized boolean initFlowPolicy() {
		boolean proceed = false;
		// lastStartTime is kept as this attempt's start time even when the attempt is refused.
		lastStartTime = System.currentTimeMillis();
		engine.prepareRecording();

                // only proceed if preparing the recording took no longer than a second
                if (System.currentTimeMillis() - lastStartTime <= 1000) {
			proceed = true;
			onFlowStarting(false);
			LOG.debug("initializing flow policy: " + flowPolicy);
			// Resetting here puts the flow in idle before startRecognition sends 3841.
			flowPolicy.resetToIdle();
		}
		return proceed;
        }

        /** Actions to perform when entering start state.
         * Starts recording the audio request of the current recognition target.
         */
        protected void startRecording() {
            this.timingTracker.mark("SR");
            // Called from the flow through RecordingListener; a target must be set or this throws
            // NullPointerException.
            AudioRequest request = recognitionTarget.getTarget();
            engine.startRecording(request, this.stateHandler);
        }

        /** Actions to perform when transitioning from the start recording state.
         * Currently this stops the recorder.
         */
        protected void stopRecording() {
        	engine.stopRecording();
        }
        
        public void reset() {
        	// Abort must come before the policy is cleared, since abortRecognition uses
        	// flowPolicy. For the same reason a second reset() throws until a new policy is set.
        	abortRecognition();
        	setFlowPolicy(null);
        	setRecognitionTarget(null);
		engine.release();
        }
	
        public void abortRecognition() {
        	LOG.debug("ABORTING RECOGNITION");
		this.flowPolicy.resetToIdle();
		this.engine.cancelRecognition();
        }

}
