/*
 * Holds the parts of an estimated price as text read leniently from XML; each part is left null
 * when its element is missing.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EstimatedPrice {

    /**
     * Every amount stays a string exactly as it was received, so any sum or comparison needs the
     * text parsed first.
     */
    @Element(name = "conveniencefees", required = false)
    private String convenienceFee;

    @Element(name = "producttotal", required = false)
    private String productTotal;

    @Element(name = "shipprice", required = false)
    private String shippingPrice;

    @Element(name = "ordertotal", required = false)
    private String orderTotal;
    
    @Element(name = "dutiesandtaxes", required = false)
    private String dutiesAndTaxes;

    public String getConvenienceFee() {
        return convenienceFee;
    }

    public String getProductTotal() {
        return productTotal;
    }

    public String getShippingPrice() {
        return shippingPrice;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public String getDutiesAndTaxes() {
		return dutiesAndTaxes;
	}
}
