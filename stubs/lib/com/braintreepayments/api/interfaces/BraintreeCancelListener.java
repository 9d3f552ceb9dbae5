// Stand-in for com.braintreepayments.api.interfaces.BraintreeCancelListener (Braintree 3.x), not served here.
package com.braintreepayments.api.interfaces;

public interface BraintreeCancelListener extends BraintreeListener {
    void onCancel(int requestCode);
}
