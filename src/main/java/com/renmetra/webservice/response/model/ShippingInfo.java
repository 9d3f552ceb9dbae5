/*
 * Holds a shipping entry (a ship id, state id, title and a list of AddressInfo entries) parsed by
 * Simple XML and sent between components as a Parcelable. toString() returns the title, so it
 * appears wherever the object is shown by its string form. The parcel holds the three strings,
 * then the typed list, and the Parcel constructor reads them back the same way using
 * AddressInfo.CREATOR.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class contains variables for Shipping parsing from webservice.
 */

@Element(name="shippinginfo")
@Root(strict=false)
public class ShippingInfo implements Parcelable {

	/**-----
	 * All attributes to store shipping information
	 -----**/
	@Element(name="itoolshipid", required=false)
	private String toolShipId;
	
	@Element(name="stateid", required=false)
	private String stateId;
	
	/**
	 * Filled from the shiptitle element even though the field is named stateName; toString()
	 * returns it.
	 */
	@Element(name="shiptitle", required=false)
	private String stateName;
	
	@ElementList(name="addressinfoList",required=false)
	private List<AddressInfo> addressInfos;

	public ShippingInfo() {}

	/**------
	 * Getter and Setter
	 ------**/
	public List<AddressInfo> getAddressInfos() {
		return addressInfos;
	}

	public String getStateId() {
		return stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public String getToolShipId() {
		return toolShipId;
	}

	public void setAddressInfos(List<AddressInfo> addressInfos) {
		this.addressInfos = addressInfos;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setToolShipId(String toolShipId) {
		this.toolShipId = toolShipId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.toolShipId);
	    dest.writeString(this.stateId);
	    dest.writeString(this.stateName);
	    // writeTypedList on a null list writes a marker that makes createTypedArrayList return
	    // null, so an absent list stays null after a round trip; AddressInfo has to be Parcelable
	    // for this call to compile.
	    dest.writeTypedList(this.addressInfos);
	}
	
	@Override
	public String toString() {
		return this.stateName;
	}

	public static final Parcelable.Creator<ShippingInfo> CREATOR = new Parcelable.Creator<ShippingInfo>() {
		
		@Override
		public ShippingInfo[] newArray(int size) {
			return new ShippingInfo[size];
		}
		
		@Override
		public ShippingInfo createFromParcel(Parcel source) {
			return new ShippingInfo(source);
		}
	};
	
	protected ShippingInfo(Parcel in) {
	    this.toolShipId = in.readString();
	    this.stateId = in.readString();
	    this.stateName = in.readString();
	    this.addressInfos = in.createTypedArrayList(AddressInfo.CREATOR);
	}
}
