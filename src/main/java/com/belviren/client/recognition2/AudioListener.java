package com.belviren.client.recognition2;

import com.belviren.client.util.XmlEscaper;

import java.util.Vector;

/**
 * A report about one recognition sent after its result, such as its timing figures:
 * {@code <Report type="timing" id="utterance id"><Param n="BOR" v="..."/>...</Report>}.
 */
public class AudioListener {
	public static final String TYPE_TIMING = "timing";

	private final String id;
	private final String type;
	private final Vector<String[]> params = new Vector<String[]>();

	public AudioListener(String id, String type) {
		this.id = id;
		this.type = type;
	}

	public void addParam(String name, String value) {
		params.addElement(new String[] {name, value});
	}

	public String toXml() {
		StringBuffer sb = new StringBuffer();
		sb.append("<Report type=\"").append(type).append("\" id=\"").append(XmlEscaper.escape(String.valueOf(id))).append("\">");
		for (int i = 0; i < params.size(); i++) {
			String[] p = params.elementAt(i);
			sb.append("<Param n=\"").append(XmlEscaper.escape(p[0])).append("\" v=\"").append(XmlEscaper.escape(p[1])).append("\"/>");
		}
		sb.append("</Report>");
		return sb.toString();
	}
}
