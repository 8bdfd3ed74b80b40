/*
 * Runs a keyword search against a local-search web service from a background thread and passes
 * each result to the activity's updateHandler. The query is centred on the point from myLocation,
 * or on the map centre when that is null. The whole response is read into one string and parsed as
 * JSON. Every result is posted as a what 0 message, and the first result is also posted beforehand
 * as what 1.
 */
package app.scm.main.location;

import android.os.Message;
import android.util.Log;

import com.amap.mapapi.core.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sending HTTP request for POI search
 */
public class PoiSearchTask implements Runnable {
    /**
     * Search text, URL-encoded as UTF-8 into the q parameter.
     */
    String keyword;
    final LocationNearbyMapChina activity;

    public PoiSearchTask(LocationNearbyMapChina activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        try {
            StringBuilder urlBuilder = new StringBuilder();

            // Falls back to the visible map centre when myLocation.f() gives no point.
            GeoPoint point = activity.myLocation.f();
            if (point == null) {
                point = activity.mapView.getMapCenter();
            }

            // The b() and a() values are divided by 1E6 and sent as the sll pair in that order.
            double latitude = point.b() / 1E6;
            double longitude = point.a() / 1E6;
            // Takes the first two characters of the default locale, e.g. "ko_KR" gives "ko" for
            // the hl parameter.
            String languageCode = Locale.getDefault().toString().substring(0, 2);
            Log.d(activity.logTag, "Locale Code : " + languageCode);
            // The base URL comes from the scm.localsearch.url system property, with the Google
            // AJAX local search address as the default.
            URL url = new URL(
                    System.getProperty("scm.localsearch.url", "http://ajax.googleapis.com/ajax/services/search/local") + "?v=1.0"
                            + "&q="		+ URLEncoder.encode(keyword, "UTF-8")
                            + "&sll="	+ latitude	+ "," + longitude
                            + "&hl="	+ languageCode
                            + "&rsz=large"
            );

            // The response is read as UTF-8 line by line, and the lines are joined without
            // separators.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    urlBuilder.append(line);
                }
            } finally {
                bufferedReader.close();
            }
            Log.d(activity.logTag, urlBuilder.toString());

            // The body must hold responseData.results as an array; a missing key throws
            // JSONException, which is only logged, so no message is sent.
            JSONObject json = new JSONObject(urlBuilder.toString());
            JSONObject responseData = json.getJSONObject("responseData");
            JSONArray results = responseData.getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject result = results.getJSONObject(i);
                Log.d(activity.logTag, result.toString());
                // With three results the handler receives what 1, then what 0, what 0, what 0: the
                // first result goes out twice.
                if (i == 0) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = result;
                    activity.updateHandler.sendMessage(message);
                }

                Message message = Message.obtain();
                message.what = 0;
                message.obj = result;
                activity.updateHandler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
