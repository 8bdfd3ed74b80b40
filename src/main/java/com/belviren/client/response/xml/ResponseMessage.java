/*
 * Holds one status message; code starts at -1 and the text fields start empty.
 */
package com.belviren.client.response.xml;

public class ResponseMessage {
	private int code = -1;
	private String title = "";
	private String type = "";
	private String message = "";
	private String details = "";

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The separator is added only for a non-empty message: title "Failed" with message "" gives
	 * "Failed", and with message "disk" gives "Failed: disk".
	 */
	public String getFullMessage() {
		String result = title;
		if (message != null && message.length() > 0) {
			result += ": " + message;
		}
		return result;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDetails() {
		return details;
	}

	/**
	 * Unlike getFullMessage, always adds the colon and the type, e.g. "Failed: disk(E1)".
	 */
	public String describe() {
		return title + ": " + message + "(" + type + ")";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return describe();
	}
}
