/*
 * Holds one address entry read from an addressinfo XML element by Simple XML, with both children
 * optional so either field can stay null. It also moves between Android components as a
 * Parcelable. writeToParcel writes locationId and then address, and the Parcel constructor reads
 * them back in that same order, so the two must be changed together.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Element(name = "addressinfo")
public class AddressInfo implements Parcelable {

    @Element(name = "locationid", required = false)
    private String locationId;

    @Element(name = "address", required = false)
    private String address;

    public AddressInfo() {}

    public String getAddress() {
        return address;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public String toString() {
        // Returns only the address text, so converting the object to a string gives the address
        // and not the location id; the result may be null when the element was absent.
        return address;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.locationId);
        dest.writeString(this.address);
    }

    protected AddressInfo(Parcel in) {
        this.locationId = in.readString();
        this.address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressInfo> CREATOR = new Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}
