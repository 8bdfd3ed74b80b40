/*
 * Action callback that advances the spoken slideshow by one event. It refreshes the list and stops
 * once slideIndex reaches rowCount. Otherwise it waits one second and, if the slideshow is still
 * enabled, speaks the current event's category and moves on.
 */
package app.scm.main.welcome;

import app.scm.main.OnActionListener;

class SlideShowTask implements OnActionListener
{
  final WelcomeToday today;

  SlideShowTask(WelcomeToday arg0)
  {
    today = arg0;
  }

  @Override
  public void onAction()
    {
      today.slideHandler.sendEmptyMessage(0);
      if (today.slideIndex >= today.rowCount)
      {
        today.stopSlideShow();
      }
      else
      {
    	  	try {
				// Blocks the calling thread for one second; an interrupt is only printed.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
    	  	if(today.slideShowEnabled)
    	  	{
	          today.slideShowActive = true;
	          // Post-increment: with slideIndex 2, row 2 is spoken and slideIndex becomes 3.
	          today.app.speakWithPause(today.getEventCategory(today.events, today.slideIndex++));
	          today.slideHandler.sendEmptyMessage(0);
    	  	}
      }
    }
}
