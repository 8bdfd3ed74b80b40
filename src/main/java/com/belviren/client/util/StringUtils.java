/*
 * Static string helpers with no shared state; several of them accept null input and return null or
 * false instead of throwing.
 */
package com.belviren.client.util;

import com.belviren.client.logging.Logger;

import java.io.UnsupportedEncodingException;

public abstract class StringUtils {
	final static private Logger log = Logger.getLogger(StringUtils.class);
	
    //----------------------------------------------------------------
    //  String replace -- pretty self explanatory
    //----------------------------------------------------------------
    public static String replace (String s, String pattern, String replWith)
    {
    	StringBuffer result = new StringBuffer();
    	
		int start = 0;
		// Scans left to right without rescanning the replacement text, so replace("a-b-c", "-",
		// "+") gives "a+b+c"; a null s throws NullPointerException.
		int index = s.indexOf(pattern);
		int len = pattern.length();
		
		while (index != -1) {
			result.append(s.substring(start, index));
			result.append(replWith);
			start = index + len;
			index = s.indexOf(pattern, start);
		}
		
		// Copies the tail after the last match, or the whole string when nothing matched.
		result.append(s.substring(start, s.length()));
		return result.toString();
    }
    
    //----------------------------------------------------------------
    //  String equals that we trust. This compensates for null.equals(null)
    //  NullPointerException that no one in their right mind would want
    //  to deal with!
    //----------------------------------------------------------------
    public static boolean equalsNullSafe(String left, String right) {
    	boolean answer = false;
        // Two nulls count as equal; one null against a string counts as unequal.
        if ((left == null) && (right == null)) {
        	answer = true;
        }
        else if ((left == null) || (right == null)) {
        	answer = false;
        }
        else {
        	answer = left.equals(right);
        }

        return answer;
    }
    
    public static final byte[] getUtf8Bytes(String s) {
	    byte[] result = null;
	    try {
	        // Every Java platform must support UTF-8, so the catch path that leaves the result
	        // null is not reached on a conforming runtime.
	        result = s.getBytes( "UTF-8" );
	    }
	    catch ( UnsupportedEncodingException e ) {
	        // do nothing.
	    }
	    return result;
	}

	public static String[] split(String text, char tok) {
		String[] result = null;
    	
        if (text != null) {
        	// Separators are counted first so the array is sized exactly: split("a,,b", ',') gives
        	// ["a", "", "b"], a trailing separator yields a final empty string, and null text
        	// returns null.
        	int toks = 0;
        	for (int i=0; i<text.length(); i++) {
        		if (text.charAt(i) == tok) {
        			toks++;
        		}
        	}
        	
        	result = new String[toks+1]; 
            int start = 0;
            
            for (int i=0; i<toks; i++) {
                int end = text.indexOf(tok, start);
                result[i] = text.substring(start, end);
                start = end + 1;
            }

            // The last piece is whatever follows the final separator, or the whole text when there
            // is none.
            result[toks] = text.substring(start);
        }
        
        return result;
	}
	
	public static String substringBetween(String str, String open, String close) {
        String result = null;
        
        if (str == null) {
            result = null;
        }
        else {
            int start = 0;
            int end = str.length();
            
            // A null open starts at the beginning and a null close runs to the end; close is
            // searched only after the open marker, so substringBetween("x[ab]y", "[", "]") gives
            // "ab", and a missing marker returns null.
            if (open != null) {
                start = str.indexOf(open);
                if (start < 0) {
                    return null;
                }
                
                start += open.length();
            }
            
            if (close != null) {
                end = str.indexOf(close, start);
                if (end < 0) {
                    return null;
                }
            }
            result = str.substring(start, end);
        }
        
        return result;
    }
	
	public static boolean isBlank(String str) {
		// Strings of only whitespace count as blank because the check trims first.
		return (str == null || "".equals(str.trim()));
	}
}
