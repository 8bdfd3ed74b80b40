package com.belviren.client.userlog;

import java.util.TimerTask;

class InitialDelayTask extends TimerTask
{
  final UserLoggingService service;

  InitialDelayTask(final UserLoggingService service)
  {
    this.service = service;
  }

  @Override
  public void run()
  {
    // Clears the timer before sending so stopIfIdle can stop the service later. Under the service's
    // lock, as onStartCommand holds it: a skip-delay start that came first has sent already.
    synchronized (service)
    {
      if (service.timer == null)
        return;
      service.timer.cancel();
      service.timer = null;

      service.transmitLogs();
    }
  }
}
