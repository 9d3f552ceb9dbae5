/*
 * Carries cart and checkout settings parsed from a cartlimit XML element: a purchase cap, switches
 * for the order summary and donation, an alert message with the target for its button, and a
 * delivery time frame. Unlike the other fields, maxitemcanpurchase is required, so Simple XML
 * fails to read the element when it is absent. Setters let the values be filled without parsing.
 */
package com.renmetra.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "cartlimit", strict = false)
public class CartLimit {

    @Element(name = "maxitemcanpurchase")
    private int maxItemCanPurchase;

    @Element(name = "displayordersummary", required = false)
    private String displayOrderSummary;

    @Element(name = "showdonation", required = false)
    private String showDonation;

    @Element(name = "displayalertboxmsg", required = false)
    private String alertMessage;

    @Element(name = "msgbuttonsitedetailid", required = false)
    private String siteDetailId;

    @Element(name = "msgbuttonsitelist", required = false)
    private String siteId;

    @Element(name = "displaylink_button", required = false)
    private String siteUrl;

    @Element(name = "delivery_time_frame", required = false)
    private String deliveryTimeFrame;

    /**
     * Treats only the text yes, in any letter case, as enabled. Null or empty text, and any other
     * value such as no or 1, give false. The emptiness check keeps a missing element from leading
     * to a call on null.
     */
    public boolean isDisplayOrderSummaryEnabled(){
        if(!TextUtils.isEmpty(displayOrderSummary)){
            return displayOrderSummary.equalsIgnoreCase("yes");
        }
        return false;
    }

    public int getMaxItemCanPurchase() {
        return maxItemCanPurchase;
    }

    public String getShowDonation() {
        return showDonation;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setMaxItemCanPurchase(int maxItemCanPurchase) {
        this.maxItemCanPurchase = maxItemCanPurchase;
    }

    public void setShowDonation(String showDonation) {
        this.showDonation = showDonation;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getDeliveryTimeFrame() {
        return deliveryTimeFrame;
    }
}
