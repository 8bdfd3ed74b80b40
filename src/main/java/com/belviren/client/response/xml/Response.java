/*
 * Collects what a parse produced: StatusHandler appends one ResponseMessage per Status, Warning or
 * Error element, and ActionHandler sets the ActionList. hasWarning and hasError test for codes 2
 * and 3, the codes StatusHandler gives to Warning and Error.
 */
package com.belviren.client.response.xml;

import java.util.Vector;

public class Response {
	protected boolean hasStatus;
	protected Vector messages; /* all the message tags */
	protected ActionList actions; /* all the actions to take */

	public Response() {
		hasStatus = false;
		messages = new Vector();
	}

	public void setActions(ActionList actions) {
		this.actions = actions;
	}

	public void addMessage(ResponseMessage message) {
		messages.addElement(message);
	}

	/* convenience functions for messages and actions */
	public boolean hasCode(int code) {
		boolean ret = false;
		// A linear scan that stops at the first message with the code; with no messages the result
		// is false.
		if (messages.size() > 0) {
			for (int i = 0; i < messages.size(); i++) {
				if (((ResponseMessage) messages.elementAt(i)).getCode() == code) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	public boolean hasWarning() {
		return this.hasCode(2);
	}

	public boolean hasError() {
		return this.hasCode(3);
	}

	public boolean hasActions() {
		// actions stays null until setActions runs, so a response without an ActionList has no
		// actions.
		return actions != null && actions.count() > 0;
	}

	public ActionList getActions() {
		return this.actions;
	}

	public boolean hasMessages() {
		return messages.size() > 0;
	}

	public ResponseMessage getFirstMessage() {
		return messages.size() > 0 ? (ResponseMessage) messages.elementAt(0) : null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Each message goes on its own line, followed by the actions or a placeholder.
		if (getFirstMessage() != null) {
			for (int i = 0; i < messages.size(); i++) {
				sb.append(((ResponseMessage) messages.elementAt(i)).toString()).append("\n");
			}
		} else {
			sb.append("<no message>");
		}

		sb.append("\n");

		if (actions != null) {
			sb.append(actions.toString());
		} else {
			sb.append("<no actions>");
		}

		return sb.toString();
	}
}
