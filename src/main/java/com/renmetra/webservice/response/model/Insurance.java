/*
 * Holds an insurance offer read from an insurance XML element: a numeric price, its currency, a
 * message and a label for the price breakdown.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false, name = "insurance")
public class Insurance {

    /**
     * Parsed as a double, so a missing element gives 0.0, which cannot be told apart from a price
     * that was sent as 0.
     */
    @Element(name = "price", required = false)
    private double price;

    @Element(name = "currency", required = false)
    private String currency;

    @Element(name = "message", required = false)
    private String message;
    
    @Element(name = "priceBifurcationLabel", required = false)
    private String priceBifurcationLabel;    

    public Insurance() {
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMessage() {
        return message;
    }

	public String getPriceBifurcationLabel() {
		return priceBifurcationLabel;
	}
}
