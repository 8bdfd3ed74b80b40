package com.belviren.client;

import android.os.Handler;
import android.os.Looper;

import com.belviren.types.ItemType;
import com.belviren.types.NetworkError;
import com.belviren.types.ResultHandler;
import com.belviren.types.ResultObserver;
import com.belviren.client.http.HttpListener;
import com.belviren.client.http.HttpRequest;
import com.belviren.client.http.HttpResponse;
import com.belviren.client.logging.Logger;
import com.belviren.client.recognition.AppConfig;
import com.belviren.client.response.FetchResponse;
import com.belviren.client.util.StringUtils;
import com.belviren.client.results.ResponseParser;
import com.belviren.client.results.ResultType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/*
 * Search request whose parsed results are reported per item type
 * (contacts, songs, playlists) to a ResultHandler.
 */
public class SearchRequest implements ResultObserver, HttpListener
{
    private static Logger log = Logger.getLogger(SearchRequest.class);
    
    // handler for sending messages back
    SearchResultHandler resultHandler;

    // listener for notifications on results and errors
    ResultHandler listener;
    
    private Handler handler;

    private boolean done;
    
    /*
     * Convert the result types into those belonging to this
     * API.
     */
    private static HashMap convertTypes(HashMap results)
    {
    	HashMap converted = null;
    	if(results != null)
    	{
    		// Sized to the input; the result can be smaller when keys are dropped.
    		converted = new HashMap(results.size());
    		Set set = results.keySet();
    		for(Iterator i = set.iterator(); i.hasNext();)
    		{
    			ResultType type = (ResultType)i.next();
    			switch(type)
    			{
    			case TYPE_CONTACT:
    				converted.put(ItemType.CONTACT, results.get(type));
    				break;
    			case TYPE_SONG:
    				converted.put(ItemType.SONG, results.get(type));
    				break;
    			case TYPE_PLAYLIST:
    				converted.put(ItemType.PLAYLIST, results.get(type));
    				break;
    			}
    			
    		}
    	}
    	return converted;
    }
    
    /**
     * Sends the query text to the search server; the results, or the error, reach the listener
     * once, on the main thread.
     */
    public SearchRequest(String query, ResultHandler listener)
    {
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper());
        this.resultHandler = new SearchResultHandler(this, Looper.getMainLooper());
        new FetchResponse("Search", this, AppConfig.getSearchUrl().spec, StringUtils.getUtf8Bytes(query), null)
            .schedule(0, false, false);
    }

    /**
     * Releases the resources used by the object.
     */
    public void release()
    {
        log.info("deinit()");
        this.listener = null;
        this.handler = null;
        
        // Some HTTP callbacks use resultHandler without a null check, so they must not arrive after
        // release.
        this.resultHandler = null;
        this.done = true;
    }

    @Override
    public void onStart(HttpRequest rdata)
    {
    }

	@Override
	public void onComplete(HttpRequest rdata, HttpResponse response)
	{
		// request completed, parse the result and signal the listener
		SearchResultHandler resultHandler = this.resultHandler;
		if (resultHandler == null)
		{
			return;
		}
		boolean bFailed = true;
		// Success needs status 200 and a parsed map. Any other status, 2xx included, or a null
		// parse is reported as ERROR_SERVER with the response text.
		if (response.statusCode == 200)
		{
			HashMap results = ResponseParser.parse(response);
			if (results != null)
			{
				bFailed = false;
				
				// results is non-null here, so convertTypes returns a map, possibly empty.
				resultHandler.sendResults(convertTypes(results));
			}
		}
		if (bFailed)
		{
			log.info("Bad server response");
			resultHandler.sendError(NetworkError.ERROR_SERVER, response.getText());
		}
	}

	@Override
	public boolean shouldRetry(HttpRequest rdata)
	{
		// Returning true asks for a retry even though the timeout is already reported. Once that
		// error is handled the listener is cleared, and later results are ignored.
		this.resultHandler.sendError(NetworkError.ERROR_NETWORK_TIMEOUT, "Timeout waiting for request");
		return true;
	}

	@Override
	public void onCancel(HttpRequest rdata)
	{
		// Cancellation is reported as a generic network error.
		SearchResultHandler resultHandler = this.resultHandler;
		if (resultHandler == null)
		{
			return;
		}
		resultHandler.sendError(NetworkError.ERROR_NETWORK, "Network error");
	}

}
