/*
 * Abstract base of the data sets. rows is a list of String arrays in which slot k holds the value
 * of projection[k], and getValue finds a column by name in projection to read one field; every
 * named getter relies on it. Rows are filled by ListQuery through the query methods or by
 * subclasses, sorted in place, and shown through an optional BaseAdapter that is notified after
 * some changes. Static helpers run single lookups against the Contacts provider, take the first
 * match, and otherwise return an empty string, an all-null array or the input. Subclasses supply
 * the filter, merge and change hooks.
 */
package app.scm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.widget.BaseAdapter;

import app.scm.R;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.SystemUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeSet;

/**
 * DB를 관리하는 모델 클래스들의 최상위 클래스
 *
 * SCM 어플리케이션을 통한 추가, 삭제, 편집 등을 백그라운드에서 실행하여 DB의 변경을 알리고 
 * 리스트 뷰 등에 반영하기 위한 어댑터 제공
 */
public abstract class RecordSet implements Serializable {
	/**
	 * Each element is a String[] in projection order; JoinedRecordSet appends to this list, and
	 * the query methods hand it to ListQuery.
	 */
	ArrayList rows;
	/**
	 * May be null, so methods that change data check it before calling notifyDataSetChanged.
	 */
	BaseAdapter adapter;
	/**
	 * Content URI used by every query method.
	 */
	Uri uri;

	/**
	 * Column names for each row's slots; when it is null, getValue logs and returns null.
	 */
	String[] projection;

	Context context;

	int lastIndex = 0;
	int selectedIndex = 0;


	/**
	 * Returns the number of the first phone row for this contact and phone type. It stays "" when
	 * the cursor is null. When no row matches, the result is also "".
	 */
	public static String getPhoneNumber(Context context, String contactId, String phoneType) {
		String phoneNo = "";

		try {
			// The placeholders take contactId and then phoneType, which is compared with the TYPE
			// column as a string argument.
			String contacPhoneQuery = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND "
					+ ContactsContract.CommonDataKinds.Phone.TYPE + " = ?";

			Cursor phoneCursor = context.getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, contacPhoneQuery,
					new String[] { contactId, phoneType }, null);

			if (phoneCursor != null) {
				if (phoneCursor.moveToFirst())
					phoneNo = phoneCursor.getString(phoneCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

				phoneCursor.close();
			}
		} catch (Exception e) {
			Log.e("SCMItem", e.getMessage());
		}

		return phoneNo;
	}
	
