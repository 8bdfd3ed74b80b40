/*
 * Parses markup text into a Response supplied by the caller, by running MarkupTokenizer over it
 * with a ParserListener that routes events to one handler at a time. Handlers call tagId and
 * attrId in their constructors, so the name-to-id tables handed to the tokenizer hold the ids they
 * compare against. The handler field holds the current handler; findHandler chooses it and reset
 * clears it.
 */
package com.belviren.client.response.xml;

import com.belviren.client.logging.Logger;
import com.belviren.client.markup.MarkupTokenizer;
import com.belviren.client.util.IntMap;
import com.belviren.client.util.IntMapFactory;

import java.util.Vector;

/**
* Generic XML response parser.
*/
public class ResponseParser {
	private static Logger LOG = Logger.getLogger(ResponseParser.class);

	/**
	 * Seeds for the id counters: with the handlers registered here, tags Status through Param get
	 * 51 to 59, and attributes n, v, if and else get 2 to 5.
	 */
	private byte actionIndex = 50;
	private byte paramIndex = 1;

	BaseHandler handler = null;
	Response response = null;
	private final IntMap tagTable = IntMapFactory.create();
	private final IntMap attrTable = IntMapFactory.create();
	Vector handlers = new Vector();

	public ResponseParser() {
		// populate the handlers vector with a bunch of parser objects that
		// know how to do their thing
		registerHandlers();
	}

	BaseHandler findHandler(int tag) {
		BaseHandler ret = null;
		for (int i = 0; i < handlers.size(); i++) {
			BaseHandler handler = (BaseHandler) handlers.elementAt(i);
			if (handler.accepts(tag)) {
				ret = handler;
				break;
			}
		}
		return ret;
	}

	private void setSource(char[] buffer) {
		for (int i = 0; i < handlers.size(); i++) {
			BaseHandler handler = (BaseHandler) handlers.elementAt(i);
			handler.setBuffer(buffer);
		}
	}

	public int tagId(String id) {
		if (tagTable.containsKey(id)) {
			return tagTable.get(id);
		}
		actionIndex++;
		tagTable.put(id, actionIndex);
		return actionIndex;
	}

	public Response parse(String source, Response resultObject) {
		LOG.debug(source);
		response = resultObject;
		// Cleared so that a handler left current by an earlier parse gets no events.
		handler = null;
		try {
			char buffer[] = source.toCharArray();
			setSource(buffer);
			MarkupTokenizer tok = new MarkupTokenizer(buffer, 0, buffer.length, new ParserListener(this), tagTable, attrTable, true, false);
			tok.parse();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LOG.debug(response.toString());
		return response;
	}

	public void registerHandlers() {
		addHandler(new StatusHandler(this));
		addHandler(new ActionHandler(this));
	}

	public void addHandler(BaseHandler handler) {
		handlers.addElement(handler);
	}

	public int attrId(String id) {
		if (attrTable.containsKey(id)) {
			return attrTable.get(id);
		}
		paramIndex++;
		attrTable.put(id, paramIndex);
		return paramIndex;
	}

	public Response getResponse() {
		return response;
	}

	public void reset() {
		handler = null;
	}
}
