package com.belviren.client.recognition;

import com.belviren.client.recognition2.AudioRequest;

/**
 * Interface that defines a recognition target.
 */
public interface RecognitionTarget extends StateListener{
        /**
         * @return the audio request stream
         */
        public AudioRequest getTarget();
	
}
