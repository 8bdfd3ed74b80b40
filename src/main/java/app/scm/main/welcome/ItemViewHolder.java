/*
 * Holder with package-private fields and no behavior. It keeps one list row's views, two
 * WelcomeToday.SubItemImageView slots, and the row's type, sub-item count and position.
 */
package app.scm.main.welcome;

import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

class ItemViewHolder
{
	 ImageView modeImageView;
	 TableLayout attendeeTable;
     TextView titleView;
     TextView timeView;
     TextView locationView;
     ImageView  callIconView;
     ImageView  photoView;
     ImageView  secondIconView;
     WelcomeToday.SubItemImageView firstSubItemView;
     WelcomeToday.SubItemImageView secondSubItemView;
     int itemType;
     int subItemCount;
     int itemPosition;
}
