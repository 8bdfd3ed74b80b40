/*
 * Option values for settings sub-screens, each carrying a settable label resource id that
 * SettingsList reads into its rows.
 */
package app.scm.data;

public enum SettingOption {

	FACEBOOK, TWITTER, SINAWEIBO,

	CELSIUS, FAHRENHEIT,

	ENGLISH_US, ENGLISH_UK, JAPANESE, SPANISH, FRENCH,

	SLOW, NORMAL, FAST,

	MANUAL, AUTOMATIC;

	private Integer labelRes;

	public Integer getLabelRes() {
		return labelRes;
	}

	public void setLabelRes(Integer labelRes) {
		this.labelRes = labelRes;
	}

}
