/*
 * Holds one attribute as an integer code paired with its string value, both fixed at construction.
 */
package com.belviren.client.markup;

public class Attribute {

    private final String value;

    private final int code;

    public Attribute(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return this.code;
    }

    public String getValue() {
        return this.value;
    }

}
