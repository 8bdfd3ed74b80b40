/*
 * Callbacks for one API request: its start, success with the response values in a Bundle, an
 * API-level error, or a session failure.
 */
package app.scm.common.api.sns.request;

import android.os.Bundle;

public interface ApiListener {
    void onStart();

    void onSuccess(Bundle values);

    void onApiError(ApiException e);

    void onFailure(SessionException e);
}
