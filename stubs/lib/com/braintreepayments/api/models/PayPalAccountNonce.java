// Stand-in for com.braintreepayments.api.models.PayPalAccountNonce (Braintree 3.x), not served
// here. Built only by a test (see PayPal.setNextNonce).
package com.braintreepayments.api.models;

public class PayPalAccountNonce extends PaymentMethodNonce {

    private final String email;
    private final String firstName;
    private final String lastName;
    private final String phone;
    private final String clientMetadataId;

    /**
     * Built from plain values here, whereas the SDK parses this nonce from JSON and also carries
     * addresses.
     */
    public PayPalAccountNonce(String nonce, String description, String email, String firstName, String lastName,
                              String phone, String clientMetadataId) {
        super(nonce, description);
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phone = phone;
        this.clientMetadataId = clientMetadataId;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhone() {
        return phone;
    }

    public String getClientMetadataId() {
        return clientMetadataId;
    }
}
