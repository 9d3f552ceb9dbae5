/*
 * Binds an order-creation response under the XML root "main" with Simple XML, where strict = false
 * skips unknown elements. Every element is optional, so a missing string or object stays null and
 * a missing int stays 0. The same eight fields also travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must list them in one identical order, and only
 * orderInfo can be changed after construction.
 */
package com.renmetra.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmetra.webservice.response.model.PaypalShippingAddress;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains response properties for CreatePickupOrderEnc Web Service.
 */
@Root(name = "main", strict = false)
public class CreatePickupOrderEncResponse implements Parcelable {

    @Element(name = "currency_code", required = false)
    private String currency_code;
    @Element(name = "merchantname", required = false)
    private String merchantname;
    /**
     * The XML element is named "notification", but its content is bound as a nested OrderInfo
     * object.
     */
    @Element(name = "notification", required = false)
    private OrderInfo orderInfo;
    @Element(name = "order_id", required = false)
    private String order_id;
    /**
     * Bound as an int, so an absent element is indistinguishable from an explicit 0.
     */
    @Element(name = "paypal_new", required = false)
    private int paypal_new;
    @Element(name = "shipping_address", required = false)
    private PaypalShippingAddress shippingAddress;
    /**
     * This field is written to and read from the Parcel but has no getter in this class.
     */
    @Element(name = "trans_id", required = false)
    private String transId;
    /**
     * The amount is kept as the raw response string; no numeric parsing happens here.
     */
    @Element(name = "amount", required = false)
    private String amount;

    /**
     * @return The Amount as String
     */
    public String getAmount() {
        return amount;
    }

    /**
     * @return The CurrencyCode as String
     */
    public String getCurrency_code() {
        return currency_code;
    }

    /**
     * @return The Merchantname as String
     */
    public String getMerchantname() {
        return merchantname;
    }

    /**
     * @return The OrderInfo as OrderInfo
     */
    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * @return The OrderId as String
     */
    public String getOrder_id() {
        return order_id;
    }

    /**
     * @return The Paypal_new as int
     */
    public int getPaypal_new() {
        return paypal_new;
    }

    /**
     * @return The ShippingAddress as PaypalShippingAddress
     */
    public PaypalShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    /**
     * Setter for orderInfo property.
     *
     * @param orderInfo the value to set.
     */
    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes orderInfo, order_id, amount, currency_code, merchantname, paypal_new,
     * shippingAddress, then transId. Adding or reordering a field here without the same change in
     * the Parcel constructor shifts every later read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(orderInfo, i);
        parcel.writeString(order_id);
        parcel.writeString(amount);
        parcel.writeString(currency_code);
        parcel.writeString(merchantname);
        parcel.writeInt(paypal_new);
        // writeParcelable accepts null and records that, so a response without a shipping address
        // still round-trips.
        parcel.writeParcelable(shippingAddress, i);
        parcel.writeString(transId);
    }

    public static final Parcelable.Creator<CreatePickupOrderEncResponse> CREATOR = new Parcelable.Creator<CreatePickupOrderEncResponse>() {
        @Override
        public CreatePickupOrderEncResponse createFromParcel(Parcel parcel) {
            return new CreatePickupOrderEncResponse(parcel);
        }

        @Override
        public CreatePickupOrderEncResponse[] newArray(int size) {
            return new CreatePickupOrderEncResponse[size];
        }
    };

    protected CreatePickupOrderEncResponse(Parcel parcel) {
        // Reads back in exactly the order writeToParcel wrote. The OrderInfo class loader is
        // passed so the nested parcelable's class can be resolved.
        orderInfo = parcel.readParcelable(OrderInfo.class.getClassLoader());
        order_id = parcel.readString();
        amount = parcel.readString();
        currency_code = parcel.readString();
        merchantname = parcel.readString();
        paypal_new = parcel.readInt();
        shippingAddress = parcel.readParcelable(PaypalShippingAddress.class.getClassLoader());
        transId = parcel.readString();
    }

    /**
     * Leaves every field at its default until XML binding or setOrderInfo fills it.
     */
    public CreatePickupOrderEncResponse() {

    }
}
