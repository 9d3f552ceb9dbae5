/*
 * Holds a customer address as an id plus display text, parsed by Simple XML and passed between
 * components as a Parcelable; toString() gives the display text, so string-based rendering shows
 * the address. The parcel carries the id first, then the text, and the Parcel constructor reads
 * them in that order.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains variables related to the shipping address.
 */
@Element(name="shippingaddress")
@Root(strict=false)
public class ShippingAddress implements Parcelable {

	/**-----
	 * All attributes to store shipping information
	 -----**/
	@Element(name="icustaddrId", required=false)
	private String addressId;
	
	@Element(name="displayname", required=false)
	private String address;

	public ShippingAddress() {}
	
	/**------
	 * Getter and Setter
	 ------**/
	
	public String getAddress() {
		return address;
	}
	public String getAddressId() {
		return addressId;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddressId(String addressId) {
		this.addressId = addressId;
	}
	
	@Override
	public String toString() {
		// Null when displayname was absent from the response.
		return this.address;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Id before text; the Parcel constructor must read in this order or the two values swap.
		dest.writeString(this.addressId);
	    dest.writeString(this.address);
	}
	
	public static final Parcelable.Creator<ShippingAddress> CREATOR = new Parcelable.Creator<ShippingAddress>() {
		
		@Override
		public ShippingAddress[] newArray(int size) {
			return new ShippingAddress[size];
		}
		
		@Override
		public ShippingAddress createFromParcel(Parcel source) {
			return new ShippingAddress(source);
		}
	};
	
	protected ShippingAddress(Parcel in) {
	    this.addressId = in.readString();
	    this.address = in.readString();
	}
}
