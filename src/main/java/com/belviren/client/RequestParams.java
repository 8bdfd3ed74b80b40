/*
 * Snapshot of one parsed action: its name, plus each of its name/value pairs copied into a map.
 * ServiceResponse builds one for each action.
 */
package com.belviren.client;

import com.belviren.client.response.xml.XmlParam;

import java.util.Enumeration;
import java.util.HashMap;

public class RequestParams
{
    // the request's name
    private String name;
    
    // request parameters
    private HashMap params;
    
    RequestParams(XmlParam element)
    {
        this.name = element.getName();
        this.params = new HashMap();
        Enumeration e = element.getNames();
        while(e.hasMoreElements())
        {
            // Names are cast to String, and a repeated name overwrites the earlier value.
            String key = (String)e.nextElement();
            this.params.put(key, element.getValue(key));
        }
    }

}
