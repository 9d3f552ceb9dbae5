// Stand-in for com.braintreepayments.api.models.PaymentMethodNonce (Braintree 3.x), not served
// here. Names are the ones the app calls: a() getDescription(), b() getNonce().
package com.braintreepayments.api.models;

public abstract class PaymentMethodNonce {

    private final String nonce;
    private final String description;

    protected PaymentMethodNonce(String nonce, String description) {
        this.nonce = nonce;
        this.description = description;
    }

    /** getDescription(). */
    public String a() {
        return description;
    }

    /** getNonce(). */
    public String b() {
        return nonce;
    }
}
