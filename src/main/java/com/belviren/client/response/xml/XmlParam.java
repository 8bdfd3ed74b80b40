package com.belviren.client.response.xml;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A named element with named string values, such as an action and its parameters.
 */
public class XmlParam {
	private final String name;
	protected final Hashtable<String, String> values = new Hashtable<String, String>();

	public XmlParam(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Enumeration getNames() {
		return values.keys();
	}

	public String getValue(String key) {
		return values.get(key);
	}

	@Override
	public String toString() {
		return name + values;
	}
}
