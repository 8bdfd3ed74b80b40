/*
 * Turns each Status, Warning or Error element into a ResponseMessage with code 1, 2 or 3. When
 * that element ends, it adds the message to the parser's response and resets the parser. Message
 * and Code children fill title and type, or, once a Details element has started, message and
 * details.
 */
package com.belviren.client.response.xml;

import com.belviren.client.markup.AttributeList;

public class StatusHandler extends BaseHandler {
	private ResponseMessage last;
	private boolean inDetails;
	private final int statusTag;
	private final int warningTag;
	private final int errorTag;
	private final int messageTag;
	private final int codeTag;
	private final int detailsTag;

	public StatusHandler(ResponseParser p) {
		super(p);
		statusTag = p.tagId("Status");
		warningTag = p.tagId("Warning");
		errorTag = p.tagId("Error");
		messageTag = p.tagId("Message");
		codeTag = p.tagId("Code");
		detailsTag = p.tagId("Details");
	}

	/**
	 * Notice the end of an element
	 */
	@Override
	public void endElement(int tagId, int start) {
		if (statusTag == tagId || warningTag == tagId || errorTag == tagId) {
			parser.getResponse().addMessage(last);
			parser.reset();
		} else if (inDetails && detailsTag == tagId) {
			inDetails = false;
		}
	}

	/**
	 * Start of a tag
	 */
	@Override
	public void startElement(int tagId, AttributeList attrs, char[] data, int start) {
		// The whole data array becomes the value; null data leaves a null value.
		String value = null;
		if (data != null) {
			value = String.valueOf(data);
		}
		if (statusTag == tagId) {
			last = new ResponseMessage();
			last.setCode(1);
		} else if (warningTag == tagId) {
			last = new ResponseMessage();
			last.setCode(2);
		} else if (errorTag == tagId) {
			last = new ResponseMessage();
			last.setCode(3);
		} else if (messageTag == tagId) {
			if (inDetails) {
				last.setMessage(value);
			} else {
				last.setTitle(value);
			}
		} else if (codeTag == tagId) {
			if (inDetails) {
				last.setDetails(value);
			} else {
				last.setType(value);
			}
		} else if (detailsTag == tagId) {
			inDetails = true;
		}
	}

	/**
	 * Does this handler accept this tag?
	 */
	@Override
	public boolean accepts(int tagId) {
		return statusTag == tagId || warningTag == tagId || errorTag == tagId;
	}
}
