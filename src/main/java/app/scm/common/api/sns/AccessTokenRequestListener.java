/*
 * Receives the outcome of the comment POST sent by FacebookManager.postComment. On completion the
 * JSON reply's "id" is wrapped in a TYPE_DEFAULT SnsItem, stored in the manager's shared result
 * field and passed to the callback with RESULT_OK. Every session, file, IO or URL failure reports
 * RESULT_ERROR instead.
 */
package app.scm.common.api.sns;

import android.util.Log;

import app.scm.common.api.sns.request.RequestCallback;
import app.scm.common.api.sns.request.SessionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessTokenRequestListener implements RequestCallback {
    final FacebookManager manager;
    /**
     * A fresh Object per listener, handed to the callback only as the data of results it reports
     * this way, so that data carries no payload.
     */
    Object lock;
    SnsCallback callback;
    public AccessTokenRequestListener(FacebookManager manager, SnsCallback callback) {
        this.manager = manager;
        lock = new Object();
        this.callback = callback;
    }

    @Override
    public void onFailure(SessionException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onFileNotFound(FileNotFoundException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onIOException(IOException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    /**
     * Unparsable JSON or a missing "id" leaves manager.result at its previous value and reports
     * RESULT_ERROR.
     */
    @Override
    public void onComplete(String response, Object state) {
        try {
            JSONObject obj = (new JSONObject(response));
            String reqId = obj.getString("id");
            SnsItem temp = new SnsItem(SnsItem.TYPE_DEFAULT);
            temp.userId = reqId;
            // Writes the manager's shared result, which other listeners and SnsWorker also read
            // and write, so the last request to complete decides its value.
            manager.result = temp;
        } catch (JSONException e) {
            Log.w("FacebookManager", "JSON Error in response");
            callback.onResult(SnsManager.RESULT_ERROR, lock);
            return;
        }
        
        callback.onResult(SnsManager.RESULT_OK, manager.result);
    }

    @Override
    public void onMalformedUrl(MalformedURLException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);        
    }
    


   
}
