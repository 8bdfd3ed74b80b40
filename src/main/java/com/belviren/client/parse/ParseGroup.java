/*
 * Holds a named, weighted list of ParseTag objects and finds a tag by name regardless of case;
 * toString renders the group and then each of its tags as an indented multi-line dump.
 */
package com.belviren.client.parse;

import java.util.Vector;

public class ParseGroup
{
    /**
     * Package-visible, so code in this package can add tags; the constructor's count only sets the
     * Vector's starting capacity.
     */
    final Vector tags;
    private final String name;
    private final float weight;

    ParseGroup(float weightTrigger, String name, int numTags) 
    {
        this.weight = weightTrigger;
        this.name = name;
        this.tags = new Vector(numTags);
    }

    /**
     * Scans in insertion order and returns the first tag whose name matches ignoring case, or null
     * when nothing matches or the list is empty.
     */
    public ParseTag findTag(String name)
    {
        if (tags != null)
        {
            if (tags.size() > 0)
            {
            	int lim = tags.size();
            	for (int i = 0; i < lim; i++)
            	{
            		ParseTag t = (ParseTag)tags.elementAt(i);
            		if (t.getName().equalsIgnoreCase(name) == true)
            		{
            			return t;
            		}
            	}
            }
        }
        return null;
    }

    public String toString()
    {
    	String buf = "\n         ParseGroup: " + weight + " " + name;
    	if (tags != null)
    	{
    		int size = tags.size();
    		buf = buf + "\n            Tags: "+size;
    		for (int i = 0; i < size; i++)
    		{
    			ParseTag tag = (ParseTag)tags.elementAt(i);
				buf = buf + tag.toString();
    		}
    	}
    	else 
    	{
    		buf = buf + " null";
    	}
    	return buf;
    }
}
