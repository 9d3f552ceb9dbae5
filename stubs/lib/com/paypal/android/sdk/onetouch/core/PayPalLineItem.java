// Stand-in for com.paypal.android.sdk.onetouch.core.PayPalLineItem (paypal-one-touch, a Braintree
// 3.x dependency), not served here: a line item of a PayPal request.
package com.paypal.android.sdk.onetouch.core;

/**
 * Unlike the library class, this offers no getters.
 */
public class PayPalLineItem {

    private final String kind;
    private final String name;
    private final String quantity;
    private final String unitAmount;

    public PayPalLineItem(String kind, String name, String quantity, String unitAmount) {
        this.kind = kind;
        this.name = name;
        this.quantity = quantity;
        this.unitAmount = unitAmount;
    }
}
