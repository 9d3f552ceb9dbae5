package com.renmetra.webservice.response.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains response properties for OrderInfo Web Service.
 */
@Root(strict = false)
public class OrderInfo implements Parcelable {
    @Element(name = "first_purchase", required = false)
    private String firstPurchase;
    /**
     * The tag spelling must match the XML exactly, or this field stays null.
     */
    @Element(name = "ecommerecetracking", required = false)
    private EcommerceTracking ecommerceTracking;
    @Element(name = "htmlmessage", required = false)
    private String htmlMessage;
    @Element(name = "message", required = false)
    private String message;
    @Element(name = "success", required = false)
    private String success;
    @Element(name = "isTestOrder", required = false)
    private int isTestOrder;

    /**
     * @return The EcommerceTracking as EcommerceTracking
     */

    public EcommerceTracking getEcommerceTracking() {
        return ecommerceTracking;
    }

    /**
     * @return The HtmlMessage as String
     */
    public String getHtmlMessage() {
        return htmlMessage;
    }

    /**
     * @return The Message as String
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return The Success as String
     */
    public String getSuccess() {
        // TextUtils.isEmpty covers both null and "", so callers always get a string, "0" when
        // nothing was sent.
        if (TextUtils.isEmpty(success))
            return "0";
        return success;
    }

    public boolean isFirstPurchase() {
        // The literal comes first so a null firstPurchase gives false instead of throwing; any
        // casing of Yes is true.
        return "Yes".equalsIgnoreCase(firstPurchase);
    }

    public boolean isTestOrder() {
        // Only the exact value 1 is true; a missing element leaves 0.
        return isTestOrder == 1;
    }

    /**
     * Setter for ecommerceTracking property.
     *
     * @param ecommerceTracking the value to set.
     */
    public void setEcommerceTracking(EcommerceTracking ecommerceTracking) {
        this.ecommerceTracking = ecommerceTracking;
    }

    /**
     * Setter for htmlMessage property.
     *
     * @param htmlMessage the value to set.
     */
    public void setHtmlMessage(String htmlMessage) {
        this.htmlMessage = htmlMessage;
    }

    /**
     * Setter for message property.
     *
     * @param message the value to set.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Setter for success property.
     *
     * @param success the value to set.
     */
    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is success, message, tracking, htmlMessage, firstPurchase, isTestOrder; the Parcel
     * constructor reads the same six in the same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(success);
        parcel.writeString(message);
        parcel.writeParcelable(ecommerceTracking, i);
        parcel.writeString(htmlMessage);
        parcel.writeString(firstPurchase);
        parcel.writeInt(isTestOrder);
    }

    public static final Creator<OrderInfo> CREATOR = new Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel parcel) {
            return new OrderInfo(parcel);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };

    protected OrderInfo(Parcel parcel) {
        success = parcel.readString();
        message = parcel.readString();
        // EcommerceTracking's class loader is needed to rebuild the nested Parcelable.
        ecommerceTracking = parcel.readParcelable(EcommerceTracking.class.getClassLoader());
        htmlMessage = parcel.readString();
        firstPurchase = parcel.readString();
        isTestOrder = parcel.readInt();
    }

    public OrderInfo() {

    }
}
