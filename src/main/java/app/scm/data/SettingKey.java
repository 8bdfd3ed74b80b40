/*
 * Main settings keys; each carries a settable title resource id that is shared process-wide with
 * its constant.
 */
package app.scm.data;

public enum SettingKey {
	SOUND, ACCOUNT, DEFAULT_NAVI, HOME_ADDR, READING_MESSAGE, SPEECH_RATE, USER_NAME, TEMPERATURE, ABOUT;

	private Integer titleRes;

	public Integer getTitleRes() {
		return titleRes;
	}

	public void setTitleRes(Integer titleRes) {
		this.titleRes = titleRes;
	}
}
