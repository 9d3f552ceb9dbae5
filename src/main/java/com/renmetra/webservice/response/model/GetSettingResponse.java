/*
 * Wraps the settings reply. Its success check accepts only code 1, and it also holds a message and
 * the CartLimit block, which stays null when the cartlimit element is absent.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetSettingResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "cartlimit", required = false)
    private CartLimit cartLimit;

    public boolean isSuccess() {
        return success == 1;
    }

    public String getMessage() {
        return message;
    }

    public CartLimit getCartLimit() {
        return cartLimit;
    }
}
