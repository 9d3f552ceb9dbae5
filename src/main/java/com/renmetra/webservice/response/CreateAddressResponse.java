package com.renmetra.webservice.response;

import com.renmetra.webservice.response.model.ShippingAddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains response properties for CreateAddress Web Service.
 */
@Root(name = "main", strict = false)
public class CreateAddressResponse {
    @Element(name = "message", required = false)
    private String message;
    @Element(name = "shippingaddress", required = false)
    private ShippingAddress shippingAddress;
    /**
     * With required = false, a missing success element leaves this int at 0.
     */
    @Element(name = "success", required = false)
    private int success;

    /**
     * @return The Message as String
     */

    public String getMessage() {
        return message;
    }

    /**
     * @return The ShippingAddress as ShippingAddress
     */
    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    /**
     * @return <code>true</code> if no error occurred
     */
    public boolean isSuccess() {
        // Only the exact value 1 counts as success; 0, a missing element or any other number reads
        // as failure.
        return success == 1 ? true : false;
    }

    /**
     * Setter for shippingAddress property.
     *
     * @param shippingAddress the value to set.
     */
    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }
}
