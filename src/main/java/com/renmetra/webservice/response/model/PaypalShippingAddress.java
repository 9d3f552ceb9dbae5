/*
 * Holds a shipping address of nine string parts, filled by Simple XML from the named elements and
 * able to travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same sequence, since a Parcel stores values by
 * position, not by name.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "shipping_address")
@Root(strict = false)
public class PaypalShippingAddress implements Parcelable {
    @Element(name = "countryCodeAlpha2", required = false)
    private String countryCodeAlpha2;

    @Element(name = "extendedAddress", required = false)
    private String extendedAddress;

    @Element(name = "locality", required = false)
    private String locality;

    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;

    @Element(name = "postalCode", required = false)
    private String postalCode;

    @Element(name = "recipientName", required = false)
    private String recipientName;

    @Element(name = "region", required = false)
    private String region;

    @Element(name = "sortingCode", required = false)
    private String sortingCode;

    @Element(name = "streetAddress", required = false)
    private String streetAddress;


    public String getCountryCodeAlpha2() {
        return countryCodeAlpha2;
    }

    public String getExtendedAddress() {
        return extendedAddress;
    }

    public String getLocality() {
        return locality;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRegion() {
        return region;
    }

    public String getSortingCode() {
        return sortingCode;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    /**
     * The nine strings in field order; the Parcel constructor reads them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryCodeAlpha2);
        dest.writeString(this.extendedAddress);
        dest.writeString(this.locality);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.postalCode);
        dest.writeString(this.recipientName);
        dest.writeString(this.region);
        dest.writeString(this.sortingCode);
        dest.writeString(this.streetAddress);
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit default
     * constructor, and Simple XML creates the object through a no-argument constructor before
     * filling fields.
     */
    public PaypalShippingAddress() {
    }

    /**
     * Reads back the strings written by writeToParcel; adding, removing or reordering a field on
     * only one side shifts every later value into the wrong field. Null fields round-trip as null.
     */
    protected PaypalShippingAddress(Parcel in) {
        this.countryCodeAlpha2 = in.readString();
        this.extendedAddress = in.readString();
        this.locality = in.readString();
        this.phoneNumber = in.readString();
        this.postalCode = in.readString();
        this.recipientName = in.readString();
        this.region = in.readString();
        this.sortingCode = in.readString();
        this.streetAddress = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the contents hold no file descriptors, which matches since only strings are
        // written.
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
     * static and so named.
     */
    public static final Creator<PaypalShippingAddress> CREATOR = new Creator<PaypalShippingAddress>() {
        @Override
        public PaypalShippingAddress createFromParcel(Parcel source) {
            return new PaypalShippingAddress(source);
        }

        @Override
        public PaypalShippingAddress[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new PaypalShippingAddress[size];
        }
    };
}
