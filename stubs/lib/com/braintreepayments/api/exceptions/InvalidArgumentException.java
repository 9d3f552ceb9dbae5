// Stand-in for com.braintreepayments.api.exceptions.InvalidArgumentException (Braintree 3.x),
// not served here: thrown by BraintreeFragment.newInstance for an empty authorization.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {

    public InvalidArgumentException(String message) {
        super(message);
    }
}
