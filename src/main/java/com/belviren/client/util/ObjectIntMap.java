/*
 * Stores int values boxed in a Hashtable and returns -1 for missing keys; containsKey is the way
 * to tell a stored -1 from an absent key.
 */
package com.belviren.client.util;

import java.util.Hashtable;

public class ObjectIntMap implements IntMap
{
   /**
    * Hashtable rejects null keys.
    */
   private final Hashtable map = new Hashtable();
   
   @Override
   public int put(Object key, int value)
   {
      Integer previous = (Integer)map.put(key, new Integer(value));
      return (previous != null) ? previous.intValue() : -1;
   }

   @Override
   public boolean containsKey(Object key)
   {
      return map.containsKey(key);
   }

   @Override
   public int get(Object key)
   {
      Integer value = (Integer)map.get(key);
      return (value != null) ? value.intValue() : -1;
   }
}
