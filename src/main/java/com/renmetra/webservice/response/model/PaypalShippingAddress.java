package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "shipping_address")
@Root(strict = false)
public class PaypalShippingAddress {
    /**
     * Every element is optional and strict=false skips unknown ones, so any getter here may return
     * null. The element names must match the camelCase names as sent, or parsing leaves the field
     * null.
     */
    @Element(name = "countryCodeAlpha2", required = false)
    private String countryCodeAlpha2;

    @Element(name = "extendedAddress", required = false)
    private String extendedAddress;

    @Element(name = "locality", required = false)
    private String locality;

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    @Element(name = "postalCode", required = false)
    private String postalCode;

    @Element(name = "recipientName", required = false)
    private String recipientName;

    @Element(name = "region", required = false)
    private String region;

    @Element(name = "sortingCode", required = false)
    private String sortingCode;

    @Element(name = "streetAddress", required = false)
    private String streetAddress;


    public String getCountryCodeAlpha2() {
        return countryCodeAlpha2;
    }

    public String getExtendedAddress() {
        return extendedAddress;
    }

    public String getLocality() {
        return locality;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRegion() {
        return region;
    }

    public String getSortingCode() {
        return sortingCode;
    }

    public String getStreetAddress() {
        return streetAddress;
    }
}
