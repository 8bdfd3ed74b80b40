/*
 * Computes the standard reflected CRC-32, using a 256-entry lookup table built once when the class
 * loads, and updates it incrementally over byte ranges.
 */
package com.belviren.client.util;

/**
 *  Java implementation of CRC32.
 */
public class Crc32
{
    private static int[] crcTable = makeCrcTable();
    
    private static int[] makeCrcTable() {
	final int[] crcTable = new int[256];
        for (int n = 0; n < 256; n++) {
	    int c = n;
	    int k = 8;
	    while (--k >= 0) {
	        if ((c & 1) != 0) {
	            c = 0xedb88320 ^ (c >>> 1);
	        } else {
	            c = c >>> 1;
	        }
	    }
	    crcTable[n] = c;
	}
	return crcTable;
    }
    
    public Crc32() {
        crc = 0;
    }
    
    public long getValue() {
        return crc & 0xffffffffL;
    }
    
    public void update(byte[] buf, int off, int len) {
	// The register is kept inverted between calls, so the initial zero starts as all ones and the
	// data can be fed in any split of chunks.
	int c = ~crc;
	while (--len >= 0) {
	    c = crcTable[(c ^ buf[off++]) & 0xff] ^ (c >>> 8);
	}
	crc = ~c;
    }
    
    private int crc;
}
