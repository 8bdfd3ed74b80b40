/*
 * Scans the SMS inbox in the background for messages whose body yields an address. Each hit is
 * posted to the LocationMessage handler as what 0, carrying a FavoriteLocationStore with sender,
 * time label, address and SMS id, and is counted in itemCount. When the scan ends, what 1 carries
 * the count in arg2 and dialog 1001 is dismissed. The loop stops early once this thread is
 * interrupted.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.os.Message;

import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.SmsMmsLoader;

import java.util.Date;

class SmsLoaderThread extends Thread {
	final LocationMessage message;

	SmsLoaderThread(final LocationMessage message) {
		this.message = message;
	}

	@Override
	public void run() {
		Cursor c = null;
		
		c = message.getContentResolver().query(SmsMmsLoader.SMS_INBOX_URI, null, null, null, null);
	    if (c.moveToFirst()) {
	        do {
	            // The body is also kept in the shared locationText field, so after the scan it
	            // holds the last message read.
	            message.locationText = c.getString(c.getColumnIndex("body"));
	            String address = LocationMessage.findAddress(message, message.locationText);

	            if (address != null && !address.equals("")) {
	            	Long date = c.getLong(c.getColumnIndex("date"));
            		Date smsDate = new Date(date);
            		StringBuilder sb = new StringBuilder();
            		
            		// getMonth is zero-based, hence the +1; month and minutes are zero-padded but
            		// day and hour are not, so 5 March 9:07 gives "03/5 9:07".
            		String smsMonth = "" + (smsDate.getMonth() + 1);
            		String smsDay = "" + smsDate.getDate();
            		String smsHour = "" + smsDate.getHours();
            		String smsMin = "" + smsDate.getMinutes();
            		if ((smsDate.getMonth() + 1) < 10) {
            			sb.append("0");
            		}
            		sb.append(smsMonth);
            		sb.append("/");

					sb.append(smsDay);
					sb.append(" ");
					sb.append(smsHour);
					sb.append(":");
            		if (smsDate.getMinutes() < 10) {
            			sb.append("0");
            		}
					sb.append(smsMin);
	            	
                    int idColumn = c.getColumnIndex("_id");
                    int smsId = c.getInt(idColumn);
	            	FavoriteLocationStore item = new FavoriteLocationStore();
	            	String smsAddress = c.getString(c.getColumnIndex("address"));
	            	
    				item.setItemId(smsAddress);
    				item.setName(sb.toString());
	            	item.setAddress(address);
    	            item.setTitle(""+smsId);
    	            
    	            Message msg = Message.obtain();
    	            msg.what = 0;
    	            msg.obj = item;
    	            message.handler.sendMessage(msg);

        			message.itemCount++;
	            }
	        } while (c.moveToNext() && !Thread.interrupted());
	    }
	    c.close();
	    
	    Message msg = Message.obtain(message.handler, 1, 0, message.itemCount, "Location");
		message.handler.sendMessage(msg);
		
		super.run();
		message.dismissDialog(1001);
	}
};
