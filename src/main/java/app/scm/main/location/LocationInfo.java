package app.scm.main.location;

import java.io.Serializable;

/**
 * The place a detail map shows, handed to it as ActionData.
 * timeLabel is the item's name (the time of a schedule or message item), imageRes a drawable id
 * or 0, photoSource 1001 (contact), 1002 (Facebook) or another code.
 */
public class LocationInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public double latitude;
	public double longitude;
	public String address;
	public String itemId;
	public String timeLabel;
	public String title;
	public int imageRes;
	public int photoSource;

	public LocationInfo(double latitude, double longitude, String address, String itemId, String name,
			String title, int locationViewType, int periodType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.address = address;
		this.itemId = itemId;
		this.timeLabel = name;
		this.title = title;
		this.imageRes = locationViewType;
		this.photoSource = periodType;
	}
}
