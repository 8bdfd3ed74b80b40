/*
 * ArrayList of WelcomeCategory values with a cursor that moves forward or backward, wrapping at
 * both ends. It steps over categories flagged skipped or unavailable. The availability of the
 * destination, message, music and episode categories is recomputed each time the cursor lands on
 * them. The flags live on the enum constants themselves, so every list holding a constant sees the
 * same flags.
 */
package app.scm.main.welcome;

import android.content.Context;

import app.scm.main.ScmApplication;
import app.scm.main.location.LocationUtil;
import app.scm.common.image.SystemUtils;
import app.scm.service.MusicService;

import java.util.ArrayList;
import java.util.Collection;

//A data structure that always have a current category and
//pointer for the next category. The pointer will be loop-shifting.
class RotatingCategoryList extends ArrayList
{
	/**
	 * Static, so one cursor is shared by all instances, and the constructor does not reset it. It
	 * must be a valid index before current() is called, or get throws IndexOutOfBoundsException.
	 */
	public static int currentIndex = 0;
	public static void setCurrentIndex(int i)
	{
		currentIndex = i;
	}
  RotatingCategoryList(Collection c)
  {
  	super(c);
  }

  public WelcomeCategory current()
  {
    return (WelcomeCategory)super.get(currentIndex);
  }

  public WelcomeCategory previous(Context context)
  {
    return previous(context, size());
  }

  /**
   * remaining caps the walk at size() steps. Example with four categories, cursor at 1 and all
   * skipped: it steps to 2, 3, 0, then back to 1 with remaining 1. It returns that starting
   * category even though it is skipped.
   */
  private WelcomeCategory previous(Context context, int remaining)
  {
    if (currentIndex > 0)
    {
      currentIndex -= 1;
    }
    else
    {
      // Wraps from the first element to the last. With five categories, index 0 becomes 4.
      currentIndex = (size() - 1);
    }
    
    WelcomeCategory cat = (WelcomeCategory)get(currentIndex);
    if(cat == WelcomeCategory.LATEST_DESTINATION)
    {
    	cat.unavailable = !LocationUtil.isNavigationAvailable(context, ScmApplication.isStandaloneMode());
    }
    else if(cat == WelcomeCategory.RECEIVED_MESSAGE)
    {
    	cat.unavailable = SystemUtils.isUsaCountry();
    }
    if(cat == WelcomeCategory.RECOMMENDED_MUSIC || cat == WelcomeCategory.LATEST_EPISODE)
    {
    	// Music and episode categories count as unavailable while the music service reports it is
    	// playing.
    	cat.unavailable = ((MusicService)MusicService.getAppContext()).isPlaying();
    }
    
    // Keeps stepping, at most once round the list, until a category is neither skipped nor
    // unavailable. Hidden categories are still returned.
    if((cat.skipped || cat.unavailable) && remaining > 1)
    	return previous(context, remaining - 1);
    
    return (WelcomeCategory)get(currentIndex);
  }

  public WelcomeCategory setHidden(boolean paramBoolean)
  {
    ((WelcomeCategory)get(currentIndex)).hidden = paramBoolean;
    return (WelcomeCategory)get(currentIndex);
  }

  public WelcomeCategory markSkipped()
  {
    ((WelcomeCategory)get(currentIndex)).skipped = true;
    return (WelcomeCategory)get(currentIndex);
  }

  public WelcomeCategory next(Context context)
  {
    return next(context, size());
  }

  private WelcomeCategory next(Context context, int remaining)
  {
    if (currentIndex < size() - 1)
    {
      currentIndex += 1;
    }
    else
    {
      // Wraps from the last element to the first. With five categories, index 4 becomes 0.
      currentIndex = 0;
    }
    
    WelcomeCategory cat = (WelcomeCategory)get(currentIndex);
    if(cat == WelcomeCategory.LATEST_DESTINATION)
    {
    	cat.unavailable = !LocationUtil.isNavigationAvailable(context, ScmApplication.isStandaloneMode());
    }
    else if(cat == WelcomeCategory.RECEIVED_MESSAGE)
    {
    	cat.unavailable = SystemUtils.isUsaCountry();
    }
    if(cat == WelcomeCategory.RECOMMENDED_MUSIC || cat == WelcomeCategory.LATEST_EPISODE)
    {
    	cat.unavailable = ((MusicService)MusicService.getAppContext()).isPlaying();
    }
    
    if((cat.skipped || cat.unavailable) && remaining > 1)
    	return next(context, remaining - 1);
    
    return (WelcomeCategory)get(currentIndex);
  }

  /**
   * Counts categories with none of hidden, skipped or unavailable set. unavailable reflects the
   * last visit by next or previous, not a fresh check.
   */
  public int countVisible()
  {
    int j = super.size();
    int k = 0;
    for (int i = 0; i < j; i++)
    {
      if ((!((WelcomeCategory)get(i)).hidden) && (!((WelcomeCategory)get(i)).skipped) && (!((WelcomeCategory)get(i)).unavailable))
        k++;
    }
    return k;
  }
}
