/*
 * Wraps the reply that returns the shopping cart under a main root. It holds a status code, a
 * message, the cart itself and a notice about overweight items.
 */
package com.renmetra.webservice.response.model;

import com.renmetra.webservice.response.checkout.ShoppingCartInfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class FetchShoppingCartInfoResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "shoppingcartinfo", required = false)
    private ShoppingCartInfo shoppingcartinfo;

    @Element(name = "itemOverWeightMessage", required = false)
    private String itemOverWeightMessage;

    /**
     * Only a code of 1 counts as success. A missing element reads as 0 and therefore fails.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public String getMessage() {
        return message;
    }

    public ShoppingCartInfo getShoppingcartinfo() {
        return shoppingcartinfo;
    }

    public String getItemOverWeightMessage() {
        return itemOverWeightMessage;
    }
}
