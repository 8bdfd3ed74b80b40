/*
 * Parses the "me" profile reply for FacebookManager.fetchData task type 0 into an SnsItem with
 * name and email. It stores the item in the manager's shared result and reports it with RESULT_OK.
 * Session and transport failures report RESULT_ERROR with the lock object.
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

public class UserInfoRequestListener implements RequestCallback {
    final FacebookManager manager;
    Object lock;
    SnsCallback callback;
    public UserInfoRequestListener(FacebookManager manager, SnsCallback callback) {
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

    @Override
    public void onComplete(String response, Object state) {
        SnsItem temp = null;
        try {
            
            Log.d("FacebookManager", "UserInfoRequest response.length(): " + response.length());
            Log.d("FacebookManager", "UserInfoRequest Response: "+ response);

            JSONObject obj = (new JSONObject(response));
            // A missing id or name throws before temp is created, so the catch reports
            // RESULT_ERROR.
            String reqId = obj.getString("id");
            String reqName = obj.getString("name");
            Log.d("FacebookManager", "UserInfoRequest id: "+ reqId);
            Log.d("FacebookManager", "UserInfoRequest name: "+ reqName);
            
            temp = new SnsItem(SnsItem.TYPE_DEFAULT);
            temp.userName = reqName;
            // Fills email with the name first, so that if the next line throws for a missing
            // email, the catch still has a non-null email.
            temp.email = reqName;
            
            temp.email = obj.getString("email");
            manager.result = temp;
        } catch (JSONException e) {
            Log.w("FacebookManager", "JSON Error in response");
            // Trace: a reply with id and name but no email throws at getString("email"). temp is
            // not null and holds the name as both userName and email, so it is stored and
            // RESULT_OK follows.
            if (!( temp == null || temp.userName == null )) {
                // show success anyway
                if (temp.email == null)
                temp.email = temp.userName;
                manager.result = temp;
            } else {
                callback.onResult(SnsManager.RESULT_ERROR, lock);
                return;
            }
        }
        // Reached both after normal parsing and after the case where the email was missing.
        callback.onResult(SnsManager.RESULT_OK, manager.result);
    }

    @Override
    public void onMalformedUrl(MalformedURLException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }


   

    

 
}
