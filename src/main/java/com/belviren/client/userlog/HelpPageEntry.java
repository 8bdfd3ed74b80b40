/*
 * Renders a help page's usage count as one help-page XML element, escaping the page id.
 */
package com.belviren.client.userlog;

import com.belviren.client.util.XmlEscaper;

// Usage count of a help page
class HelpPageEntry
{
  private String pageId;
  private int count;

  String toXml()
  {
    return "<help-page " +
      "page-id=\"" + XmlEscaper.escape(pageId) + "\" " +
      "count=\"" + count + "\"" +
      "/>";
  }
}
