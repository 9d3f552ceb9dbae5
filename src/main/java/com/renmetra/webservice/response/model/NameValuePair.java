package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;

/**
 * Class hold the name and value of the pair
 */
public class NameValuePair {

    /**
     * Both elements are optional, so either getter returns null when its element is missing.
     */
    @Element(name = "label", required = false)
    private String label;

    @Element(name = "value", required = false)
    private String value;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
