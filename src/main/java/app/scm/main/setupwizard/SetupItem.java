package app.scm.main.setupwizard;

import android.graphics.Bitmap;

/**
 * Icon and title for one row of the setup list; there are no setters, and the adapter uses the
 * title to decide how the row is drawn.
 */
class SetupItem {

  private Bitmap icon;
  private String title;

  SetupItem(Bitmap icon, String title) {
    super();
    this.icon = icon;
    this.title = title;
  }

  public Bitmap getIcon() {
    return icon;
  }

  public String getTitle() {
    return title;
  }
}
