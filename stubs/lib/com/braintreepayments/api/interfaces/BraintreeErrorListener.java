// Stand-in for com.braintreepayments.api.interfaces.BraintreeErrorListener (Braintree 3.x), not served here.
package com.braintreepayments.api.interfaces;

public interface BraintreeErrorListener extends BraintreeListener {
    void onError(Exception error);
}
