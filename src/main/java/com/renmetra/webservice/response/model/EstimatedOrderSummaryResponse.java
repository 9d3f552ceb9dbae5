/*
 * Wraps the reply for an estimated order summary under a main root: a country name, a message,
 * three integer flags and a list of OrderSummary entries. Each flag getter turns its integer into
 * a boolean that is true only for 1, so a missing element, which is read as 0, means false.
 */
package com.renmetra.webservice.response.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class EstimatedOrderSummaryResponse {

    @Element(name = "countryname", required = false)
    private String countryName;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "isOrderSummaryExist", required = false)
    private int success;

    @Element(name = "doortodooronly", required = false)
    private int d2dOnly;

    @Element(name = "pickuponly", required = false)
    private int pickUPOnly;

    /**
     * Stays null when the orderSummarys element is absent.
     */
    @ElementList(name = "orderSummarys", required = false)
    private List<OrderSummary> orderSummaries;

    public EstimatedOrderSummaryResponse() {
    }

    public String getCountryName() {
        return countryName;
    }

    public boolean isD2DOnly() {
        return (1 == d2dOnly);
    }

    public boolean isPickUPOnly() {
        return (1 == pickUPOnly);
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return (1 == success);
    }

    public List<OrderSummary> getOrderSummaries() {
        return orderSummaries;
    }
}
