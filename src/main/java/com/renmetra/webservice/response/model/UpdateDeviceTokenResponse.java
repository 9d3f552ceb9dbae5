/*
 * Maps the device-token update reply under a main root. Because strict is not set to false, Simple
 * XML's default strict mode rejects any element other than success and message.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main")
public class UpdateDeviceTokenResponse {

    @Element(required = false, name = "success")
    private int success;

    public String getMessage() {
        return message;
    }

    @Element(required = false, name = "message")
    private String message;

    /**
     * True only for 1, although setSuccess takes the raw int: setSuccess(1) makes this return
     * true, while setSuccess(2) makes it return false.
     */
    public boolean getSuccess() {
        return success == 1;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

}
