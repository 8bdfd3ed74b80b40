package com.belviren.client.recognition2;

/**
 * Single consumer of eventQueue. It delivers callbacks in enqueue order, off the recorder, timer
 * and network threads.
 */
class NotifierThread extends Thread {
	final RecognitionManager owner;
	boolean stopped = false;

	public NotifierThread(RecognitionManager owner) {
		super("SRNotifier");
		this.owner = owner;
	}

	/**
	 * Needs a non-null eventQueue, so release() calls it before dropping the queue.
	 */
	public void destroy() {
		stopped = true;
		// wake us up
		synchronized (owner.eventQueue) {
			owner.eventQueue.notifyAll();
		}
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				// wait for input
				synchronized (owner.eventQueue) {
					// The check and the wait happen under the same monitor enqueue notifies on, so
					// a message cannot slip in between them unseen.
					if (!stopped && owner.eventQueue.isEmpty()) {
						owner.eventQueue.wait();
					}
				}
			} catch (InterruptedException ignored) {
			}

			// got some input
			while (!stopped){
				// Drains every queued event before waiting again.
				RecognitionEvent message = (RecognitionEvent) owner.eventQueue.dequeue();
				if (message == null) {
					break;
				}

				// Recorder commands go back to the recorder and never reach the listener.
				if (message.type == RecognitionListener.EVENT_RECORD) {
					RecognitionManager.LOG.debug("notify recorder: " + message.payload);
					owner.recorder.processQueued((Integer) message.payload);
					continue;
				}
				// An event of an earlier recognition, such as the ABORTED of a cancelled one, would
				// otherwise reach the flow of the one that has started since. The check and the call
				// hold the listener's lock, which RecognizerController.startRecognition holds while a
				// new recognition starts, so an event checked before that start is delivered before it.
				RecognitionListener current = owner.listener;
				if (current == null) {
					continue;
				}
				synchronized (current) {
					if (message.sequence == owner.sequence){
						RecognitionManager.LOG.debug("Notify " + RecognitionManager.describeState(message.type));
						// Listener exceptions are logged so this thread keeps running.
						try {
							current.onEvent(message.type, message.payload);
							RecognitionManager.LOG.debug("Returned from Notify " + RecognitionManager.describeState(message.type));
						} catch (Exception ex){
							ex.printStackTrace();
							RecognitionManager.LOG.info("Notify " + RecognitionManager.describeState(message.type) + " " + ex);
						}
					}
				}
			}
		}
	}
}
