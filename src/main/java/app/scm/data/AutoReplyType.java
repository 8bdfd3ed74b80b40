/*
 * Four auto-reply kinds, each with a settable integer code that starts null.
 */
package app.scm.data;

public enum AutoReplyType {
  DRIVING,
  SORRY_BUSY,
  TRAFFIC_JAM,
  CREATE_MESSAGE;

  private Integer code;

  public Integer getCode() {
    return code;
  }

  public void setCode(Integer code) {
    this.code = code;
  }

}
