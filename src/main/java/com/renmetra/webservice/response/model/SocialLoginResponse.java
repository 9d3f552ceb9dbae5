/*
 * Maps a login reply whose fields all sit inside a data element under a main root. Each
 * @Path("data") tells Simple XML to look one level down instead of directly under main. Every
 * element is optional and unknown ones are ignored, so missing strings stay null and success stays
 * 0. The class has only getters, so its values come solely from parsing.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(strict = false , name = "main")
public class SocialLoginResponse {

    @Element(required = false,name ="countrycode" )
    @Path("data")
    private String countryCode;


    @Element(required = false,name ="password" )
    @Path("data")
    private String password;


    @Element(required = false,name ="email" )
    @Path("data")
    private String email;


    @Element(required = false,name ="balance" )
    @Path("data")
    private String balance;

    /**
     * Returned as the raw int rather than compared with 1, so callers decide which codes count as
     * success; when the element is absent it reads 0.
     */
    @Element(required = false,name ="success" )
    @Path("data")
    private int success;


    @Element(required = false,name ="message" )
    @Path("data")
    private String message;

    @Element(required = false,name ="phonenumber" )
    @Path("data")
    private String phoneNumber;

    @Element(required = false,name ="username" )
    @Path("data")
    private String userName;

    /**
     * The element name countryId keeps its capital I, and Simple XML matches names
     * case-sensitively, so it is distinct from countrycode above.
     */
    @Element(required = false,name ="countryId" )
    @Path("data")
    private String countryId;

    @Element(required = false,name ="donationstatus" )
    @Path("data")
    private String donationStatus;


    @Element(required = false,name ="pushnotification" )
    @Path("data")
    private String pushNotification;


    @Element(required = false,name ="userid" )
    @Path("data")
    private String userId;

    @Element(required = false,name ="secret" )
    @Path("data")
    private String secret;


    @Element(required = false,name ="countryname" )
    @Path("data")
    private String countryName;


    public String getCountryCode() {
        return countryCode;
    }

    public String getPassword() {
        return password;
    }

    public String getEmail() {
        return email;
    }

    public String getBalance() {
        return balance;
    }

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getDonationStatus() {
        return donationStatus;
    }

    public String getPushNotification() {
        return pushNotification;
    }

    public String getUserId() {
        return userId;
    }

    public String getSecret() {
        return secret;
    }

    public String getCountryName() {
        return countryName;
    }
}
