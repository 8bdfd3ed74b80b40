/*
 * Holds a recent destination; a coordinate of -9999 marks it as unknown, so navigateToLocation
 * geocodes the address.
 */
package app.scm.main.location;

public class RecentLocation {
	public String id;
    public String name;
    public String address;
    public double latitude = -9999;
    public double longitude = -9999;
    
}
