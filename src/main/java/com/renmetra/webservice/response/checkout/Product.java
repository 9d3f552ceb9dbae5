/*
 * Maps a product element to three fields with Simple XML and also implements Parcelable, so it can
 * travel in an Intent or Bundle. strict=false skips unknown child elements, and required=false
 * leaves absent ones at Java defaults: a null id, a price of 0.0 and a quantity of 0.
 */
package com.renmetra.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One product line of the order's e-commerce tracking (a product element inside products).
 */
@Root(name = "product", strict = false)
public class Product implements Parcelable {

    @Element(name = "id", required = false)
    private String productId;
    /**
     * A double, so the element text must be a plain number such as 30.00.
     */
    @Element(name = "price", required = false)
    private double price;
    @Element(name = "quantity", required = false)
    private int quantity;

    public String getProductId() {
        return productId;
    }

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is id, price, quantity; the Parcel constructor reads them in this same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(productId);
        parcel.writeDouble(price);
        parcel.writeInt(quantity);
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel parcel) {
            return new Product(parcel);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    protected Product(Parcel parcel) {
        productId = parcel.readString();
        price = parcel.readDouble();
        quantity = parcel.readInt();
    }

    /**
     * Gives the XML deserializer and callers a way to create an empty instance before the fields
     * are filled.
     */
    public Product() {

    }
}
