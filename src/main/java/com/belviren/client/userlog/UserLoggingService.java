package com.belviren.client.userlog;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belviren.client.http.Url;
import com.belviren.client.logging.Logger;
import com.belviren.client.recognition.AppConfig;
import com.belviren.client.response.FetchResponse;

import java.util.Timer;

/**
 * This service is responsible for transmitting the user activity data to the
 * server. The transmission does not start right away. The user data is initially cached,
 * then the post executed on a different thread
 * If enough data is accumulated (the user session log is large), then the
 * transmission is run immediately.
 */
public class UserLoggingService extends Service
{
  final static Logger logger = Logger.getLogger(UserLoggingService.class, "VLG_UAL:");

  Timer timer;
  volatile FetchResponse userLogCall;
  volatile FetchResponse eventLogCall;


  /** posts the pending user log and event log to the server */
  final void transmitLogs()
  {
    logger.debug("transmitting user activity data");
    // Cleared first so a log with nothing to send counts as done for stopIfIdle; each field is set
    // only once its post is scheduled.
    userLogCall = null;
    eventLogCall = null;

    // user log call
    String data = UserLogManager.getInstance().flush();
    if (data != null && data.length() > 0)
    {

      Url url = AppConfig.getUserLogUrl();
      FetchResponse call =
        FetchResponse.create("ActivityLog",
                           new UserLogResponseListener(this),
                           url,
                           data);
      call.setBackground(true);
      call.schedule(50, false, false);
      userLogCall = call;
    }

    // event log call
    data = EventLogManager.getInstance().flush();
    if (data != null && data.length() > 0)
    {

      Url url = AppConfig.getEventLogUrl();
      FetchResponse call =
        FetchResponse.create("EventLog",
                           new UserLogResponseListener(this),
                           url,
                           data);
      call.setBackground(true);
      call.schedule(50, false, false);
      eventLogCall = call;
    }
  }

  /**
   * Stops only when no delay is pending and both posts have been answered; the response listener
   * calls this after each reply.
   */
  final synchronized void stopIfIdle()
  {
    if (timer == null && userLogCall == null && eventLogCall == null)
    {
      stopSelf();
    }
  }


  /**
   * @see Service#onBind(Intent)
   */
  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }


  /**
   * @see Service#onCreate()
   */
  @Override
  public void onCreate()
  {
    super.onCreate();
  }


  /**
   * Called when the service is started.
   */
  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    logger.debug("onStartCommand()");

    // intent can be null if we're recovering from a service crash/restart
    boolean skip = (intent != null) ?
      intent.getBooleanExtra("com.belviren.client.userlogging.skipInitialDelay", false) : false;

    // The response listener locks the service too, so the timer and call fields change together.
    synchronized (this)
    {
      if (timer == null)
      {
        if (skip)
        {
          transmitLogs();
        }
        else
        {
          // First start waits 4 * 60 * 1000 = 240000 ms, four minutes, so more data builds up
          // before one post.
          timer = new Timer();
          timer.schedule(new InitialDelayTask(this), 4 * 60 * 1000);
        }
      }
      else if (skip)
      {
        // A start that skips the delay while one is pending cancels it and sends now; a plain
        // start with a timer running changes nothing.
        timer.cancel();
        timer = null;
        transmitLogs();
      }
    }
    // START_STICKY lets the system restart the service after it is killed, which is why the intent
    // above may be null.
    return Service.START_STICKY;
  }

}
