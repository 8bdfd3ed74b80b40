/*
 * Renders input statistics for one field id as a single self-closing field XML element, with the
 * id escaped and each counter written as a decimal attribute.
 */
package com.belviren.client.userlog;

import com.belviren.client.util.XmlEscaper;

class FieldEntry
{
  private String fieldId;
  private int fixInvokeCount;
  private int fixAcceptCount;
  private int clearCount;
  private int keyCount;
  private int charDeleteCount;
  private int charRecsCount;

  String toXml()
  {
    StringBuffer sb = new StringBuffer();
    // Counters that were never assigned print as 0, and the attributes always appear in this fixed
    // order.
    sb.append(
      "<field " +
      "field-id=\"" + XmlEscaper.escape(fieldId) + "\" " +
      "fix-invoke-count=\"" + fixInvokeCount + "\" " +
      "fix-accept-count=\"" + fixAcceptCount + "\" " +
      "clear-count=\"" + clearCount + "\" " +
      "key-count=\"" + keyCount + "\" " +
      "char-delete-count=\"" + charDeleteCount + "\" " +
      "char-recs-count=\"" + charRecsCount + "\"" +
      "/>"
      );
    return sb.toString();
  }
}
