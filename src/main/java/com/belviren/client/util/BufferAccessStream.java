package com.belviren.client.util;

import java.io.ByteArrayOutputStream;

/**
 *   OutputStream.  Maintain the buffer as a byte array and provide 
 *   direct access to it. 
 */
public class BufferAccessStream extends ByteArrayOutputStream
{
    public BufferAccessStream()
    {
        super();
    }
    
    public BufferAccessStream(int len)
    {
        super(len);
    }
    
    /**
     * Returns the internal array, not a copy. Only the first size() bytes are valid, and growth
     * may replace the array.
     */
    public byte[] getBuffer()
    {
        return buf;
    }
}
