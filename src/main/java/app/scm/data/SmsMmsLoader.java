/*
 * Loads SMS or MMS rows from the telephony content providers into the RecordSet rows, and turns
 * rows into MessageItem lists for the message screens. The typed constructor picks the uri,
 * projection and filter, then queries with 50 passed; mergeRows cleans the address column as rows
 * arrive. toMmsItems first joins each message to its parts, keeps inbox text parts, and then reads
 * the sender address and part text with extra provider queries. Helpers also update read flags,
 * reverse-geocode a location into a street string and decode image parts.
 */
package app.scm.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import app.scm.R;
import app.scm.common.api.sns.SnsItem;
import app.scm.common.image.DateFormatter;
import app.scm.main.message.MessageItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SmsMmsLoader extends RecordSet {
  public static final Uri SMS_URI = Uri.parse("content://sms");

  public static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

  public static final Uri SMS_SENT_URI = Uri.parse("content://sms/sent");

  public static final Uri MMS_URI = Uri.parse("content://mms");

  public static final Uri MMS_PART_URI = Uri.parse("content://mms/part");

  /**
   * toSmsItems and getAddressAt read fixed positions (0 _id, 1 address, 3 date, 4 body), so this
   * order must be kept.
   */
  public static final String[] SMS_PROJECTION = {"_id", "address", "person", "date", "body", "protocol", "read", "status", "type", "reply_path_present", "subject", "service_center", "locked", "error_code", "seen"};

  /**
   * joinParts uses position 0 as the message _id for the part lookup, so _id must stay first.
   */
  public static final String[] MMS_PROJECTION = {"_id", "msg_box", "date", "read",};

  /**
   * In joined rows these five columns take positions 0–4, and the four MMS columns follow at 5–8.
   */
  public static final String[] MMS_PART_PROJECTION = {"_id", "mid", "ct", "_data", "text",};

  public static final AutoReplyType[] AUTO_REPLY_TYPES = {
    AutoReplyType.DRIVING, AutoReplyType.SORRY_BUSY, AutoReplyType.TRAFFIC_JAM, AutoReplyType.CREATE_MESSAGE
  };

  /**
   * Runs no query; joinParts uses it as an empty container for the joined rows.
   */
  public SmsMmsLoader(final Context context) {
    this.context = context;
    rows = new ArrayList();
  }

  public SmsMmsLoader(final Context context, final SmsMmsType type, final ListQueryListener listener) {
    this.context = context;
    rows = new ArrayList();
    String selection = null;
    String[] selectionArgs = null;

    switch(type) {
      case SMS_ALL:
        break;

      case SMS_UNREAD:
        projection = SMS_PROJECTION;
        // Unread inbox messages only: read = 0.
        uri = SMS_INBOX_URI;
        selection = "read = ?";
        selectionArgs = new String[] {"0" };
        break;

      case SMS_SENT:
        projection = SMS_PROJECTION;
        uri = SMS_SENT_URI;
        break;

      case MMS_ALL:
        projection = MMS_PROJECTION;
        uri = MMS_URI;
        break;

      case MMS_UNREAD:
        break;
    }

    queryWithArgs(listener, 50, selection, selectionArgs);
  }

  /**
   * All inbox SMS with no filter, loaded through query2.
   */
  public SmsMmsLoader(final Context context, final ListQueryListener listener) {
    this.context = context;
    rows = new ArrayList();
    projection = SMS_PROJECTION;
    uri = SMS_INBOX_URI;
    query2(listener, 50);
  }

  /**
   * Reads a stored part as UTF-8 and joins the lines without separators, because readLine drops
   * line endings, so "a\nb" becomes "ab". An IOException is swallowed, and whatever was read so
   * far is returned; the result is empty when nothing was read.
   */
  private String readPartText(final String partId) {
    Uri part = Uri.parse(MMS_PART_URI + "/" + partId);
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		try {
		  is = context.getContentResolver().openInputStream(part);

			if (is != null) {
				InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				BufferedReader reader = new BufferedReader(isr);
				String temp = reader.readLine();
				while (temp != null) {
          sb.append(temp);
					temp = reader.readLine();
				}
			}
		} catch (IOException e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return sb.toString();
	}

  /**
   * Reverse-geocodes one result into "locality sublocality thoroughfare feature". Without a
   * sublocality it restarts as "adminArea locality thoroughfare feature". Null parts are appended
   * as the text "null", and a null location or no result gives "". IOException from Geocoder
   * propagates.
   */
  public String getAddressFromLocation(final Location location) throws IOException {
    StringBuilder sb = new StringBuilder();
    if (location != null) {
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();
      Geocoder gcd = new Geocoder(context, Locale.getDefault());
      List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);

      if (addresses.size() > 0) {
        Address addr = addresses.get(0);
        sb.append(addr.getLocality()).append(" ");

        if (addr.getSubLocality() == null) {
          sb = new StringBuilder();
          sb.append(addr.getAdminArea()).append(" ");
          sb.append(addr.getLocality()).append(" ");
        } else {
          sb.append(addr.getSubLocality()).append(" ");
        }

        sb.append(addr.getThoroughfare()).append(" ");
        sb.append(addr.getFeatureName());
      }
    }

    return sb.toString();
	}

  /**
   * Decodes an MMS image part; null when it can't be read or decoded.
   */
  public Bitmap readPartImage(final String partId) {
    InputStream is = null;
    try {
      is = context.getContentResolver().openInputStream(Uri.parse(MMS_PART_URI + "/" + partId));
      return is == null ? null : BitmapFactory.decodeStream(is);
    } catch (IOException e) {
      return null;
    } finally {
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /** The text of a preset row (column 0) when this loader is used as a preset store. */
  public String getPresetText(final int position) {
    return getField0(position);
  }

  public void setPresetAt(final int position, final String text) {
    setFirstField(position, text);
  }

  @Override
  public boolean matchesRow(final String[] fields) {
    return false;
  }

  @Override
  public boolean matchesAt(final String value, final int index) {
    return false;
  }

  @Override
  public String[] mergeRows(final String[] columns, final String[] values) {
    String unknown = context.getResources().getString(R.string.unknown);
    for (int i = 0; i < columns.length; i++) {
      try {
        if (columns[i].equals("address")) {
          long number = Long.parseLong(values[i].replace("+", ""));

          if (number < 0) {
            values[i] = unknown;
          }
        }
      } catch (NumberFormatException e) {
        values[i] = unknown;
      } catch (Exception ex) {
        Log.d("SCMMessage", ex.getMessage());
      }
    }

    return values;
  }

  @Override
  public void onRowChanged(final int position) {
  }

  @Override
  public void onCountChanged(final int newCount) {
  }

  public String getAddressAt(final int index) {
    // Column 1 is address under SMS_PROJECTION.
    return ((String[]) rows.get(index))[1];
  }

  /**
   * Queries the sender's addr rows (type 137, "from") of the MMS with this id. It returns the last
   * usable address, or null when the cursor is null or empty. Dashes are removed before the numeric test, so
   * "010-1234-5678" counts as a number.
   */
  public String getMmsAddress(final int index) {
    String address = null;
    String selection = new StringBuilder()
            .append("msg_id")
            .append("=")
            .append(index)
            .append(" AND type=?")
            .toString();
    String format = "content://mms/" + index + "/addr";
    Uri uri = Uri.parse(format);
    Cursor cursor = context.getContentResolver().query(uri, null, selection, new String[] {"137"}, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        // Non-numeric or missing addresses fall back to the previous one
        do {
          String newAddress = cursor.getString(cursor.getColumnIndex("address"));
          if (newAddress != null) {
            try {
              // When no earlier address exists, a non-numeric one is kept. For example, rows
              // "Alice", "010-1", "Bob" yield "Alice", then "010-1", and "Bob" falls back, so the
              // result is "010-1". A null address on the first row leaves null.
              long number = Long.parseLong(newAddress.replace("-", ""));
            } catch (NumberFormatException nfe) {
              if (address != null) {
                newAddress = address;
              }
            }
          } else {
            newAddress = address;
          }
          address = newAddress;
        } while (cursor.moveToNext());
      }

      cursor.close();
    }
    return address;
  }

  public boolean setSmsReadState(final String id, final boolean readState) {
    try {
      ContentValues values = new ContentValues();
      if (readState) {
        values.put("READ", 1);
      } else {
        values.put("READ", 0);
      }

      String uri = "content://sms/inbox/" + id;
      context.getContentResolver().update(Uri.parse(uri), values, null, null);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  public boolean setMmsReadState(final String id, final boolean readState) {
    try {
      ContentValues values = new ContentValues();
      if (readState) {
        values.put("READ", 1);
      } else {
        values.put("READ", 0);
      }

      String uri = "content://mms/" + id;
      context.getContentResolver().update(Uri.parse(uri), values, null, null);
    } catch (Exception ex) {
      return false;
    }

    return true;
  }

  /**
   * Expects rows in SMS_PROJECTION order. The date in column 3 is parsed as a long and kept as the
   * raw string in time; a non-numeric date throws.
   */
  public ArrayList toSmsItems(RecordSet data) {
    ArrayList records = data.getRows();
    ArrayList smsList = new ArrayList();
    for (int i = 0; i < records.size(); i++) {
      MessageItem msgItem = new MessageItem(MessageItem.TYPE_SMS);
      msgItem.address = ((String[]) records.get(i))[1];
      msgItem.name = "";
      msgItem.time = ((String[]) records.get(i))[3];
      msgItem.message = ((String[]) records.get(i))[4];
      msgItem.avatar = null;
      msgItem.dateText = DateFormatter.formatSmart(Long.parseLong(((String[]) records.get(i))[3]));
      msgItem.read = data.getRead(i);
      msgItem.id = ((String[]) records.get(i))[0];
      msgItem.avatarUrl = null;
      smsList.add(msgItem);
    }

    return smsList;
  }

  /**
   * Each MMS row joined to its parts (the MMS_PART_URI rows whose mid is the message's _id): one
   * row per part, MMS_PART_PROJECTION then MMS_PROJECTION, so _id names the part.
   */
  private RecordSet joinParts(RecordSet messages) {
    SmsMmsLoader joined = new SmsMmsLoader(context);
    // Nine columns: the five part columns, then the four message columns.
    joined.projection = new String[MMS_PART_PROJECTION.length + MMS_PROJECTION.length];
    System.arraycopy(MMS_PART_PROJECTION, 0, joined.projection, 0, MMS_PART_PROJECTION.length);
    System.arraycopy(MMS_PROJECTION, 0, joined.projection, MMS_PART_PROJECTION.length, MMS_PROJECTION.length);
    for (int i = 0; i < messages.getCount(); i++) {
      String[] message = (String[]) messages.getRows().get(i);
      // Index 0 is _id under MMS_PROJECTION.
      Cursor cursor = context.getContentResolver().query(MMS_PART_URI, MMS_PART_PROJECTION, "mid = ?", new String[] {message[0]}, null);
      // A message with no parts adds no rows, so it drops out of toMmsItems.
      while (cursor.moveToNext()) {
        String[] row = new String[joined.projection.length];
        for (int c = 0; c < MMS_PART_PROJECTION.length; c++) {
          row[c] = cursor.getString(c);
        }
        // Message values are copied after the part values, into positions 5–8.
        System.arraycopy(message, 0, row, MMS_PART_PROJECTION.length, MMS_PROJECTION.length);
        joined.rows.add(row);
      }
      cursor.close();
    }
    return joined;
  }

  /**
   * Keeps only parts with msg_box "1" and content type text/plain. The MMS date is in seconds, so
   * it is scaled to milliseconds: 1000 becomes 1000000.
   */
  public ArrayList toMmsItems(RecordSet data) {
    ArrayList mmsList = new ArrayList();
    // From here on, each index is one part row, not one message.
    data = joinParts(data);
    for (int i = 0; i < data.getCount(); i++) {
      String apnType = data.getContentType(i);

      if (data.getMsgBox(i).equals("1") && apnType.equals("text/plain")) {
        MessageItem msgItem = new MessageItem(MessageItem.TYPE_MMS);
        msgItem.id = data.getMessageId(i);
        // One addr query per kept part; the message id must parse as an int.
        msgItem.address = getMmsAddress(Integer.parseInt(msgItem.id));
        msgItem.name = "";
        long timestamp = Long.parseLong(data.getDate(i)) * 1000;
        msgItem.time = Long.toString(timestamp);
        msgItem.message = "";
        String id = data.getPartId(i);
        // When _data is set, the text is stored in a file and read through the part stream;
        // otherwise it sits inline in the text column.
        if (data.getData(i) != null) {
          msgItem.message = readPartText(id);
        } else {
          msgItem.message = data.getText(i);
        }
        msgItem.avatar = null;
        msgItem.dateText = DateFormatter.formatSmart(timestamp);
        msgItem.read = data.getRead(i);
        mmsList.add(msgItem);
      }
    }

    return mmsList;
  }

  /**
   * Converts SnsItem entries; type selects the date parser. Feeds are parsed directly, check-ins
   * go through formatTwitterDate first, and all others through convertIsoDate. A null list gives
   * an empty list.
   */
  public ArrayList toSnsItems(ArrayList data, int type) {
    ArrayList snsList = new ArrayList();
    if (data != null) {
      for (int i = 0; i < data.size(); i++) {
        MessageItem msgItem = new MessageItem(type);
        msgItem.address = "";
        msgItem.name = ((SnsItem) data.get(i)).userName;
        // Stays 0 when parsing throws, so a bad date formats as time 0 instead of failing the
        // whole list.
        Long timestamp = 0L;
        try {
          if (type == MessageItem.TYPE_FEED) {
            timestamp = DateFormatter.parseKey(((SnsItem) data.get(i)).createdTime);
          } else if (type == MessageItem.TYPE_CHECKIN) {
            timestamp = DateFormatter.parseKey(DateFormatter.formatTwitterDate(((SnsItem) data.get(i)).createdTime));
          } else {
            timestamp = DateFormatter.parseKey(DateFormatter.convertIsoDate(((SnsItem) data.get(i)).createdTime));
          }
        } catch(Exception ex) {
          ex.printStackTrace();
        }

        msgItem.time = Long.toString(timestamp);
        msgItem.message = ((SnsItem) data.get(i)).message;
        msgItem.avatar = ((SnsItem) data.get(i)).avatar;
        msgItem.dateText = DateFormatter.formatSmart(timestamp);
        // SNS items are always marked unread, and id holds the user id, not the post id.
        msgItem.read = "0";
        msgItem.id = ((SnsItem) data.get(i)).userId;
        if (((SnsItem) data.get(i)).avatarUrl != null) {
          msgItem.avatarUrl = ((SnsItem) data.get(i)).avatarUrl.toString();
        }

        msgItem.postId = ((SnsItem) data.get(i)).postId;
        snsList.add(msgItem);
      }
    }

    return snsList;
  }
}
