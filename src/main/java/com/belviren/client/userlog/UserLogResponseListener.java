/*
 * Handles completion of the log uploads that UserLoggingService schedules. Under the service's
 * lock, a 200 response or a cancel clears whichever pending call field holds this exact request.
 * The listener then lets the service stop if no timer or call remains. Any other status retries
 * the same request and leaves the fields set.
 */
package com.belviren.client.userlog;

import com.belviren.client.http.HttpListenerAdapter;
import com.belviren.client.http.HttpRequest;
import com.belviren.client.http.HttpResponse;

class UserLogResponseListener extends HttpListenerAdapter
{
  final UserLoggingService service;

  UserLogResponseListener(final UserLoggingService service)
  {
    this.service = service;
  }

  @Override
  public void onComplete(final HttpRequest request, final HttpResponse response)
  {
    synchronized (service)
    {
      if (response.statusCode == 200)
      {
        final String text = response.getText();
        UserLoggingService.logger.debug("server response: " + response.statusCode + " - " + text);

        // Requests are matched by identity, so a request that is no longer the current call leaves
        // both fields untouched.
        if (service.userLogCall == request)
        {
          UserLoggingService.logger.debug("recv user log response");
          service.userLogCall = null;
        }
        if (service.eventLogCall == request)
        {
          UserLoggingService.logger.debug("recv event log response");
          service.eventLogCall = null;
        }

        service.stopIfIdle();
      }
      else
      {
        // The call field still points at this request, so stopIfIdle will not stop the service
        // while the retry is pending.
        request.retry();
      }
    }
  }

  @Override
  public void onCancel(final HttpRequest request)
  {
    synchronized (service)
    {
      if (service.userLogCall == request)
      {
        service.userLogCall = null;
      }
      if (service.eventLogCall == request)
      {
        service.eventLogCall = null;
      }
      service.stopIfIdle();
    }
  }
}
