/*
 * Holds one promoted product (name, image, price, link, ids and mode, all as text) read by Simple
 * XML and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor use an order that differs from the field declarations: product name, image, price,
 * product store id, link, store id, then mode. The two must change together, because a Parcel
 * keeps values by position only.
 */
package com.renmetra.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains variables for promotional store parsing from webservice.
 */
@Element(name="PromotionalStore")
@Root(strict=false)
public class PromotionalStore implements Parcelable {

	/**-----
	 * All attributes to store promotionalStore details
	 -----**/
	@Element(name="Link", required=false)
	private String link;
	
	@Element(name="mode", required=false)
	private String mode;
	
	@Element(name="ProductImage", required=false)
	private String productImage;
	
	@Element(name="ProductName", required=false)
	private String productName;
	
	@Element(name="ProductPrice", required=false)
	private String productPrice;
	
	@Element(name="ProductStoreId", required=false)
	private String productStoreId;
	
	/**
	 * Filled from the iStoreId element and separate from productStoreId; both go into the parcel,
	 * at the fourth and sixth positions.
	 */
	@Element(name="iStoreId", required=false)
	private String storeId;

	/**
	 * Kept because the Parcel constructor removes Java's implicit default, and Simple XML builds
	 * the object through a no-argument constructor.
	 */
	public PromotionalStore() {}
	
	/**------
	 * Getter and Setter
	 ------**/
	public String getLink() {
		return link;
	}
	public String getMode() {
		return mode;
	}

	public String getProductImage() {
		return productImage;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductStoreId() {
		return productStoreId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setLink(String link) {
		this.link = link;
	}
	
	public void setMode(String mode) {
		this.mode = mode;
	}


	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductStoreId(String productStoreId) {
		this.productStoreId = productStoreId;
	}
	
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the contract the Parcel constructor reads back; it starts with
		// productName, not with link as the fields are declared.
		dest.writeString(this.productName);
		dest.writeString(this.productImage);
	    dest.writeString(this.productPrice);
	    dest.writeString(this.productStoreId);
	    dest.writeString(this.link);
	    dest.writeString(this.storeId);
	    dest.writeString(this.mode);
	}
	
	/**
	 * Android looks up this field by the name CREATOR, so renaming it or making it non-static
	 * breaks unparceling.
	 */
	public static final Parcelable.Creator<PromotionalStore> CREATOR = new Parcelable.Creator<PromotionalStore>() {
		
		@Override
		public PromotionalStore[] newArray(int size) {
			return new PromotionalStore[size];
		}
		
		@Override
		public PromotionalStore createFromParcel(Parcel source) {
			return new PromotionalStore(source);
		}
	};
	
	protected PromotionalStore(Parcel in) {
		this.productName = in.readString();
	    this.productImage = in.readString();
	    this.productPrice = in.readString();
	    this.productStoreId = in.readString();
	    this.link = in.readString();
	    this.storeId = in.readString();
	    this.mode = in.readString();
	}
}
