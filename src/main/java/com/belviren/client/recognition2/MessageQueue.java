/*
 * A synchronized singly linked FIFO of objects. NotifierThread waits on this object's monitor and
 * drains it.
 */
package com.belviren.client.recognition2;

public class MessageQueue {

	protected QueueNode head;
	protected QueueNode tail;

	// constructor

	public MessageQueue() {}

	// methods

	public synchronized void enqueue(Object messageObj) {
		QueueNode node = new QueueNode(messageObj);
		if (tail == null) {
			head = node;
			tail = node;
		}
		else {
			tail.next = node;
			tail = node;
		}
		// Wakes any thread waiting on this queue's monitor, such as NotifierThread after it finds
		// the queue empty.
		notifyAll();
	}

	public synchronized boolean isEmpty() {
		return (head == null);
	}

	/**
	 * Returns null when the queue is empty, and never blocks. When the last node is taken, both
	 * ends are reset.
	 */
	public synchronized Object dequeue() {
		Object messageObj = null;
		if (head != null) {
			messageObj = head.value;
			if (head == tail) {
				head = null;
				tail = null;
			}
			else {
				head = head.next;
			}
		}
		return messageObj;
	}

	// returns true if anything was flushed
	public synchronized boolean clear() {
		boolean flushed = (head != null);
		// let the nodes disappear
		head = null;
		tail = null;
		return flushed;
	}

}
