/*
 * Pulls search results out of a response body with Android's XmlPullParser, collecting trimmed
 * item names per ResultType in document order.
 */
package com.belviren.client.results;

import android.util.Xml;

import com.belviren.client.http.HttpResponse;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads a search answer, {@code <SearchResults><Item type="contact|song|playlist">name</Item>...}
 * into lists of names keyed by ResultType. Returns null for a body that is not such a document.
 */
public class ResponseParser {
	public static HashMap parse(HttpResponse response) {
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(new StringReader(response.getText()));
			HashMap<ResultType, ArrayList<String>> results = null;
			for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
				if (ev != XmlPullParser.START_TAG) {
					continue;
				}
				if ("SearchResults".equals(p.getName())) {
					// Items count only after a SearchResults start tag; a later SearchResults tag
					// starts a fresh map, and a body without one returns null.
					results = new HashMap<ResultType, ArrayList<String>>();
				} else if ("Item".equals(p.getName()) && results != null) {
					ResultType type = toType(p.getAttributeValue(null, "type"));
					// nextText() is called even for unknown types, so the parser moves past the
					// item's end tag either way.
					String name = p.nextText();
					if (type != null) {
						ArrayList<String> list = results.get(type);
						if (list == null) {
							list = new ArrayList<String>();
							results.put(type, list);
						}
						// For example two song items " A " and "B" give {TYPE_SONG=[A, B]}.
						list.add(name.trim());
					}
				}
			}
			return results;
		} catch (Exception e) {
			return null;
		}
	}

	private static ResultType toType(String type) {
		if ("contact".equals(type)) {
			return ResultType.TYPE_CONTACT;
		} else if ("song".equals(type)) {
			return ResultType.TYPE_SONG;
		} else if ("playlist".equals(type)) {
			return ResultType.TYPE_PLAYLIST;
		}
		return null;
	}
}
