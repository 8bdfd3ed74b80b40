package com.belviren.client.response.xml;

import com.belviren.client.parse.ResultList;

/**
 * One action of a response's ActionList, with its conditions and parameters.
 */
public class Action extends XmlParam {
	public String ifCondition;
	public String elseCondition;

	public Action(String name) {
		super(name);
	}

	/**
	 * Adds a parameter. A parameter without a value takes the recognized text of the results, or
	 * "" when there are none.
	 */
	public void add(String name, String value, ResultList results) {
		if (name == null) {
			return;
		}
		if (value == null) {
			value = results != null ? results.getText().toString() : "";
		}
		values.put(name, value);
	}
}
