/*
 * Click handler that reads an Object[] tag from the clicked view and passes its second element, a
 * String, to SystemUtils.callNumber.
 */
package app.scm.main.welcome;

import android.view.View;

import app.scm.common.image.SystemUtils;

class CopyClickListener implements View.OnClickListener
{
  final WelcomeToday today;

  CopyClickListener(WelcomeToday arg0)
  {
    today = arg0;
  }

  @Override
  public void onClick(View v)
    {
      String data;
      Object[] tag;

      // The tag must be an Object[] of at least two elements, or the cast or index throws.
      tag = (Object[])v.getTag();
      data = (String)tag[1];
      SystemUtils.callNumber(this.today.context, data);
    }
}
