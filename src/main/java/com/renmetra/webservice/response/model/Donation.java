/*
 * Pairs a numeric key with display text for one donation option read from XML.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;

@Element(name = "donation")
public class Donation {

    @Element(name = "value", required = false)
    private String value;

    @Element(name = "key", required = false)
    private double key;

    public Donation() {
    }

    public double getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(double key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // Returns the text, so the option is shown by its value rather than by its key.
        return this.value;
    }
}
