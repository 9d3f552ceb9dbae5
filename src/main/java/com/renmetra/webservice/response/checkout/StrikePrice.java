/*
 * Holds a strike price's amount, message and type as optional XML-bound strings. No setters exist,
 * so these values come only from the XML binding and stay null when their elements are missing.
 */
package com.renmetra.webservice.response.checkout;

import org.simpleframework.xml.Element;

public class StrikePrice {
    @Element(name = "strike_amount", required = false)
    private String strikeAmount;
    @Element(name = "strike_message", required = false)
    private String strikeMessage;
    @Element(name = "strike_type", required = false)
    private String strikeType;

    /**
     * @return The StrikeAmount as String
     */
    public String getStrikeAmount() {
        return strikeAmount;
    }

    public String getStrikeMessage() {
        return strikeMessage;
    }

    public String getStrikeType() {
        return strikeType;
    }
}
