// Stand-in for com.braintreepayments.api.models.PostalAddress (Braintree 3.x), not served here.
// Setter names are the ones CheckoutFragment calls: f recipientName, i streetAddress,
// b extendedAddress, c locality, a countryCodeAlpha2, e postalCode, g region.
package com.braintreepayments.api.models;

public class PostalAddress {

    private String recipientName;
    private String streetAddress;
    private String extendedAddress;
    private String locality;
    private String countryCodeAlpha2;
    private String postalCode;
    private String region;

    public PostalAddress f(String recipientName) {
        this.recipientName = recipientName;
        return this;
    }

    public PostalAddress i(String streetAddress) {
        this.streetAddress = streetAddress;
        return this;
    }

    public PostalAddress b(String extendedAddress) {
        this.extendedAddress = extendedAddress;
        return this;
    }

    public PostalAddress c(String locality) {
        this.locality = locality;
        return this;
    }

    public PostalAddress a(String countryCodeAlpha2) {
        this.countryCodeAlpha2 = countryCodeAlpha2;
        return this;
    }

    public PostalAddress e(String postalCode) {
        this.postalCode = postalCode;
        return this;
    }

    public PostalAddress g(String region) {
        this.region = region;
        return this;
    }
}
