/*
 * Builds an ActionList from an ActionList element and its Action and Param children. startElement
 * creates the list, each Action and the pending parameter. endElement attaches each finished Param
 * to its Action, each Action to the list, and finally the list to the parser's response. Param
 * text is read from the char buffer that the parser gives every handler through setBuffer before
 * tokenizing. Ending ActionList resets the parser, so the next top-level element picks its handler
 * anew.
 */
package com.belviren.client.response.xml;

import com.belviren.client.markup.AttributeList;
import com.belviren.client.markup.MarkupTokenizer;
import com.belviren.client.parse.ParseResult;
import com.belviren.client.parse.ResultList;

public class ActionHandler extends BaseHandler {
	char[] buffer = null;
	ActionList list = null;
	Action action = null;
	ResultList results = null;

	private final int actionListTag;
	private final int actionTag;
	private final int paramTag;
	private final int nameAttr;
	private final int valueAttr;
	private final int ifAttr;
	private final int elseAttr;

	public ActionHandler(ResponseParser p) {
		super(p);
		actionListTag = p.tagId("ActionList");
		actionTag = p.tagId("Action");
		paramTag = p.tagId("Param");
		nameAttr = p.attrId("n");
		valueAttr = p.attrId("v");
		ifAttr = p.attrId("if");
		elseAttr = p.attrId("else");
	}

	/**
	 * Notice the end of an element
	 */
	@Override
	public void endElement(int tagId, int pos) {
		if (paramTag == tagId) {
			String value = paramValue;
			if (value == null) {
				// no "v" attribute: use the element's text, trimmed of whitespace
				int s = paramIndex;
				while (s < pos && (buffer[s] == ' ' || buffer[s] == '\t' || buffer[s] == '\r' || buffer[s] == '\n')) {
					s++;
				}
				while (pos > s && (buffer[pos - 1] == ' ' || buffer[pos - 1] == '\t' || buffer[pos - 1] == '\r' || buffer[pos - 1] == '\n')) {
					pos--;
				}
				value = pos > s ? MarkupTokenizer.decodeString(buffer, s, pos - s, false) : "";
			}
			action.add(paramName, value, results);
		} else if (actionListTag == tagId) {
			parser.getResponse().setActions(list);
			parser.reset();
		} else if (actionTag == tagId) {
			list.add(action);
		}
	}

	String paramName;
	String paramValue;
	int paramIndex;

	/**
	 * Start of a tag
	 */
	@Override
	public void startElement(int tagId, AttributeList attrs, char[] ch, int start) {
		if (actionListTag == tagId) {
			list = new ActionList();
			Response response = parser.getResponse();
			// results stays null unless the response is a ParseResult, and it is passed as is to
			// each Action.add.
			if (response instanceof ParseResult) {
				results = ((ParseResult) response).getResult();
			} else {
				results = null;
			}
		} else if (actionTag == tagId) {
			action = new Action(attrs.findValue(nameAttr));
			action.ifCondition = attrs.findValue(ifAttr);
			action.elseCondition = attrs.findValue(elseAttr);
		} else if (paramTag == tagId) {
			String name = attrs.findValue(nameAttr);
			String value = attrs.findValue(valueAttr);
			paramName = name;
			paramValue = value;
			paramIndex = start;
		}
	}

	/**
	 * Does this handler accept this tag?
	 */
	@Override
	public boolean accepts(int tagId) {
		return actionListTag == tagId;
	}

	@Override
	public void setBuffer(char[] ch) {
		buffer = ch;
	}
}
