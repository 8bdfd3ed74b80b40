/*
 * Carries an API error's message, numeric code and type string. It extends Throwable rather than
 * Exception, so catch (Exception) blocks do not catch it.
 */
package app.scm.common.api.sns.request;

public class ApiException extends Throwable {
    private final int errorCode;
    private final String errorType;

    public ApiException(String message, int errorCode, String errorType) {
        super(message);
        this.errorCode = errorCode;
        this.errorType = errorType;
    }

}