	public static String[] getTodayContactEvent(Context context) {
		String[] attendee = new String[2];
		
		// Matches birthday event rows whose data1 has today's month and day in local time,
		// ignoring the year, so a stored date matches on its month and day every year. Values that
		// strftime cannot parse yield NULL and never match.
		final String selection = "mimetype = ? AND data2 = ? AND "
				+ "strftime('%m%d', data1) = strftime('%m%d', 'now', 'localtime')";
		final String[] selectionArgs = { "vnd.android.cursor.item/contact_event",
				String.valueOf(Event.TYPE_BIRTHDAY) };
		// The result is {contact id, display name} of the first match only. Both slots stay null
		// when nothing matches.
		try {
			
			Cursor eventCursor = context.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					null,
					selection,
					selectionArgs,
					null);

			if (eventCursor != null) {
				if (eventCursor.moveToFirst()) {
				
				attendee[0] = eventCursor.getString(eventCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Event.CONTACT_ID));
				attendee[1] = eventCursor.getString(eventCursor
						.getColumnIndex(ContactsContract.CommonDataKinds.Event.DISPLAY_NAME));
				}

				eventCursor.close();
			}
		} catch (Exception e) {
			Log.e("SCMItem", e.getMessage());
		}
		
		return attendee;
	}	
	
	public static String lookupDisplayName(Context context, String address) {
		// The address itself is returned when the query yields no cursor, finds no contact or
		// throws.
		String displayName = address;

		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address));
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { PhoneLookup.DISPLAY_NAME },
					null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() != 0) {
					displayName = cursor.getString(cursor
							.getColumnIndexOrThrow(PhoneLookup.DISPLAY_NAME));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return displayName;
	}

	/**
	 * Each named getter below passes a fixed column name to getValue, so it logs and returns null
	 * when the projection lacks that column.
	 */
	public String getPackageName(int position) {
		return getValue("package_name", position);
	}
	
	public String getArtist(int position) {
		return getValue("artist", position);
	}

	public String getArtistId(int position) {
		return getValue("artist_id", position);
	}

	public String getNumberOfTracks(int position) {
		return getValue("number_of_tracks", position);
	}

	public String getNumSongs(int position) {
		return getValue("numsongs", position);
	}

	public String getStorage(int position) {
		return getValue("storage", position);
	}

	/* 일정 관련 정보 */
	public String getDescription(int position) {
		return getValue("description", position);
	}

	public String getDtStart(int position) {
		return getValue("dtstart", position);
	}
	
	public String getHasAttendeeData(int position) {
		return getValue("hasAttendeeData", position);
	}

	public String getAttendeeName(int position) {
		return getValue("attendeeName", position);
	}

	public String getAttendeeEmail(int position) {
		return getValue("attendeeEmail", position);
	}
	
	public String getBegin(int position) {
		return getValue("begin", position);
	}

	public String getEnd(int position) {
		return getValue("end", position);
	}

	public String getEndDay(int position) {
		return getValue("endDay", position);
	}

	public String getEndMinute(int position) {
		return getValue("endMinute", position);
	}

	public String getAllDay(int position) {
		return getValue("allDay", position);
	}

	public String getEventId(int position) {
		return getValue("event_id", position);
	}

	public String getEventLocation(int position) {
		return getValue("eventLocation", position);
	}

	/* SMS 관련 정보 */
	public String getNumber(int position) {
		return getValue("number", position);
	}

	public String getDate(int position) {
		return getValue("date", position);
	}

	public String getMsgBox(int position) {
		return getValue("msg_box", position);
	}
	
	public String getDisplayName(int position) {
		return getValue("display_name", position);
	}
	
	public String getType(int position) {
		return getValue("type", position);
	}
	
	public String getData2(int position) {
		return getValue("data2", position);
	}
	
	public String getContentId(int position) {
		return getValue("content_id", position);
	}
	
	public String getImgUrl(int position) {
		return getValue("img_url", position);
	}
	
	/**
	 * Scans rows in order and returns the first index whose id equals name, comparing audio_id for
	 * PLAYLISTS and _id otherwise. A null name, no match and a match at row 0 all return 0.
	 */
	public int findPosition(String name, MediaCategory category){
		int rowCount = 0;

		if(name != null) {	
			for(rowCount = 0; rowCount < rows.size(); rowCount++) {
				if (category == MediaCategory.PLAYLISTS) {
					if (name.equals(getItemId(rowCount, category))) {						

						return rowCount;
					}					
				} else {
					if (name.equals(getId(rowCount))) {						

						return rowCount;
					}					
				}				
			}
		}

		return 0;
	}	
	
	/**
	 * Looks the number up in PhoneLookup and loads that contact's photo. A null cursor, an empty
	 * lookup (getLong then throws and the inner catch takes over), a missing photo or any other
	 * exception all fall back to phone_calllog_default scaled to 79 by 79 pixels. Either result
	 * goes through BitmapUtils.roundCorners with 4.
	 */
	public Bitmap getContactPhoto(String number)  {
		Bitmap bitmap, defaultBitmap;

		try {
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			Cursor contact = context.getContentResolver().query(uri,
					new String[] { PhoneLookup.NUMBER, PhoneLookup._ID },
					null, null, null);
			if (contact != null) {
				contact.moveToFirst();
				try {
					long personId = contact.getLong(contact.getColumnIndexOrThrow(PhoneLookup._ID));

					bitmap = SystemUtils.loadContactPhoto(context, personId);

					if (bitmap == null) {
						defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
								R.drawable.phone_calllog_default);

						bitmap = Bitmap.createScaledBitmap(defaultBitmap, 79, 79, true);
					}

				} catch (Exception e) {
					Log.e("SCMItem", "Exception" +e.getMessage());

					defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.phone_calllog_default);

					bitmap = Bitmap.createScaledBitmap(defaultBitmap, 79, 79, true);
				}
				contact.close();
			} else {
				defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.phone_calllog_default);

				bitmap = Bitmap.createScaledBitmap(defaultBitmap, 79, 79, true);
			}
		} catch (Exception e) {
			e.printStackTrace();

			defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.phone_calllog_default);

			bitmap = Bitmap.createScaledBitmap(defaultBitmap, 79, 79, true);
		}

		bitmap = BitmapUtils.roundCorners(bitmap, 4);

		return bitmap;

	}	
	
	/**
	 * Playlist rows are identified by audio_id and all others by _id; findPosition relies on this
	 * split.
	 */
	public String getItemId(int position, MediaCategory category) {
		String itemId = null;
		 if(category == MediaCategory.PLAYLISTS)
				itemId = getValue("audio_id", position);
		 else
				itemId = getValue("_id", position);
		return itemId;
	}	
	
	public static String getPhoneByEmail(Context context, String email) {
		String contactId = getContactIdByEmail(context, email);
		// A missing contact id gives an empty string without a second query; otherwise the
		// contact's first phone number is returned.
		String number = "";
        if(contactId == null || contactId.equals("") )	
			number = "";	
        else
			number = getPhoneByContact(context, contactId);
		return number;
	}	
	
	public static String getPhoneByContact(Context context, String contactId) {
		// Takes the first phone row of the contact, of any type, and stays empty when there is
		// none or the query fails.
		String number = "";
		
		try{
			String contactNumberQuery = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
			Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,contactNumberQuery,new String[] { contactId },null);		
			if(cursor != null) {
				if (cursor.moveToFirst())
					number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
				cursor.close();
			}
		} catch(Exception e) {
			Log.e("SCMItem", e.getMessage());
		}
					
		return number;
	}
	
	public static String[] getContactNameAndType(Context context, String contactId) {
		// Slot 0 is the display name and slot 1 the phone type, both from the contact's first
		// phone row; both stay null when there is none.
		String[] nameAndType = new String[2];
		
		try{
			String contactNumberQuery = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
			Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,contactNumberQuery,new String[] { contactId },null);		
			if(cursor != null) {
				if (cursor.moveToFirst()) {
					nameAndType[1] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					nameAndType[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				}
				
				cursor.close();
			}
		} catch(Exception e) {
			Log.e("SCMItem", e.getMessage());
		}
					
		return nameAndType;
	}
	
	public static String getContactIdByEmail(Context context, String email) {
		
		// Appends the encoded address to the email lookup URI and returns the first match's
		// contact id, or an empty string when nothing matches or the query throws.
		Uri emailLookupUri = ContactsContract.CommonDataKinds.Email.CONTENT_LOOKUP_URI;
		Uri uri = Uri.withAppendedPath(emailLookupUri, Uri.encode(email));
		String[] projection = {ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.DATA};
		String contactId = "";
			
		try{
			Cursor idCursor = context.getContentResolver().query(uri, projection, null, null, null);		
			if(idCursor != null){
				if (idCursor.moveToFirst())
					contactId = idCursor.getString(idCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
				idCursor.close();
			}
		}		
		catch(Exception e){	
			Log.e("SCMItem", e.getMessage());
		}
					
		return contactId;
	}	

	public abstract void onCountChanged(int count);

	/**
	 * Overwrites field 0 of that row in place without notifying the adapter.
	 */
	public void setFirstField(int row, String value) {
		((String[]) rows.get(row))[0] = value;
	}

	public void setStarred(Context context, String contactId, boolean starred) {
		ContentValues values = new ContentValues();

		if (starred)
			values.put(Contacts.STARRED, 1);
		else
			values.put(Contacts.STARRED, 0);

		// The starred flag is written on every raw contact with that contact id.
		context.getContentResolver().update(ContactsContract.RawContacts.CONTENT_URI, values, ContactsContract.RawContacts.CONTACT_ID + " = ?",
				new String[] { String.valueOf(contactId) });
		
		// Unstarring also deletes this contact's PHONE category record through MediaQueries.
		if(!starred)
			MediaQueries.deleteByContentId(context, AppCategory.PHONE.name(), contactId);
		
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Each query variant builds a new ListQuery over this set's rows, projection and uri, sets
	 * limit on it and also passes limit as the first argument of query. The variants differ only
	 * in which of selection, args and sort they pass; the rest are null.
	 */
	public void query2(ListQueryListener listener, int limit) {
		ListQuery query = new ListQuery(context, projection, rows, this, listener);
		query.limit = limit;

		query.query(limit, null, uri, null, null, null);
	}

	public void queryWithSelection(ListQueryListener listener, int limit, String sort) {
		ListQuery query = new ListQuery(context, projection, rows, this, listener);
		query.limit = limit;

		query.query(limit, null, uri, null, null, sort);
	}

	public void queryWithArgs(ListQueryListener listener, int limit, String selection,
			String args[]) {
		ListQuery query = new ListQuery(context, projection, rows, this, listener);
		query.limit = limit;

		query.query(limit, null, uri, selection, args, null);
	}

	public void queryWithSort(ListQueryListener listener, int limit, String selection, String[] args,
			String sort) {
		ListQuery query = new ListQuery(context, projection, rows, this, listener);
		query.limit = limit;

		query.query(limit, null, uri, selection, args, sort);
	}

	public abstract boolean matchesAt(String constraint, int pos);

	public abstract boolean matchesRow(String[] row);

	public abstract String[] mergeRows(String[] newO, String[] oldO);

	public String getClassName(int position) {
		return getValue("class_name", position);
	}
	
	/**
	 * Removes by index, and the adapter is not notified.
	 */
	public void removeRow(int row) {
		rows.remove(row);
	}

	/**
	 * The TreeSet drops rows that ColumnComparator rates equal, so two rows with the same value in
	 * column and the same field 0 collapse into one; every compared field must parse as an
	 * integer.
	 */
	public void sortByColumn(int column) {
		TreeSet sort;

		sort = new TreeSet(new ColumnComparator(this, column));
		sort.addAll(rows);

		rows.clear();
		rows.addAll(sort);
	}

	public int getCount() {
		return rows.size();
	}

	/**
	 * Finds the first projection entry equal to name and returns that slot of the row at position.
	 * For example, with projection {_id, title}, getValue("title", 2) returns rows.get(2)[1]. With
	 * no rows, a null row or no matching column it logs and returns null, and a position past the
	 * end with rows present throws.
	 */
	public String getValue(String name, int position) {
		int x;

		if (projection != null) {
			for (x = 0; x < projection.length; x++) {				
				if (rows.size() > 0 && rows.get(position) != null && projection[x].equals(name)) {	
					String[] str = (String[]) rows.get(position);
					return str[x];
				}
			}
			
			Log.e("SCMItem", "Can't Find String : " + name + " in " + String.valueOf(position));

			return null;
		} else {
			Log.e("SCMItem", "There's no DB projection!! ");

			return null;
		}
	}

	public abstract void onRowChanged(int position);

	/**
	 * Same fallback rules as getContactPhoto, but with the caller's default resource; the lookup
	 * query sits outside any try, so an exception from it reaches the caller.
	 */
	public Bitmap getContactPhotoOrDefault(String number, int defaultResource)  {
		Bitmap bitmap, defaultBitmap;

		Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor contact = context.getContentResolver().query(uri,
				new String[] { PhoneLookup.NUMBER, PhoneLookup._ID },
				null, null, null);
		if (contact != null) {
			contact.moveToFirst();
			try {
				long personId = contact.getLong(contact.getColumnIndexOrThrow(PhoneLookup._ID));

				bitmap = SystemUtils.loadContactPhoto(context, personId);

				if (bitmap == null) {
					defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
							defaultResource);

					bitmap = Bitmap.createScaledBitmap(defaultBitmap, 79, 79, true);
				}

			} catch (Exception e) {
				Log.e("SCMItem", "Exception" +e.getMessage());

				defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
						defaultResource);

				bitmap = Bitmap.createScaledBitmap(defaultBitmap, 79, 79, true);
			}
			contact.close();
		} else {
			defaultBitmap = BitmapFactory.decodeResource(context.getResources(),
					defaultResource);

			bitmap = Bitmap.createScaledBitmap(defaultBitmap, 79, 79, true);
		}

		bitmap = BitmapUtils.roundCorners(bitmap, 4);
		
		return bitmap;
	}

	/**
	 * Returns the live list, and a null list is logged and still returned.
	 */
	public ArrayList getRows() {
		if (rows == null) {
			Log.e("SCMItem", "Item is null");
		}

		return rows;
	}

	public String[] getRow(int position) {
		return (String[]) rows.get(position);
	}	

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * The getFieldN methods index the row directly, bypassing projection, so a row shorter than
	 * N+1 throws.
	 */
	public String getField0(int position) {
		return ((String[]) rows.get(position))[0];
	} 

	public boolean isStarred(Context context, String contactId) {
		String[] projection = new String[] { BaseColumns._ID, Contacts.STARRED };

		boolean bStarred = false;

		// A contact id of "0" is answered false without a query.
		if (!contactId.equals("0")) {

			String selection = "_id=?";
			String[] selectionArgs = new String[] { contactId };

			Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, selection,
					selectionArgs, null);

			if (cursor != null) {
				final int colStarred = cursor.getColumnIndex(Contacts.STARRED);
				cursor.moveToFirst();

				if (cursor.getCount() == 0)
					bStarred = false;
				else
					bStarred = cursor.getString(colStarred).equals("1") ? true : false;

				cursor.close();
			} else
				bStarred = false;

		}

		return bStarred;
	}
	
	public String getField1(int position) {
		return ((String[]) rows.get(position))[1];
	}
	
	/**
	 * Unlike sortByColumn, this sort is stable and keeps rows that compare equal.
	 */
	public void sortByName() {
		Collections.sort(rows, new NameComparator(this));
	}

	public String getField2(int position) {
		return ((String[]) rows.get(position))[2];
	}

	public String getField3(int position) {
		return ((String[]) rows.get(position))[3];
	}

	public String getField4(int position) {
		return ((String[]) rows.get(position))[4];
	}

	public String getField5(int row) {
		return ((String[]) rows.get(row))[5];
	}

	public String getField6(int row) {
		return ((String[]) rows.get(row))[6];
	}

	public String getField7(int row) {
		return ((String[]) rows.get(row))[7];
	}

	public String getId(int position) {
		return getValue("_id", position);
	}

	public String getName(int position) {
		return getValue("name", position);
	}
	
	public String getTitle(int position) {
		return getValue("title", position);
	}

	public String getAlbum(int position) {
		return getValue("album", position);
	}

	public String getAlbumId(int position) {
		return getValue("album_id", position);
	}	
	
	public String getDuration(int position) {
		return getValue("duration", position);
	}	

	/* Video - Table Common */
	public String getImageUrl(int row) {
		return getValue("image_url", row);
	}

	/**
	 * Keeps only the text before the first space, which drops any part after it; a value without a
	 * space comes back whole, and null stays null.
	 */
	public String getPublishDate(int row) {
		String date = getValue("publish_date", row);
		String[] arrDate = null;
		if(date != null){
			arrDate = date.split(" ");
			date = arrDate[0];
		}
		return date;
		
	}

	/* Podcast - Table Common */	
	public String getChannelId(int row) {
		return getValue("channel_id", row);
	}
	
	public String getLastUpdateDate(int row) {
		return getValue("last_update_date", row);
	}	
	
	public String getEnclosureUrl(int row) {
		return getValue("enclosure_url", row);
	}	
	
	public String getEnclosurePath(int row) {
		return getValue("enclosure_path", row);
	}		
	
	public String getTotalPlaytime(int row) {
		return getValue("total_playtime", row);
	}	
	
	public String getUnplayed(int row) {
		return getValue("unplayed", row);
	}
	
	public String getRead(int row) {
		return getValue("read", row);
	}

	/* MMS part columns */
	public String getContentType(int row) {
		return getValue("ct", row);
	}

	public String getMessageId(int row) {
		return getValue("mid", row);
	}

	/**
	 * Part ids come from the same _id column as getId.
	 */
	public String getPartId(int row) {
		return getValue("_id", row);
	}

	public String getData(int row) {
		return getValue("_data", row);
	}

	public String getText(int row) {
		return getValue("text", row);
	}
}
