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
    // Clears the timer before sending so stopIfIdle can stop the service later.
    service.timer.cancel();
    service.timer = null;

    service.transmitLogs();
  }
}
