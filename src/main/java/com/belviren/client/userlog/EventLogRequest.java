/*
 * Builds the event log upload body: an EventLogRequest root wrapping a ReqEvents element that
 * holds each stored RequestEvent's own XML in Vector index order.
 */
package com.belviren.client.userlog;

import com.belviren.client.logging.Logger;
import com.belviren.client.event.RequestEvent;

import java.util.Vector;

public class EventLogRequest
{
  private static final Logger logger = Logger.getLogger(EventLogRequest.class);
  private Vector events;

  public EventLogRequest()
  {
    events = new Vector();
  }

  public String toXml()
  {
    logger.debug("** generate XML");

    StringBuffer document = new StringBuffer();
    document.append("<EventLogRequest>");
    document.append("<ReqEvents>");
    // The raw Vector is cast only to iterate it; an empty Vector still yields both wrapper
    // elements.
    for (RequestEvent re : (Vector<RequestEvent>)events)
    {
      document.append(re.toXml());
    }
    document.append("</ReqEvents>");
    document.append("</EventLogRequest>");

    return document.toString();
  }
}
