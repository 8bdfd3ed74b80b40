/*
 * One link in MessageQueue's list; next is null at the tail.
 */
package com.belviren.client.recognition2;

final class QueueNode {
	QueueNode next;
	Object value;

	QueueNode(Object value) {
		this.value = value;
	}
}
