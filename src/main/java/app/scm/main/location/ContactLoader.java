/*
 * Loads contact postal addresses on a background thread and sends each one to the LocationContacts
 * handler. It queries the contacts Data table for postal-address rows and looks up a phone number
 * for each row whose contact has one. Each row becomes a FavoriteLocationStore, posted as a what 0
 * message, and activity.pendingUpdate counts the posts. A final what 1 message carries that count
 * in arg2 (0 when there are no rows) and is also sent when an exception ends the loop. The cursor
 * is kept on the activity and passed to startManagingCursor, so its lifetime follows the
 * activity's.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.util.Log;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;

class ContactLoader extends Thread {
	final LocationContacts activity;
	
	ContactLoader(LocationContacts activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		try {
			Message newMsg;
			// Only rows of the postal-address MIME type come back, so a contact with two addresses
			// yields two rows and two list items.
			activity.cursor = activity.getContentResolver().query(
	            ContactsContract.Data.CONTENT_URI, 
	            new String[] {
	    	    ContactsContract.Data.CONTACT_ID,
			    ContactsContract.Contacts.DISPLAY_NAME,
			    Phone.HAS_PHONE_NUMBER,
			    StructuredPostal.STREET,
			    StructuredPostal.CITY,
			    StructuredPostal.REGION,
			    StructuredPostal.TYPE,
			    }, 
	            Data.MIMETYPE + " = ?",
	            new String[] {StructuredPostal.CONTENT_ITEM_TYPE},
	            null
			);
			activity.startManagingCursor(activity.cursor);
			
			// moveToFirst is false on an empty result, which takes the else branch and reports a
			// count of 0.
			if (activity.cursor.moveToFirst()) {
				do {
					String contactId = activity.cursor.getString(activity.cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID)); 
					String name = activity.cursor.getString(activity.cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// No. phone
					String hasPhone = activity.cursor.getString(activity.cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER));
					String strRes = "";
					
					String streetName = activity.cursor.getString(activity.cursor.getColumnIndex(StructuredPostal.STREET));
					String city = activity.cursor.getString(activity.cursor.getColumnIndex(StructuredPostal.CITY));
					String region = activity.cursor.getString(activity.cursor.getColumnIndex(StructuredPostal.REGION));
		        		
		        	// Recheck if this info exists.
		        	if (Integer.parseInt(hasPhone) == 1) 
		        	{
		        		// The contact id is joined straight into the selection text. Only the
		        		// first phone row is read, and an empty result leaves strRes as the empty
		        		// string.
		        		Cursor c = activity.getContentResolver().query(
		               		Phone.CONTENT_URI, null, 
		               		Phone.CONTACT_ID + "=" + 
		            		contactId, 
		                   	null, 
		                   	null
		                );
		        		if (c.moveToFirst())
		                	strRes = c.getString(c.getColumnIndex(Phone.NUMBER));
		                c.close();
		        	}
		        	else strRes = "no phone number";
		            
		            // Parse out info
		        	FavoriteLocationStore item = new FavoriteLocationStore();
		            // Address types other than home, work and other leave both icon fields unset.
		            // parseInt throws on a null or non-numeric type, and the outer catch then ends
		            // the whole load.
		            switch (Integer.parseInt(activity.cursor.getString(activity.cursor.getColumnIndex(StructuredPostal.TYPE)))) {
		            //home
		            case StructuredPostal.TYPE_HOME:
		            	// The radius and distance fields carry drawable ids here: a list icon and
		            	// a shortcut icon.
		            	item.setRadius(R.drawable.contacts_icon_home);
		            	item.setDistance(R.drawable.shortcut_icon_home);
		                break;
		            // office
		            case StructuredPostal.TYPE_WORK:
		            	item.setRadius(R.drawable.contacts_icon_office);
		            	item.setDistance(R.drawable.shortcut_icon_office);
		                break;
		            // mobile
		            case StructuredPostal.TYPE_OTHER:
		            	item.setRadius(R.drawable.contacts_icon_mobile);
		            	item.setDistance(R.drawable.shortcut_icon_mobile);
		                break;
		            default:
		                break;
		            }
		            //          If the string of retrievable address, concatenate them with separators
		            String formattedAddressFromDb = streetName + " " + city + " " + region;
		            // A missing part concatenates as the text "null", which is removed here. For
		            // example, street null, city "Paris" and region null give "null Paris null",
		            // then " Paris ", and then "Paris " once the leading space is stripped.
		            formattedAddressFromDb = formattedAddressFromDb.replace("null", "");
		            formattedAddressFromDb = formattedAddressFromDb.replaceFirst("^ ", "");
		            Log.d("Address TEST!!!!", formattedAddressFromDb + name+contactId);
		            
		            // The fields are reused for other data: itemId holds the display name, note
		            // holds the phone text and title holds the contact id. showLocationDetail
		            // passes itemId and title on to LocationInfo.
		            item.setItemId(name);
		            item.setNote(strRes);
		            item.setAddress(formattedAddressFromDb);
		            item.setTitle(contactId);
		            
		            // Each item is posted before pendingUpdate is incremented, so the final count
		            // equals the number of items sent.
		            newMsg = Message.obtain(); 
		        	newMsg.what = 0;
		        	newMsg.obj = item;
		        	activity.handler.sendMessage(newMsg);
		        	activity.pendingUpdate++;
				} while (activity.cursor.moveToNext());
				
				// arg2 carries the number of items posted and obj carries the text "Location".
				newMsg = Message.obtain(
					        activity.handler, 1, 
					        0, activity.pendingUpdate, 
					        "Location"
					);
	        	activity.handler.sendMessage(newMsg);
			} else {
		        newMsg = Message.obtain(
		        	activity.handler, 1, 
		        	0, 0, 
		        	"Location"
		        );
	        	activity.handler.sendMessage(newMsg);
			}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    	// Still send the final message, with the count posted so far.
	    	activity.handler.sendMessage(Message.obtain(
	    		activity.handler, 1, 
	    		0, activity.pendingUpdate, 
	    		"Location"
	    	));
	    }
	}
	
}
