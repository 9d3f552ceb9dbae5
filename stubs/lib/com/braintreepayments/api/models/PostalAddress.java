// Stand-in for com.braintreepayments.api.models.PostalAddress (Braintree 3.x), not served here.
package com.braintreepayments.api.models;

/**
 * Unlike Braintree's PostalAddress, this stub has fluent setters only and no getters to read the
 * values back.
 */
public class PostalAddress {

    private String recipientName;
    private String streetAddress;
    private String extendedAddress;
    private String locality;
    private String countryCodeAlpha2;
    private String postalCode;
    private String region;

    public PostalAddress recipientName(String recipientName) {
        this.recipientName = recipientName;
        return this;
    }

    public PostalAddress streetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
        return this;
    }

    public PostalAddress extendedAddress(String extendedAddress) {
        this.extendedAddress = extendedAddress;
        return this;
    }

    public PostalAddress locality(String locality) {
        this.locality = locality;
        return this;
    }

    public PostalAddress countryCodeAlpha2(String countryCodeAlpha2) {
        this.countryCodeAlpha2 = countryCodeAlpha2;
        return this;
    }

    public PostalAddress postalCode(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public PostalAddress region(String region) {
        this.region = region;
        return this;
    }
}
