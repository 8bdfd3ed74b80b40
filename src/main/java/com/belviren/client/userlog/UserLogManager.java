/*
 * Collects error occurrences into a shared ErrorLog keyed by code and parameter, and starts
 * UserLoggingService after each one so the batch gets uploaded. The service later calls flush,
 * which finishes the log, takes its XML and swaps in an empty log; both public methods lock the
 * singleton.
 */
package com.belviren.client.userlog;

import android.content.Context;
import android.content.Intent;

import com.belviren.client.app.AppContext;
import com.belviren.client.logging.Logger;
import com.belviren.client.session.SessionInfo;

public class UserLogManager
{
  private final Logger logger = Logger.getLogger(UserLogManager.class);

  // singleton
  protected static UserLogManager instance;

  private int count;
  private ErrorLog entries;

  private UserLogManager()
  {
    count = 0;
    entries = new ErrorLog();
  }

  public static synchronized UserLogManager getInstance()
  {
    if (instance == null)
    {
      instance = new UserLogManager();
    }
    return instance;
  }

  private synchronized void startUploadService()
  {
    Context c = getContext();
    if (c != null)
    {
      Intent i = new Intent(c, UserLoggingService.class);

      // Once the log holds 51 or more entries, the extra asks the service to transmit at once
      // instead of waiting out its delay.
      if (entries.size() > 50)
      {
        logger.debug("user logging: max data size reached");
        i.putExtra("com.belviren.client.userlogging.skipInitialDelay", true);
        c.startService(i);
      }
      else
      {
        c.startService(i);
      }
    }
  }

  private Context getContext()
  {
    return (Context)AppContext.getInstance().getContext();
  }

  // method invoked from client code to log errors. They will be uploaded immediately or after a given delay
  public synchronized void logError(String code, String parameter)
  {
    // For example, code REC106 with parameter x gives the id "REC106:x" before any session suffix
    // is added.
    String msgId = code + ":" + parameter;

    if ("REC106".equals(code) || "REC107".equals(code))
    {
      // these errors also carry the current session's detail
      try
      {
        // If reading the suffix throws, the exception is swallowed and the id stays without it.
        msgId += SessionInfo.getInstance().getLogSuffix();
      }
      catch (Exception ex) {}
    }

    entries
      .getEntry(msgId)
      .increment();
    startUploadService();
    logger.debug("user logging: error " + msgId);
  }

  // method invoked from UserLoggingService to create the XML log
  public synchronized String flush()
  {
    entries.finish();

    String data = entries.toXml();
    // Replacing the log after serializing sends errors logged later with the next upload.
    entries = new ErrorLog();
    return data;
  }
}
