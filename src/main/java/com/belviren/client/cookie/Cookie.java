package com.belviren.client.cookie;

/**
 * Cookie interface, represents an HTTP cookie.
 *
 */
public interface Cookie {
	/**
	 * Returns the expiry time.
	 */
	public long getExpiry();
	
	/**
	 * Sets the expiry time.
	 */
	public void setExpiry(long timeMillis);

	/**
	 * Test if this cookie matches a given domain and path.
	 * 
	 * @param domain  the domain name
	 * @param path    the path 
	 * @return true if the cookie is valid on the given domain / path locations
	 */
	public boolean matches(String domain, String path);

	/**
	 * Returns the name of this cookie.
  	 */
	public String getName();
	
	/**
	 * Returns the value of this cookie.
	 */
	public String getValue();
	
	/**
	 * Sets the domain associated to this cookie.
	 */
	public void setDomain(String domain);
	
	/**
	 * Sets the path associated to this cookie.
	 */
	public void setPath(String string);
}
