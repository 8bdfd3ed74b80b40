/*
 * Lists the search matches passed in as action data, each with a star that flips the contact's
 * favorite flag and a tap that dials. onCreate appends blank rows to the record set and keeps the
 * real match count in itemCount. createView draws rows below itemCount as contacts and the rest as
 * dim placeholders. ResultItemClickListener likewise acts only on rows below itemCount, and the
 * star listener is attached only to those rows.
 */
package app.scm.main.phone;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

public class PhoneSearchResult extends BaseDetailActivity implements ViewFactory, BitmapProvider, OnToggleListener{

	RecordSet contacts;
	Context context;
	
	/**
	 * type is a phone type code and is parsed, so a non-numeric string throws. Codes 1, 2 and 3
	 * follow the Android home, mobile and work types; any other code gets the generic icon.
	 */
	private int toIconResource(String type){
		int iconId = R.drawable.phone_calllog_icon_phonee;
		switch (Integer.parseInt(type)) {
			case 1 : iconId = R.drawable.phone_calllog_icon_home; break;
			case 2 : iconId = R.drawable.phone_calllog_icon_mobile; break;
			case 3 : iconId = R.drawable.phone_calllog_icon_office; break;
			default: iconId = R.drawable.phone_calllog_icon_phonee; break;
		}
		return iconId;
	}
	private ImageLoader imageLoader;
	@Override
	public Bitmap provide(String contact_id) {
    	Long id = Long.valueOf(contact_id);
    	return SystemUtils.loadContactPhoto(context, id);
    }	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		new FavoriteLocationStore().setItemId(Integer.toString(position));
		
		// A recycled placeholder is not reused for a real row. Inflating afresh drops the dim
		// background the placeholder branch set on it.
		if (convertView == null || (position < itemCount
				&& convertView.findViewById(R.id.empty_item_layout).getVisibility() == View.VISIBLE)) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.phone_all_item_layout, parent, false);
		}		
		
		LinearLayout     item_layout  = (LinearLayout) convertView.findViewById(R.id.item_layout);
		LinearLayout     empty_item_layout  = (LinearLayout) convertView.findViewById(R.id.empty_item_layout);
		ImageView        item_icon        = (ImageView)  convertView.findViewById(R.id.item_icon);
		ImageView        contacttype_icon        = (ImageView)  convertView.findViewById(R.id.icon_iv);
		TextView         item_text        = (TextView)   convertView.findViewById(R.id.item_title_text);
        ImageView fav_icon_iv = (ImageView) convertView.findViewById(R.id.item_favorite_icon);
		
		// Rows at or past itemCount are the blank rows added in onCreate.
		if (position < itemCount) {
			item_layout.setVisibility(View.VISIBLE);
			empty_item_layout.setVisibility(View.GONE);

			item_icon.setImageResource(R.drawable.list_popup_nophoto);
			// getData2 supplies the type code, the same value ResultItemClickListener passes when
			// it looks up the number.
			contacttype_icon.setImageResource(toIconResource(contacts.getData2(position)));
			
			item_text.setHorizontalFadingEdgeEnabled(true);
			item_text.setText(contacts.getDisplayName(position));

			imageLoader.display(contacts.getId(position), item_icon, this, R.drawable.list_popup_nophoto);

		    // The star state is read from contacts each time the row is drawn.
		    if (contacts.isStarred(context,contacts.getId(position))) {
	        	fav_icon_iv.setImageResource(R.drawable.table_list_icon_star_on);
	        } else {	           
	        	fav_icon_iv.setImageResource(R.drawable.table_list_icon_star_off);
	        }
			// The position is stored as a String because FavoriteClickListener casts the tag to
			// String.
			fav_icon_iv.setTag(Integer.toString(position));
		    fav_icon_iv.setOnClickListener(new FavoriteClickListener(this));
			
			
		} else {
			item_layout.setVisibility(View.GONE);
			empty_item_layout.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.drawable.table_list_dim);
		}
		return convertView;
	}

    @Override
	protected void onScrollRequest(ScrollMode mode) {
        // TODO not implemented
    }

    @Override
	protected void saveState() {
		// TODO not implemented
	}

	@Override
	protected void updateContent() {
		// TODO not implemented
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public int getVisibleCount() {
		return 9;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.search_contacabb);
	}

	@Override
	public boolean onToggle(boolean enabled) {
		if (contacts != null)
			contacts.getAdapter().notifyDataSetChanged();
		return updateListener.onToggle(enabled);
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
    protected void clearScmCallback() {
        ((ScmApplication) getApplication()).setMotionCallback(this);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		setDisplayMode(0);

		imageLoader = new ImageLoader(context);

		// Action data must be a RecordSet. itemCount keeps the real match count, taken before
		// padding.
		contacts = (RecordSet) getActionData();
		itemCount = contacts.getCount();

		// With no matches, the button row is hidden, and message 1 carries the zero count in arg2
		// and PhoneSearch as its object.
		if (itemCount == 0) {
			((LinearLayout) findViewById(R.id.fourbtnlayout)).setVisibility(View.INVISIBLE);
			Message msg = Message.obtain(handler, 1, 0, itemCount, "PhoneSearch");
			handler.sendMessage(msg);
		} else {
			// pad the list with empty rows up to a multiple of three
			int mod = itemCount % 3;
			// Seven matches give mod 1 and two blank rows, nine rows in all; six matches give no
			// blank rows.
			int dummyRowsAdd = (mod != 0) ? 3 - mod : 0  ;
			
			for (int i = 0; i < dummyRowsAdd; i++) {
				String [] dummyitem = {"","",""};
				// Each blank row holds three empty strings and is appended to the record set's row
				// list.
				contacts.getRows().add(dummyitem);
			}
			
			handler.sendEmptyMessage(1);
		}

		DelegatingAdapter adapter = new DelegatingAdapter(context, contacts, this);
		listView.setAdapter(adapter);
		contacts.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listView.setOnItemClickListener(new ResultItemClickListener(this));
	}
}
