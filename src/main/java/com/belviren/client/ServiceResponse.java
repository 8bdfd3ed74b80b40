package com.belviren.client;

import com.belviren.speech.Transcript;
import com.belviren.client.parse.ParseResult;
import com.belviren.client.parse.ResultList;
import com.belviren.client.response.xml.ActionList;
import com.belviren.client.response.xml.XmlParam;

import java.util.ArrayList;
import java.util.List;

public class ServiceResponse implements Transcript
{
	// URL taken from the parser result
	private String url;
	
	// a textual representation of the parser result
	private String text;
	
	// a list of requests built from the parsed actions
	private List items;
	
    /**
     * A null result, or one with no result list and no actions, leaves url, text and items null.
     * Items also stays null when the action count is zero.
     */
    ServiceResponse(ParseResult presult)
	{
    	if(presult != null)
    	{
    		ResultList results = presult.getResult();
    		if(results != null)
    		{
    			this.url = presult.getResult().getUrl();
    			// The result list's text must be non-null, or toString throws.
    			this.text = results.getText().toString();
    		}
    		
    		if(presult.hasActions())
    		{
    			ActionList actions = presult.getActions();
    			int count = actions.count();
    			if(count > 0)
    			{
    				// Sized to the action count; entries keep the order of the actions.
    				this.items = new ArrayList(count);
    				// gets saved onto the list                
    				for(int i=0; i < count; i++)
    				{
    					XmlParam element = actions.get(i);
    					this.items.add(new RequestParams(element));
    				}
    			}
    		}
    	}
	}
    
    @Override
    public String getText()
    {
    	return this.text;
    }
}
