package app.scm.main.settings;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

  final SettingsLocation location;

  PopupDismissListener(final SettingsLocation location) {
    this.location = location;
  }

  /**
   * Dismissing the popup also dismisses the background popup.
   */
  @Override
  public void onDismiss() {
    this.location.bgPopupWindow.dismiss();
  }
}
