// Stand-in for com.braintreepayments.api.interfaces.BraintreeListener (Braintree 3.x), not served
// here: the common type of the listeners BraintreeFragment.addListener takes.
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
