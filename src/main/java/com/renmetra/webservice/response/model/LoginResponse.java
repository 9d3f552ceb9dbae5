/*
 * Maps the login reply, in which every value sits inside a data element under the main root, so
 * each field carries @Path("data"). Apart from the integer status, all values are optional
 * strings, including the balance and the push notification and donation settings. Callers
 * therefore have to parse or compare them as text.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class LoginResponse {

    @Element(name = "success", required = false)
    @Path("data")
    private int success;

    @Element(name = "message", required = false)
    @Path("data")
    private String message;

    @Element(name = "cusomerid", required = false)
    @Path("data")
    private String cusomerId;

    @Element(name = "username", required = false)
    @Path("data")
    private String userName;

    @Element(name = "countryid", required = false)
    @Path("data")
    private String countryId;

    @Element(name = "countryname", required = false)
    @Path("data")
    private String countryName;

    @Element(name = "countrycode", required = false)
    @Path("data")
    private String countryCode;

    @Element(name = "phonenumber", required = false)
    @Path("data")
    private String phoneNumber;

    @Element(name = "balance", required = false)
    @Path("data")
    private String balance;

    @Element(name = "pushnotification", required = false)
    @Path("data")
    private String pushNotification;
    
    @Element(name = "donationstatus", required = false)
    @Path("data")
    private String donationStatus;    
    
    /**
     * Only a status of 1 means success. A missing data block leaves 0, so the reply reads as a
     * failure.
     */
    public boolean isSuccess() {
        return (1 == success);
    }

    public String getMessage() {
        return message;
    }

    public String getCusomerId() {
        return cusomerId;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getBalance() {
        return balance;
    }

    public String getPushNotification() {
        return pushNotification;
    }
    
    public String getDonationStatus() {
        return donationStatus;
    }
}
