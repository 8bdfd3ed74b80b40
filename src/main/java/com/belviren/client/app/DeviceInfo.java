/*
 * Reports SCO support as API level 7 or higher on any model except ADR6350.
 */
package com.belviren.client.app;

public class DeviceInfo {
	public static boolean supportsSco() {
		return android.os.Build.VERSION.SDK_INT >= 7 && (!isAdr6350Model());
	}
	
	public static boolean isAdr6350Model() {
		return android.os.Build.MODEL.equals("ADR6350");
	}
}
