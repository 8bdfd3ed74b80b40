package app.scm.main.message;

/** Reloads the messages list after the SMS provider reported a change. */
class MessageChangeRunnable implements Runnable {

	final MessageObserver observer;

	MessageChangeRunnable(MessageObserver observer) {
		this.observer = observer;
	}

	@Override
	public void run() {
		observer.message.handler2.sendEmptyMessage(0);
	}
}
