package app.scm.data;

/**
 * One line of the call log screen: a call (or a sent/received message) with its number, date and
 * type, the names found for the number, and how many neighbouring lines were merged into it.
 */
public class CallLogEntry {
	public String id;
	public String number;
	public String date;
	public String type;
	public String displayName;
	public String contactName;
	public boolean smsFlag;
	public String count;
	public String name;
	public String info;
}
