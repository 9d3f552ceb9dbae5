/*
 * Holds an express fee as text together with its message, read from the value and lable XML
 * elements.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;

public class ExpressFee {

    @Element(name = "value", required = false)
    private String expressFee;

    @Element(name = "lable", required = false)
    private String expressMessage;

    public String getExpressFee() {
        return expressFee;
    }

    public String getExpressMessage() {
        return expressMessage;
    }

}
