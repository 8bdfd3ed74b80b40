/*
 * Callbacks for markup events: document start and end, element start and end, and text chunks.
 */
package com.belviren.client.markup;

public interface MarkupHandler {

    void startDocument();

    void startElement(int tag, AttributeList attributes, char[] text, int textOffset);

    void endElement(int tag, int textOffset);

    void characters(char[] text);

    void endDocument();

}
