/*
 * Base for the handlers that ResponseParser routes markup events to. It holds the parser, ignores
 * document, text and buffer events by default, and leaves accepts and the element events to
 * subclasses.
 */
package com.belviren.client.response.xml;

import com.belviren.client.markup.MarkupHandler;

public abstract class BaseHandler implements MarkupHandler {
	protected ResponseParser parser = null;

	public BaseHandler(ResponseParser parser) {
		this.parser = parser;
	}

	/**
	 * Start of the document
	 */
	@Override
	public void startDocument() {
	}

	@Override
	public void characters(char[] ch) {
	}

	public abstract boolean accepts(int tagId);

	public void setBuffer(char[] ch) {
	}

	@Override
	public void endDocument() {
	}
}
