package app.scm.data;

/**
 * Kinds of address list.
 */
public enum AddressListType {
	/**
	 * The only kind. HomeAddressList sets its projection and URI only for this value.
	 */
	HOMEADDRESS,
}
