/*
 * Holds a labelled set of price strings read by Simple XML, skipping unknown elements and leaving
 * any missing one null; setters let callers replace each value after parsing.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains variables for Order Summary pasing from webservice.
 */

@Root(strict = false)
public class OrderSummary {

    /**-----
     * All attributes to store OrderSummary
     -----**/
    @Element(name = "doorTOdoorPrice", required = false)
    private String d2dPrice;

    @Element(name = "label", required = false)
    private String label;

    @Element(name = "pickupPrice", required = false)
    private String pickupPrice;

    /**------
     * Getter and Setter
     ------**/
    public String getD2dPrice() {
        return d2dPrice;
    }

    public String getLabel() {
        return label;
    }

    public String getPickupPrice() {
        return pickupPrice;
    }

    public void setD2dPrice(String d2dPrice) {
        this.d2dPrice = d2dPrice;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPickupPrice(String pickupPrice) {
        this.pickupPrice = pickupPrice;
    }

}
