/*
 * Read-only mapping of the userinfo XML element through Simple XML: it has getters but no setters,
 * so the parser fills the fields by reflection. strict=false ignores extra elements and every
 * element is optional, so any getter can return null.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The user's account data: the userinfo element of fetchUserInformationV2, and the document the
 * web login page prints.
 */
@Root(name = "userinfo", strict = false)
public class UserInfo {

    @Element(name = "userid", required = false)
    private String userId;

    @Element(name = "email", required = false)
    private String email;

    /**
     * The password and secret arrive as plain text elements and are kept as received; nothing in
     * this class hashes or clears them.
     */
    @Element(name = "password", required = false)
    private String password;

    @Element(name = "secret", required = false)
    private String secret;

    @Element(name = "username", required = false)
    private String userName;

    /**
     * Balance, ids and phone data are all strings; any numeric use means the caller parses them
     * and handles null.
     */
    @Element(name = "balance", required = false)
    private String balance;

    @Element(name = "countryid", required = false)
    private String countryId;

    @Element(name = "countrycode", required = false)
    private String countryCode;

    @Element(name = "phonenumber", required = false)
    private String phoneNumber;

    /**
     * A flag kept as text; this class does not decide which values it may take.
     */
    @Element(name = "pushnotification", required = false)
    private String pushNotification;

    @Element(name = "donationstatus", required = false)
    private String donationStatus;

    public String getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getSecret() {
        return secret;
    }

    public String getUserName() {
        return userName;
    }

    public String getBalance() {
        return balance;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public String getDonationStatus() {
        return donationStatus;
    }
}
