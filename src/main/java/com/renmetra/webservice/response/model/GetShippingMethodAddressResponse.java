/*
 * Wraps the reply for shipping method and address data. That data is parsed into a
 * DeliveryMethodResponse and stays null when its element is missing.
 */
package com.renmetra.webservice.response.model;

import com.renmetra.webservice.response.DeliveryMethodResponse;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetShippingMethodAddressResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "shippingmethodaddress", required = false)
    private DeliveryMethodResponse shippingMethodAddress;


    /**
     * Success means exactly 1. Any other code, or no code at all, counts as failure.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public String getMessage() {
        return message;
    }

    public DeliveryMethodResponse getShippingMethodAddress() {
        return shippingMethodAddress;
    }
}
