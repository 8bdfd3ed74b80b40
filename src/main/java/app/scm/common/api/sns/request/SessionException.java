/*
 * Reports a failed session operation with a message only. It extends Throwable, so catch
 * (Exception) blocks do not catch it.
 */
package app.scm.common.api.sns.request;

public class SessionException extends Throwable {
    private int errorCode = 0;
	
	public SessionException(String s) {
		super(s);
	}

}
