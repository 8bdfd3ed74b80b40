/*
 * Flips the starred flag of the contact behind a tapped star icon in PhoneSearchResult.
 */
package app.scm.main.phone;

import android.util.Log;
import android.view.View;

class FavoriteClickListener implements View.OnClickListener {
    final PhoneSearchResult result;

    FavoriteClickListener(PhoneSearchResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View favBtnView) {
        Log.i("PhoneSearch", "Favorite Button clicked : ");
        // The tag must be the row position as a String, as PhoneSearchResult.createView sets it.
        // Any other type throws ClassCastException.
        int position = Integer.valueOf((String) favBtnView.getTag());
        // The current state is read by contact id, but the new state is written through column 0
        // of the row.
        if (result.contacts.isStarred(result.context, result.contacts.getId(position))) {
            result.contacts.setStarred(result.context, result.contacts.getRow(position)[0], false);
        } else {
            result.contacts.setStarred(result.context, result.contacts.getRow(position)[0], true);
        }
    }
}
