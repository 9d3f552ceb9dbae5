// Stand-in for com.braintreepayments.api.BraintreeFragment (Braintree 3.x), not served here.
// Holds the listeners the app adds; PayPal hands them the outcome of a request.
package com.braintreepayments.api;

import android.app.Activity;
import android.text.TextUtils;

import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;

import java.util.ArrayList;
import java.util.List;

public class BraintreeFragment {

    private final List<BraintreeListener> listeners = new ArrayList<>();

    private BraintreeFragment() {
    }

    public static BraintreeFragment newInstance(Activity activity, String authorization)
            throws InvalidArgumentException {
        // Only a null activity and an empty authorization are checked here, whereas the SDK also
        // rejects a string that is not a valid tokenization key or client token.
        if (activity == null || TextUtils.isEmpty(authorization)) {
            throw new InvalidArgumentException("Activity and authorization are required");
        }
        return new BraintreeFragment();
    }

    public <T extends BraintreeListener> void addListener(T listener) {
        listeners.add(listener);
    }

    void postNonce(PaymentMethodNonce nonce) {
        for (BraintreeListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof PaymentMethodNonceCreatedListener) {
                ((PaymentMethodNonceCreatedListener) listener).onPaymentMethodNonceCreated(nonce);
            }
        }
    }

    void postCancel(int requestCode) {
        for (BraintreeListener listener : new ArrayList<>(listeners)) {
            if (listener instanceof BraintreeCancelListener) {
                ((BraintreeCancelListener) listener).onCancel(requestCode);
            }
        }
    }
}
