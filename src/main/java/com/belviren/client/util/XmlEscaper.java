/*
 * Escapes text for XML by replacing the five predefined entity characters and dropping every
 * character with code 31 or below, tab and newline included, so "a<b\n" becomes "a&lt;b".
 */
package com.belviren.client.util;

public class XmlEscaper 
{
    public static String escape(String s) {
		String result = null;

		if (s == null) {
			result = null;
		}
		else {
			// The length is only a starting capacity, and the buffer grows when entities are
			// added.
			StringBuffer buf = new StringBuffer(s.length());
            escapeInto(s, buf);
            result = buf.toString();
		}

		return result;
	}
    
    public static void escapeInto(String s, StringBuffer buf) {
		
        // A null input appends nothing, while escape returns null for it.
        if (s != null) {
			for (int i=0; i<s.length(); i++) {
				char c = s.charAt(i);
				
				if (c == '"') {
					buf.append("&quot;");
				}
				else if (c == '\'') {
					buf.append("&apos;");
				}
				else if (c == '&') {
					buf.append("&amp;");
				}
				else if (c == '<') {
					buf.append("&lt;");
				}
				else if (c == '>') {
					buf.append("&gt;");
				}
				else if (c > 31) {
					buf.append(c);
				}
				else {
					// Do nothing, since we don't want control characters 
				    // screwing our XML to hell.
				}
			}
		}
	}
}
