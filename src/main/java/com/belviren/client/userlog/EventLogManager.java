/*
 * Holds one lazily created shared EventLogRequest and returns its XML on flush.
 */
package com.belviren.client.userlog;

import com.belviren.client.logging.Logger;

public class EventLogManager
{
  // singleton
  protected static EventLogManager instance;
  private final Logger logger = Logger.getLogger(EventLogManager.class);

  private EventLogRequest log;

  private EventLogManager()
  {
    log = new EventLogRequest();
  }

  public static synchronized EventLogManager getInstance()
  {
    if (instance == null)
    {
      instance = new EventLogManager();
    }
    return instance;
  }

  public synchronized String flush()
  {
    String data = log.toXml();
    // Swapping in an empty request right after serializing means the next flush starts from an
    // empty request.
    log = new EventLogRequest();
    return data;
  }
}
