/*
 * Pairs one transaction with a list of purchased products, both bound from optional XML elements
 * with unknown elements ignored. It also implements Parcelable, writing the transaction first and
 * then the product list. The Parcel constructor reads them back in that order.
 */
package com.renmetra.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class EcommerceTracking implements Parcelable {

    @Element(name = "transaction", required = false)
    private Transaction transaction;
    @ElementList(name = "products", required = false)
    private List<Product> productList;

    /**
     * Despite the singular name, this returns the whole product list, which is null when the
     * element was absent.
     */
    public List<Product> getProduct() {
        return productList;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    public void setProduct(List<Product> productList) {
        this.productList = productList;
    }

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(transaction, i);
        // writeTypedList records a null list as null, so a response without products still
        // round-trips.
        parcel.writeTypedList(productList);

    }

    public static final Creator<EcommerceTracking> CREATOR = new Creator<EcommerceTracking>() {
        @Override
        public EcommerceTracking createFromParcel(Parcel parcel) {
            return new EcommerceTracking(parcel);
        }

        @Override
        public EcommerceTracking[] newArray(int size) {
            return new EcommerceTracking[size];
        }
    };

    protected EcommerceTracking(Parcel parcel) {

        transaction = parcel.readParcelable(Transaction.class.getClassLoader());
        // createTypedArrayList rebuilds each Product through Product.CREATOR and returns null if
        // null was written.
        productList = parcel.createTypedArrayList(Product.CREATOR);
    }

    public EcommerceTracking() {

    }
}
