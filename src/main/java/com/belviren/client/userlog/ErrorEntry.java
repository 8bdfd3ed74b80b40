/*
 * Counts the occurrences of one error message id and renders that count as a single error XML
 * element with the id escaped.
 */
package com.belviren.client.userlog;

import com.belviren.client.util.XmlEscaper;

class ErrorEntry
{
  private String msgId;
  private int count;

  ErrorEntry(String id)
  {
    msgId = id;
  }

  void increment()
  {
    count++;
  }

  String toXml()
  {
    return "<error msg-id=\"" + XmlEscaper.escape(msgId) + "\" count=\"" + count + "\"/>";
  }

  String getMsgId()
  {
    return msgId;
  }
}
