/*
 * Gives the network layer device details through one shared instance, reading most of them from
 * DeviceProperties on each call. The serial number and model are fetched once and then cached.
 */
package com.belviren.client.recognition2;

import android.os.Build;

public class DeviceInfo {

	/**
	 * Created on the first getInstance call. reset drops it, so the next call builds a new
	 * instance with empty caches.
	 */
	private static DeviceInfo instance = null;

	String serialNumber = null;
	String model = null;
	String cachedCarrier = null;

	public static DeviceInfo getInstance() {
		if (instance == null) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	public static void reset() {
		instance = null;
	}

	public String getLanguage() {
		return com.belviren.client.device.DeviceProperties.getInstance().getLanguage();
	}

	public String getNetworkName() {
		return com.belviren.client.device.DeviceProperties.getInstance().getNetworkName();
	}

	public String getSerialNumber() {
		// Only a non-null value stays cached. If the provider returns null, the next call asks it
		// again.
		if (serialNumber == null) {
			serialNumber = com.belviren.client.device.DeviceProperties.getInstance().getSerialNumber();
		}
		return serialNumber;
	}

	public String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public String getPlatformName() {
		return "Android";
	}

	public String getModel() {
		if (model == null) {
			model = com.belviren.client.device.DeviceProperties.getInstance().getModel();
		}
		return model;
	}

	public String getBuildId() {
		return com.belviren.client.device.DeviceProperties.getInstance().getBuildId();
	}

	public String getClientVersion() {
		return com.belviren.client.version.VersionInfo.clientVersion;
	}

	public String getEmptyValue() {
		return "";
	}

	/**
	 * Device identifier
	 * @return Device ID or empty string if unavailable.
	 */
	public String getDeviceIdOrEmpty() {
		String id = com.belviren.client.identity.DeviceIdentity.getDeviceId();
		// A null id becomes "", so callers never get null here.
		return (id == null) ? "" : id;
	}

}
