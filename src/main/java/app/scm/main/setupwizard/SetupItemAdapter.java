/*
 * Draws the setup wizard's list of SetupItems. Each row shows the item's icon, and its title
 * decides the rest. The row titled with the sms string shows its title and the checkbox_f image.
 * Rows titled with the facebook, twitter or sinaweibo strings ask the matching API whether it is
 * logged in. If it is, they show the stored account name above the service title with checkbox_f;
 * if not, they show only the title with checkbox_n. Account names are read from fields on
 * SetupWizardActivity on every bind, so a login or logout shows up only after the adapter is told
 * to redraw.
 */
package app.scm.main.setupwizard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;

import java.util.ArrayList;

class SetupItemAdapter extends ArrayAdapter<SetupItem> {
  final SetupWizardActivity activity;
  /**
   * This is the same list handed to the ArrayAdapter constructor; getView reads rows from it by
   * position.
   */
  private final ArrayList items;

  public SetupItemAdapter(SetupWizardActivity activity, Context context, int textViewResourceId, ArrayList objects) {
    super(context, textViewResourceId, objects);
    this.activity = activity;
    this.items = objects;
  }

  @Override
  public View getView(final int position, View v, ViewGroup parent) {
    View view = v;
    // A recycled row is reused as it is, and a new row is inflated only when the list supplies
    // none.
    if (view == null) {
      final LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      view = vi.inflate(R.layout.setupwizard_list_item_layout, null);
    }
    // Once the activity is finishing, the row view is returned without binding any data to it.
    if (activity.isFinishing() == false) {
      final SetupItem o = (SetupItem) items.get(position);
      // A null entry leaves the row as inflated or as last bound.
      if (o != null) {
        final ImageView imageView = (ImageView) view.findViewById(R.id.item_icon);
        final TextView nameView = (TextView) view.findViewById(R.id.title);
        final TextView firstTextView = (TextView) view.findViewById(R.id.item_first_text);
        final TextView secondTextView = (TextView) view
            .findViewById(R.id.item_second_text);
        final ImageView button = (ImageView) view.findViewById(R.id.item_button);

        imageView.setImageBitmap(o.getIcon());
        // All three text views start hidden and each branch shows only the ones it needs, so a
        // recycled row keeps no visibility from its previous item.
        nameView.setVisibility(View.INVISIBLE);
        firstTextView.setVisibility(View.INVISIBLE);
        secondTextView.setVisibility(View.INVISIBLE);
        nameView.setText(o.getTitle());

        // The status image and the text layout are set only when the row layout has an item_button
        // view.
        if (button != null) {
          // Resource id of the status image; each title branch below sets it before it is decoded.
          int id = 0;
          if (o.getTitle().equals(activity.getString(R.string.sms))) {
            nameView.setVisibility(View.VISIBLE);
            id = R.drawable.checkbox_f;
          } else if (o.getTitle().equals(activity.getString(R.string.facebook))) {
            // When logged in, the first line shows facebookUserName and the second the service
            // title; otherwise only the plain title line shows.
            if (activity.facebookApi.isLoggedIn()) {
              firstTextView.setVisibility(View.VISIBLE);
              secondTextView.setVisibility(View.VISIBLE);
              firstTextView.setText(activity.facebookUserName);
              secondTextView.setText(o.getTitle());
              id = R.drawable.checkbox_f;
            } else {
              nameView.setVisibility(View.VISIBLE);
              id = R.drawable.checkbox_n;
            }
          } else if (o.getTitle().equals(activity.getString(R.string.twitter))) {
            if (activity.twitterApi.isLoggedIn()) {
              firstTextView.setVisibility(View.VISIBLE);
              secondTextView.setVisibility(View.VISIBLE);
              firstTextView.setText(activity.twitterId);
              secondTextView.setText(o.getTitle());
              id = R.drawable.checkbox_f;
            } else {
              nameView.setVisibility(View.VISIBLE);
              id = R.drawable.checkbox_n;
            }
          } else if (o.getTitle().equals(activity.getString(R.string.sinaweibo))) {
            if (activity.sinaWeiboApi.isLoggedIn()) {
              firstTextView.setVisibility(View.VISIBLE);
              secondTextView.setVisibility(View.VISIBLE);
              firstTextView.setText(activity.sinaWeiboId);
              secondTextView.setText(o.getTitle());
              id = R.drawable.checkbox_f;
            } else {
              nameView.setVisibility(View.VISIBLE);
              id = R.drawable.checkbox_n;
            }
          }
          // The status bitmap is decoded again from resources each time the row is bound.
          button.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), id));
        }
      }
    }
    return view;
  }
}
