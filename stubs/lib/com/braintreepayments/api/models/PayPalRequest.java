// Stand-in for com.braintreepayments.api.models.PayPalRequest (Braintree 3.x), not served here.
package com.braintreepayments.api.models;

import com.paypal.android.sdk.onetouch.core.PayPalLineItem;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike Braintree's PayPalRequest, this stub has no getters: the builder methods only store their
 * values, and nothing here reads them back.
 */
public class PayPalRequest {

    private final String amount;
    private String currencyCode;
    private String displayName;
    private final ArrayList<PayPalLineItem> lineItems = new ArrayList<>();
    private boolean shippingAddressRequired;
    private boolean shippingAddressEditable;
    private String intent;
    private PostalAddress shippingAddressOverride;

    public PayPalRequest(String amount) {
        this.amount = amount;
    }

    public PayPalRequest currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    public PayPalRequest displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public PayPalRequest lineItems(Collection<PayPalLineItem> items) {
        lineItems.clear();
        lineItems.addAll(items);
        return this;
    }

    public PayPalRequest shippingAddressRequired(boolean shippingAddressRequired) {
        this.shippingAddressRequired = shippingAddressRequired;
        return this;
    }

    public PayPalRequest intent(String intent) {
        this.intent = intent;
        return this;
    }

    public PayPalRequest shippingAddressOverride(PostalAddress address) {
        shippingAddressOverride = address;
        return this;
    }

    public PayPalRequest shippingAddressEditable(boolean shippingAddressEditable) {
        this.shippingAddressEditable = shippingAddressEditable;
        return this;
    }
}
