/*
 * Forwards every tokenizer event to the parser's current handler, and drops events while none is
 * set.
 */
package com.belviren.client.response.xml;

import com.belviren.client.markup.AttributeList;
import com.belviren.client.markup.MarkupHandler;

class ParserListener implements MarkupHandler {
	final ResponseParser parser;

	ParserListener(ResponseParser parser) {
		this.parser = parser;
	}

	@Override
	public void startDocument() {
		if (parser.handler != null) {
			parser.handler.startDocument();
		}
	}

	@Override
	public void endElement(int tagId, int start) {
		if (parser.handler != null) {
			parser.handler.endElement(tagId, start);
		}
	}

	@Override
	public void startElement(int tagId, AttributeList attrs, char[] data, int start) {
		// With no current handler, the first registered handler that accepts this tag becomes
		// current and gets all events until it calls parser.reset. Tags that no handler accepts
		// are skipped until an accepted one starts.
		if (parser.handler == null) {
			parser.handler = parser.findHandler(tagId);
		}
		if (parser.handler != null) {
			parser.handler.startElement(tagId, attrs, data, start);
		}
	}

	@Override
	public void characters(char[] ch) {
		if (parser.handler != null) {
			parser.handler.characters(ch);
		}
	}

	@Override
	public void endDocument() {
		if (parser.handler != null) {
			parser.handler.endDocument();
		}
	}
}
