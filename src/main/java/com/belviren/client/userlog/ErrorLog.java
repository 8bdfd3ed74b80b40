package com.belviren.client.userlog;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The errors counted since the last upload, by message id, and their user-log document:
 * {@code <UserLog><errors><error msg-id=".." count=".."/>...</errors></UserLog>}.
 */
class ErrorLog
{
  private final Hashtable<String, ErrorEntry> entries = new Hashtable<String, ErrorEntry>();
  private final Vector<ErrorEntry> order = new Vector<ErrorEntry>();
  private boolean finished;

  synchronized ErrorEntry getEntry(String msgId)
  {
    ErrorEntry entry = entries.get(msgId);
    if (entry == null)
    {
      entry = new ErrorEntry(msgId);
      entries.put(msgId, entry);
      order.addElement(entry);
    }
    return entry;
  }

  synchronized int size()
  {
    return order.size();
  }

  /** Closes the log; it is only read after this. */
  synchronized void finish()
  {
    finished = true;
  }

  /** The document, or "" when no error was counted. */
  synchronized String toXml()
  {
    if (order.isEmpty())
    {
      return "";
    }
    StringBuffer sb = new StringBuffer("<UserLog><errors>");
    for (Enumeration<ErrorEntry> e = order.elements(); e.hasMoreElements();)
    {
      sb.append(e.nextElement().toXml());
    }
    sb.append("</errors></UserLog>");
    return sb.toString();
  }
}
