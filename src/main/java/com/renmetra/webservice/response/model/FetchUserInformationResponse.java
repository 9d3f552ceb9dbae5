/*
 * Wraps the reply carrying a user's information, and reads its one integer code two ways. A code
 * of 1 means success and -600 marks an invalid user. Any other value, including 0 when the element
 * is missing, is neither.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class FetchUserInformationResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "userinfo", required = false)
    private UserInfo userInfo;

    public boolean isSuccess() {
        return success == 1;
    }

    public boolean isInvalidUser() {
        return success == -600;
    }

    public String getMessage() {
        return message;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
