package com.renmetra.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmetra.webservice.response.model.ShippingAddress;
import com.renmetra.webservice.response.model.ShippingInfo;
import com.renmetra.webservice.response.model.ShippingInstruction;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class contains response properties for DeliveryMethod Web Service.
 */
@Root(name = "shippingmethodaddress", strict = false)
public class DeliveryMethodResponse implements Parcelable {


    /**
     * The element name must match the XML tag letter for letter, so its spelling cannot change
     * unless the server's does.
     */
    @Element(name = "shippinInstruction", required = false)
    private ShippingInstruction shippingInstruction;

    /**
     * An int rather than a boolean; a missing element leaves it at 0.
     */
    @Element(name = "ispickuponly", required = false)
    int isPickUpOnly;
    /**
     * A missing list element leaves this null rather than empty.
     */
    @ElementList(name = "shippingaddresses", required = false)
    private List<ShippingAddress> shippingAddresses;
    @ElementList(name = "shippinginfoList", required = false)
    private List<ShippingInfo> shippingInfos;
    @Element(name = "emptyStateMessage", required = false)
    private String emptyStateMessage;

    /**
     * @return The EmptyStateMessage as String
     */
    public String getEmptyStateMessage() {
        return emptyStateMessage;
    }

    /**
     * @return The IsPickUpOnly as int
     */
    public int getIsPickUpOnly() {
        return isPickUpOnly;
    }

    /**
     * @return The ShippingAddresses as ShippingAddress list
     */
    public List<ShippingAddress> getShippingAddresses() {
        return shippingAddresses;
    }

    /**
     * @return The ShippingInfos as ShippingInfo list
     */
    public List<ShippingInfo> getShippingInfos() {
        return shippingInfos;
    }

    /**
     * @return The ShippingInstruction as ShippingInstruction
     */
    public ShippingInstruction getShippingInstruction() {
        return shippingInstruction;
    }

    /**
     * Setter for emptyStateMessage property.
     *
     * @param emptyStateMessage the value to set.
     */
    public void setEmptyStateMessage(String emptyStateMessage) {
        this.emptyStateMessage = emptyStateMessage;
    }

    /**
     * Setter for isPickUpOnly property.
     *
     * @param isPickUpOnly the value to set.
     */
    public void setIsPickUpOnly(int isPickUpOnly) {
        this.isPickUpOnly = isPickUpOnly;
    }

    /**
     * Setter for shippingAddresses property.
     *
     * @param shippingAddresses the value to set.
     */
    public void setShippingAddresses(List<ShippingAddress> shippingAddresses) {
        this.shippingAddresses = shippingAddresses;
    }

    /**
     * Setter for shippingInfos property.
     *
     * @param shippingInfos the value to set.
     */
    public void setShippingInfos(List<ShippingInfo> shippingInfos) {
        this.shippingInfos = shippingInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: int, address list, info list, message, instruction. The Parcel
     * constructor must read them in exactly this order, or every later value lands in the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(isPickUpOnly);
        // writeTypedList marks a null list, so createTypedArrayList gives null back rather than an
        // empty list.
        parcel.writeTypedList(shippingAddresses);
        parcel.writeTypedList(shippingInfos);
        parcel.writeString(emptyStateMessage);
        parcel.writeParcelable(shippingInstruction, i);
    }

    public static final Parcelable.Creator<DeliveryMethodResponse> CREATOR = new Parcelable.Creator<DeliveryMethodResponse>() {

        @Override
        public DeliveryMethodResponse createFromParcel(Parcel parcel) {
            return new DeliveryMethodResponse(parcel);
        }

        @Override
        public DeliveryMethodResponse[] newArray(int size) {
            return new DeliveryMethodResponse[size];
        }
    };

    /**
     * Mirrors writeToParcel step for step; reordering either side misaligns the whole parcel.
     */
    protected DeliveryMethodResponse(Parcel parcel) {
        isPickUpOnly = parcel.readInt();
        shippingAddresses = parcel.createTypedArrayList(ShippingAddress.CREATOR);
        shippingInfos = parcel.createTypedArrayList(ShippingInfo.CREATOR);
        emptyStateMessage = parcel.readString();
        shippingInstruction = parcel.readParcelable(ShippingInstruction.class.getClassLoader());
    }

    /**
     * Declaring the Parcel constructor removes the implicit default one, so this restores it for
     * plain construction and XML binding.
     */
    public DeliveryMethodResponse() {

    }
}
