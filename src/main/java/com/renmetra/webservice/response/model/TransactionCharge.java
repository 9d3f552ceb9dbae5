/*
 * Holds one transaction charge entry as a type string plus two numeric amounts. Missing elements
 * leave the type null and both amounts 0.0, and this class does not say how the amounts combine.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;

@Element(name = "transaction_charges")
public class TransactionCharge {

    @Element(required = false , name = "charges_type")
    private String chargesType;
    @Element(required = false , name = "charges_val")
    private double chargesVal;
    @Element(required = false , name = "extra_charges")
    private double extraCharges;

    public String getChargesType() {
        return chargesType;
    }

    public double getChargesVal() {
        return chargesVal;
    }

    public double getExtraCharges() {
        return extraCharges;
    }
}
