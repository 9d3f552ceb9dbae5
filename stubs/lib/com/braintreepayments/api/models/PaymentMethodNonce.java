// Stand-in for com.braintreepayments.api.models.PaymentMethodNonce (Braintree 3.x), not served
// here.
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {

    private final String nonce;
    private final String description;

    protected PaymentMethodNonce(String nonce, String description) {
        this.nonce = nonce;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public String getNonce() {
        return nonce;
    }
}
