// Stand-in for com.braintreepayments.api.PayPal (Braintree 3.x), not served here. No payment is
// made: requestOneTimePayment(fragment, request) answers on the main looper, after the caller has
// added its listeners, with "cancelled" (BraintreeCancelListener.onCancel) unless a
// test has first set a nonce with setNextNonce, which is then handed to the
// PaymentMethodNonceCreatedListeners once.
package com.braintreepayments.api;

import android.os.Handler;
import android.os.Looper;

import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;

public class PayPal {

    /** Request code passed to onCancel; stand-in only. */
    public static final int REQUEST_CODE = 1;

    private static PaymentMethodNonce nextNonce;

    /** For tests only: the nonce the next request answers with. */
    public static synchronized void setNextNonce(PaymentMethodNonce nonce) {
        nextNonce = nonce;
    }

    public static void requestOneTimePayment(final BraintreeFragment fragment, PayPalRequest request) {
        final PaymentMethodNonce nonce;
        synchronized (PayPal.class) {
            nonce = nextNonce;
            nextNonce = null;
        }
        // No PayPal flow is launched here, whereas the SDK switches to a browser or the PayPal app
        // and answers only when that returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (nonce != null) {
                    fragment.postNonce(nonce);
                } else {
                    fragment.postCancel(REQUEST_CODE);
                }
            }
        });
    }
}
