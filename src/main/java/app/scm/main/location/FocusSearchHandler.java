/*
 * Puts focus on the search box whenever any message arrives, whatever its what value. The soft
 * keyboard is shown only while the search layout is visible.
 */
package app.scm.main.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class FocusSearchHandler extends Handler {
  final LocationNearbyMap map;

  FocusSearchHandler(LocationNearbyMap map) {
    this.map = map;
  }

  @Override
  public void handleMessage(Message message) {
    map.searchEdit.requestFocus();
    if (map.searchLayout.getVisibility() == View.VISIBLE) {
      InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(map.searchEdit, 0);
    }
  }
}
