package com.belviren.client.util;

/**
 *  Map from an object to an integer.
 */
public interface IntMap
{
    /**
     *   Put the key and value in the map.  Returns the previous
     *   value of the key, or -1 if the key was not in the map. 
     */
    public int put(Object key, int value);
    
    /**
     *   Return true/false if the key is in the map.
     */
    public boolean containsKey(Object key);
    
    /**
     *   Return the value of the key, or -1 if it is not in the map. 
     */
    public int get(Object key);
}
