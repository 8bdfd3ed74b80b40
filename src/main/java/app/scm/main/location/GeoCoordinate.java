package app.scm.main.location;

/** A latitude/longitude pair found by geocoding. */
public class GeoCoordinate {
	private double latitude;
	private double longitude;

	public GeoCoordinate() {
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
