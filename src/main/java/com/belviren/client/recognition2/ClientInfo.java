/*
 * Lazily created shared holder for device model, network carrier and device id, plus a fixed
 * platform string and the SDK build version.
 */
package com.belviren.client.recognition2;

import com.belviren.sdk.BuildInfo;

public class ClientInfo {

  String deviceModel;
  String networkCarrier;
  String deviceId;

  private static ClientInfo instance = null;

  /**
   * The instance is created on the first call; reset clears it, so the next call returns a new
   * instance whose fields are all null.
   */
  public static ClientInfo getInstance() {
    if (instance == null) {
      instance = new ClientInfo();
    }
    return instance;
  }

  public static void reset() {
    instance = null;
  }

  public void setDeviceModel(String deviceModel) {
    this.deviceModel = deviceModel;
  }

  public void setNetworkCarrier(String carrier) {
    this.networkCarrier = carrier;
  }

  public String getDeviceModel() {
    return deviceModel;
  }

  public void setDeviceId(String appKey) {
    this.deviceId = appKey;
  }

  public String getNetworkCarrier() {
    return networkCarrier;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getPlatform() {
    return "AndroidSDK";
  }

  public String getVersion() {
    return BuildInfo.VERSION;
  }

}
