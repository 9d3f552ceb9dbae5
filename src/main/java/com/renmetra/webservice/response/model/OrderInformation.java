/*
 * Holds one order's details read from an XML response by the Simple XML framework; strict=false
 * makes the reader skip elements not mapped here, and required=false lets any mapped element be
 * missing, leaving its field null, 0 or 0.0. Counts, payment and fee values stay as raw text,
 * while shipping, tax and total revenue are parsed as doubles and the test-order flag as an int.
 * Two methods turn raw flags into booleans, and the other getters return the parsed values
 * unchanged.
 */
package com.renmetra.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains variables related to the product order details.
 */
@Root(strict = false)
public class OrderInformation {
    /**-----
     * All attributes to store order information
     -----**/
    @Element(name = "PurchaseCouponCode", required = false)
    private String purchaseCouponCode;

    @Element(name = "PurchaseNumProducts", required = false)
    private String purchaseNumProducts;

    @Element(name = "PurchasePaymentMethod", required = false)
    private String purchasePaymentMethod;

    @Element(name = "PurchaseProcessFeeRevenue", required = false)
    private String purchaseProcessFeeRevenue;

    @Element(name = "PurchaseProductRevenue", required = false)
    private String purchaseProductRevenue;

    @Element(name = "PurchaseRetailerName", required = false)
    private String purchaseRetailerName;

    @Element(name = "issuccess", required = false)
    private String issuccess;

    /**
     * Parsed as a double, unlike the product and fee revenue strings above, so element text that
     * is not a number fails the read instead of yielding null.
     */
    @Element(name = "PurchaseShipRevenue", required = false)
    private double purchaseShipRevenue;

    @Element(name = "PurchaseTaxRevenue", required = false)
    private double purchaseTaxRevenue;

    @Element(name = "PurchaseTotalRevenue", required = false)
    private double purchaseTotalRevenue;

    /**
     * Kept as an int so isTestOrder() can compare it with 1; the field and that method share a
     * name, which Java allows.
     */
    @Element(name = "isTestOrder", required = false)
    private int isTestOrder;

    @Element(name = "first_purchase", required = false)
    private String firstPurchase;

    /**------
     * Getters
     ------**/
    public String getIssuccess() {
        return issuccess;
    }

    public String getPurchaseCouponCode() {
        return purchaseCouponCode;
    }

    public String getPurchaseNumProducts() {
        return purchaseNumProducts;
    }

    public String getPurchasePaymentMethod() {
        return purchasePaymentMethod;
    }

    public String getPurchaseProcessFeeRevenue() {
        return purchaseProcessFeeRevenue;
    }

    public String getPurchaseProductRevenue() {
        return purchaseProductRevenue;
    }

    public String getPurchaseRetailerName() {
        return purchaseRetailerName;
    }

    public double getPurchaseShipRevenue() {
        return purchaseShipRevenue;
    }

    public double getPurchaseTaxRevenue() {
        return purchaseTaxRevenue;
    }

    public double getPurchaseTotalRevenue() {
        return purchaseTotalRevenue;
    }

    public boolean isFirstPurchase() {
        // The emptiness check comes first, so a missing element (null) returns false rather than
        // throwing; matching ignores case, so "yes" and "YES" both give true, while "Y" or "1"
        // give false.
        return !TextUtils.isEmpty(firstPurchase) && firstPurchase.equalsIgnoreCase("Yes");
    }

    public boolean isTestOrder() {
        // Only the value 1 counts; an absent element leaves 0, and any other number, such as 2,
        // also gives false.
        return isTestOrder == 1;
    }
}
