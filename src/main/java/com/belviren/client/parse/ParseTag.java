/*
 * Pairs a tag name with an Utterance that starts as null and is assigned within the package.
 * toString calls getPhraseTexts on that utterance, so it expects the utterance to be set first.
 */
package com.belviren.client.parse;

public class ParseTag
{
    Utterance utterance = null;
    private String name;

    ParseTag(String name) 
    {
    	this.name = name; 
    }

    public Utterance getUtterance()
    { 
    	return utterance; 
    }

    public String getName()
    { 
    	return name; 
    }

    public String toString()
    {
    	String buf = "\n            Tag " + name;
    	buf = buf + "\n               UttLevel: " + utterance;
    	buf = buf + "               PhraseLevel: ";
    	// Gives one string per phrase group, or the whole utterance text as a single entry when
    	// there are no groups.
    	String[] words = utterance.getPhraseTexts();
    	if (words != null) 
    	{
    		for (int i = 0; i < words.length; i++) 
    		{
    			String phrase = words[i];
    			buf = buf + "               " + phrase;
    		}
    	}
    	return buf;
   }
}
