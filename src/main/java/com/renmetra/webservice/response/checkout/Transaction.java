/*
 * Carries a transaction's id, affiliation, coupon code and money amounts, bound from optional XML
 * elements with unknown ones skipped. The same six fields pass through an Android Parcel, written
 * and read in the order id, affiliation, revenue, shipping, tax, coupon code. Any field added must
 * appear at the same position in both writeToParcel and the Parcel constructor.
 */
package com.renmetra.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Transaction implements Parcelable {


    @Element(name = "affiliation", required = false)
    private String affiliation;
    @Element(name = "couponcode", required = false)
    private String couponcode;
    /**
     * The XML element "id" binds to transactionId.
     */
    @Element(name = "id", required = false)
    private String transactionId;
    /**
     * The money amounts are primitive doubles, so a missing element reads as 0.0 and cannot be
     * told apart from a real zero.
     */
    @Element(name = "revenue", required = false)
    private double revenue;
    @Element(name = "shipping", required = false)
    private double shipping;
    @Element(name = "tax", required = false)
    private double tax;

    public String getAffiliation() {
        return affiliation;
    }

    public String getCouponcode() {
        return couponcode;
    }

    public double getRevenue() {
        return revenue;
    }

    public double getShipping() {
        return shipping;
    }

    public double getTax() {
        return tax;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setAffiliation(String affiliation) {
        this.affiliation = affiliation;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public void setRevenue(double revenue) {
        this.revenue = revenue;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The three doubles sit between the two leading strings and the trailing coupon code.
        // Swapping any write here without the matching read misaligns every later value.
        parcel.writeString(transactionId);
        parcel.writeString(affiliation);
        parcel.writeDouble(revenue);
        parcel.writeDouble(shipping);
        parcel.writeDouble(tax);
        parcel.writeString(couponcode);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel parcel) {
            return new Transaction(parcel);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };

    protected Transaction(Parcel parcel) {
        // Mirrors writeToParcel step by step, with two strings, then three doubles, then one
        // string.
        transactionId = parcel.readString();
        affiliation = parcel.readString();
        revenue = parcel.readDouble();
        shipping = parcel.readDouble();
        tax = parcel.readDouble();
        couponcode = parcel.readString();

    }

    /**
     * Leaves every field at its default, with null strings and 0.0 amounts, until the XML binding
     * or the setters fill it.
     */
    public Transaction() {

    }
}
