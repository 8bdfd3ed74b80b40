package com.belviren.client;

import android.os.Handler;
import android.os.Looper;

import com.belviren.callbacks.ServiceError;
import com.belviren.callbacks.ServiceListener;
import com.belviren.client.logging.Logger;
import com.belviren.client.phrasespotter.PhraseListener;
import com.belviren.client.phrasespotter.PhraseSpotterRecorder;
import com.belviren.client.phrasespotter.SensoryJNI;

/*
 * Receives spotted phrases and passes them on to a listener.
 */
public class PhraseSpotter implements PhraseListener
{
    private static Logger log = Logger.getLogger(PhraseSpotter.class);

    // handler for sending messages back
    PhraseHandler callbackHandler;
    
    // JNI implementation to access Sensory libraries
    private SensoryJNI jni;
    
    // calls into the JNI
    private PhraseSpotterRecorder spotter;
    
    // listener for notifications on errors and phrase spotted events
    ServiceListener listener;
    
    private Handler handler;
    
    // flag indicating the class has been stopped
    private boolean stopped;
    
    /**
     * Starts listening for the wake phrase. The listener hears, on the main thread, that it is
     * ready (or the audio error when the microphone cannot be opened) and then each phrase
     * spotted, until reset().
     */
    public PhraseSpotter(ServiceListener listener)
    {
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        this.callbackHandler = new PhraseHandler(this, Looper.getMainLooper());
        this.jni = new SensoryJNI();
        this.spotter = new PhraseSpotterRecorder();
        if (this.spotter.startRecording(this.jni, this))
        {
            this.callbackHandler.obtainMessage(1).sendToTarget();
        }
        else
        {
            this.callbackHandler.obtainMessage(3, new Object[] {ServiceError.ERROR_AUDIO, "Cannot open the microphone"}).sendToTarget();
        }
    }

    /**
     * Called to flush all resources
     */
    public void reset()
    {
        this.jni = null;
        
        if(this.spotter != null)
        {
            // Recording is stopped before the reference is dropped; once spotter is null it can no
            // longer be stopped.
            this.spotter.stopRecording();
            this.spotter = null;
        }
        this.listener = null;
        this.callbackHandler = null;
        this.handler = null;
        // Nothing here sets stopped back to false.
        this.stopped = true;
    }

    @Override
    public void onPhraseSpotted(String label)
    {
    	log.info("onPhraseSpotted");
    	// Requires callbackHandler to be set, and reset() clears it. The label is handed to that
    	// handler's thread instead of calling the listener here.
    	this.callbackHandler.sendPhrase(label);
    }
}
