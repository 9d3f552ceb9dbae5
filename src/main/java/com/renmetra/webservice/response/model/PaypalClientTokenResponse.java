/*
 * Maps a response whose root element is main, taking a success flag, a message and a client token
 * string; unknown elements are skipped.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class PaypalClientTokenResponse {
    /**-----
     * All attributes to store response variables
     -----**/
    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "getPaypalClientToken", required = false)
    private String paypalClientToken;

    /**------
     * Getters
     ------**/
    public String getMessage() {
        return message;
    }

    public String getPaypalClientToken() {
        return paypalClientToken;
    }

    public boolean isSuccess() {
        // Only 1 means success; an absent success element leaves 0, so it reads as failure.
        return success == 1;
    }

}
