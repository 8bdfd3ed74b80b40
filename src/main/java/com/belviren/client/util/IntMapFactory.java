/*
 * Returns a new Hashtable-backed ObjectIntMap on each call.
 */
package com.belviren.client.util;

public class IntMapFactory
{
    public static IntMap create()
    {
        return new ObjectIntMap();
    }
}
