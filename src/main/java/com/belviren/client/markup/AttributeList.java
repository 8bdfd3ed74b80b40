/*
 * Keeps attributes in insertion order and resolves attribute names to numeric codes through the
 * supplied IntMap. Index getters return -1 or null when the index is at or past the end.
 */
package com.belviren.client.markup;

import com.belviren.client.util.IntMap;

import java.util.Vector;

public class AttributeList {

    private Vector entries;

    private IntMap entityLookup;

    public AttributeList(IntMap entityLookup) {
        this.entityLookup = entityLookup;
        this.entries = new Vector();
    }

    /**
     * Unknown names give 0, and a found value is cast to byte, so only its low eight bits survive.
     */
    public byte lookupEntity(char[] text, int start, int length) {
        String name = String.valueOf(text, start, length);
        return (entityLookup.containsKey(name) ? (byte) entityLookup.get(name) : 0);
    }

    public int size() {
        return this.entries.size();
    }

    /**
     * A negative index is not guarded, so elementAt throws for it.
     */
    public int getCode(int index) {
        int result = -1;
        if (index < this.entries.size()) {
            Attribute att = (Attribute) this.entries.elementAt(index);
            if (att != null) {
                result = att.getCode();
            }
        }
        return result;
    }

    public void add(byte code, String value) {
        this.entries.addElement(new Attribute(code, value));
    }

    public String getValue(int index) {
        String result = null;
        if (index < this.entries.size()) {
            Attribute att = (Attribute) this.entries.elementAt(index);
            if (att != null) {
                result = att.getValue();
            }
        }
        return result;
    }

    /**
     * Linear scan that stops at the first match, so with duplicate codes the earliest added value
     * wins. Returns null when nothing matches.
     */
    public String findValue(int code) {
        String result = null;
        for (int i = 0; i < this.entries.size(); i++) {
            Attribute att = (Attribute) this.entries.elementAt(i);
            if (att != null && att.getCode() == code) {
                result = att.getValue();
                break;
            }
        }
        return result;
    }

}
