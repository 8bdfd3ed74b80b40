/*
 * Shows the starred contacts as a list, or as a narrower picker when the action data is the
 * shortcut type. onCreate creates a ContactLoader for the favorite group and wraps it in a
 * DelegatingAdapter that calls createView for each row. That adapter goes to both the list view
 * and the record set, so onToggle can refresh it through contacts.getAdapter(). Row photos come
 * from ImageLoader, which calls provide with the contact id. Pick mode hides the star controls,
 * shows four rows instead of seven and keeps toggles from reaching updateListener.
 */
package app.scm.main.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.image.SystemUtils;
import app.scm.data.AppCategory;
import app.scm.data.ContactGroup;
import app.scm.data.ContactLoader;
import app.scm.data.RecordSet;
import app.scm.data.ShortcutList;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;
import app.scm.main.shortcuts.ShortCutsAdd;

public class PhoneFavorite extends BaseDetailActivity implements ViewFactory, BitmapProvider, OnToggleListener{

	RecordSet contacts;
	Context context;
	boolean pickMode; // true when opened from the shortcut add screen
	
	/**
	 * Builds a row in ShortcutList.PROJECTION layout with category PHONE, the contact id and the
	 * display name; every other column is null. PROJECTION must have at least six columns or the
	 * writes throw.
	 */
	final String[] getItemFields(int position) {
        String[] fields = new String[ShortcutList.PROJECTION.length];
        fields[1] = AppCategory.PHONE.name();
        fields[2] = contacts.getId(position);
        fields[3] = contacts.getDisplayName(position);
        fields[4] = null;
        fields[5] = null;

        return fields;
    }
	
	@Override
	protected void onScrollRequest(ScrollMode mode) {
    }
	
	@Override
    public Bitmap provide(String contact_id) {
    	Long id = Long.valueOf(contact_id);
    	return SystemUtils.loadContactPhoto(context, id);
    }	
	
	private ImageLoader imageLoader;
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		new FavoriteLocationStore().setItemId(Integer.toString(position));
		
		// Recycled views are reused as they are; both branches below set the visibility of both
		// layouts, so a reused row does not keep its old layout state.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.phone_favorite_item_layout, parent, false);
		}		
		
		LinearLayout     item_layout  = (LinearLayout) convertView.findViewById(R.id.item_layout);
		LinearLayout     empty_item_layout  = (LinearLayout) convertView.findViewById(R.id.empty_item_layout);
		ImageView        item_icon        = (ImageView)  convertView.findViewById(R.id.item_icon);
		ImageView        contacttype_icon        = (ImageView)  convertView.findViewById(R.id.contacttype_icon);
		TextView         item_text        = (TextView)   convertView.findViewById(R.id.item_title_text);
		LinearLayout fav_area = (LinearLayout) convertView.findViewById(R.id.item_favorite_area);
        ImageView fav_icon_iv = (ImageView) convertView.findViewById(R.id.item_favorite_icon);
		
		// An empty contact id marks a placeholder row, drawn with the empty layout instead of
		// contact details.
		if (contacts.getId(position).equals("")) {
			item_layout.setVisibility(View.GONE);
			empty_item_layout.setVisibility(View.VISIBLE);
		} else {
			
			item_layout.setVisibility(View.VISIBLE);
			empty_item_layout.setVisibility(View.GONE);
			item_icon.setImageResource(R.drawable.phone_calllog_default);
			
			// contact type icon
			int contactTypeResourceId = R.drawable.phone_calllog_icon_phonee;
			// getPhoneType returns the type as a string and it is parsed, so a non-numeric value
			// throws. Codes 1, 2 and 3, the Android home, mobile and work phone types, pick their
			// own icons; any other code gets the generic phone icon.
			switch (Integer.valueOf(Integer.parseInt(ContactLoader.getPhoneType(context, contacts.getId(position))))) {
				case 1 : contactTypeResourceId = R.drawable.phone_calllog_icon_home; break;
				case 2 : contactTypeResourceId = R.drawable.phone_calllog_icon_mobile; break;
				case 3 : contactTypeResourceId = R.drawable.phone_calllog_icon_office; break;
				default: contactTypeResourceId = R.drawable.phone_calllog_icon_phonee; break;
			}
			contacttype_icon.setImageResource(contactTypeResourceId);
			
			item_text.setHorizontalFadingEdgeEnabled(true);
			item_text.setText(contacts.getDisplayName(position));
			
			// icon
			imageLoader.display(contacts.getId(position), item_icon, this, R.drawable.phone_calllog_default);
			
			// fav btn
			if (!pickMode) {
				// The star shows on when matchesAt reports the contact id at this position. The
				// star controls are set up only outside pick mode.
				if (contacts.matchesAt(contacts.getId(position), position)) {
					fav_icon_iv.setImageResource(R.drawable.table_list_icon_star_on);
				} else {
					fav_icon_iv.setImageResource(R.drawable.table_list_icon_star_off);
				}
				// The position is stored as an Integer for FavoriteStarListener to read.
				fav_area.setTag(Integer.valueOf(position));
				fav_area.setOnClickListener(new FavoriteStarListener(this));
			}
		}
		
		return convertView;
	}

    @Override
	public void reset() {
		super.reset();
	}
	
    @Override
	protected void clearScmCallback() {
	    ((ScmApplication) getApplication()).setMotionCallback(this);
	}
    
    @Override
	protected void saveState() {
		// Stores the selected index in SlotRegistry so updateContent can restore it.
		SlotRegistry.setSlotN(selectedIndex);
	}

	@Override
	protected void updateContent() {
		selectedIndex = SlotRegistry.getSlotN();
	}

	@Override
	public boolean onToggle(boolean enabled) {
		// Redraws rows so the star icons match the new state; contacts stays null until onCreate
		// builds it.
		if (contacts != null)
			contacts.getAdapter().notifyDataSetChanged();
		// In pick mode the toggle is not forwarded and reports false.
		return (pickMode) ? false : updateListener.onToggle(enabled);
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public String getTitleText() {
		return (pickMode) ? getString(R.string.add) : getString(R.string.favourites_itab);
	}

	@Override
	public int getVisibleCount() {
		return pickMode ? 4 : 7;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// createView and provide read context, so it must be set before the adapter is built.
		context = this;

		setDisplayMode(0);

        imageLoader = new ImageLoader(context);

		// Pick mode is on only when the action data equals ShortCutsAdd.SHORTCUT_TYPE; null or any
		// other string leaves it off.
		pickMode = false;
		String actionStr = (String) getActionData();
		if (actionStr != null) {
			if (actionStr.equals(ShortCutsAdd.SHORTCUT_TYPE)) {
				pickMode = true;
			}
		}

		// favorites
		contacts = new ContactLoader(context, ContactGroup.CONTACT_FAVORITE, "1", new FavoriteQueryListener(this));
		
		// The adapter takes its rows from contacts and its views from createView. Setting it on
		// contacts too lets onToggle reach it.
		DelegatingAdapter adapter = new DelegatingAdapter(context, contacts, this);
		listView.setAdapter(adapter);
		contacts.setAdapter(adapter);

		listView.setOnItemClickListener(new FavoriteItemClickListener(this));
	}
}
