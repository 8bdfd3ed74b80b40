/*
 * Listeners here call onResult with RESULT_OK or RESULT_ERROR and a data object.
 */
package app.scm.common.api.sns;

public interface SnsCallback {
    void onResult(int result, Object data);
}
