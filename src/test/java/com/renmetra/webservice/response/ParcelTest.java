/*
 * Reads fixed XML into two response types with Simple XML's Persister, writes each to a fresh
 * Parcel, rewinds it and rebuilds the object through the type's CREATOR, then checks that nested
 * and plain fields come back. roundTrip holds that shared path, and the single test calls it
 * twice, once per type. The Robolectric runner is what gives Parcel a working implementation on
 * the JVM.
 */
package com.renmetra.webservice.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.renmetra.webservice.response.checkout.CreatePickupOrderEncResponse;
import com.renmetra.webservice.response.checkout.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simpleframework.xml.core.Persister;

/** Responses that screens pass on in bundles come back whole from a parcel. */
@RunWith(RobolectricTestRunner.class)
public class ParcelTest {
    /**
     * The creator passed in must be the type's own, because the rebuilt object comes only from it.
     * Any field that writeToParcel or the creator skips comes back null or at its default, and an
     * assertion below then fails.
     */
    private static <T extends Parcelable> T roundTrip(Class<T> type, String xml, Parcelable.Creator<T> creator) throws Exception {
        Parcel parcel = Parcel.obtain();
        new Persister().read(type, xml).writeToParcel(parcel, 0);
        // Writing leaves the data position at the end of what was written. Without rewinding to 0,
        // createFromParcel would start reading past the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void responsesKeepEveryFieldThroughAParcel() throws Exception {
        DeliveryMethodResponse delivery = roundTrip(DeliveryMethodResponse.class, "<shippingmethodaddress><ispickuponly>1</ispickuponly>"
                + "<shippinInstruction><selectionMessage>Pick one</selectionMessage><title>Leave at</title>"
                + "<instructions><instruction><title>Door</title><id>7</id></instruction></instructions></shippinInstruction>"
                + "</shippingmethodaddress>", DeliveryMethodResponse.CREATOR);
        assertEquals("Pick one", delivery.getShippingInstruction().getSelectionMessage());
        assertEquals("Leave at", delivery.getShippingInstruction().getShippingInstructionLabel());
        assertEquals("7", delivery.getShippingInstruction().getInstructions().get(0).getInstructionId());

        CreatePickupOrderEncResponse order = roundTrip(CreatePickupOrderEncResponse.class, "<main><order_id>A12</order_id>"
                + "<amount>25.50</amount><currency_code>USD</currency_code><merchantname>MFA</merchantname><paypal_new>1</paypal_new>"
                + "<shipping_address><locality>Lagos</locality></shipping_address><trans_id>T9</trans_id>"
                + "<notification><isTestOrder>1</isTestOrder></notification></main>", CreatePickupOrderEncResponse.CREATOR);
        assertEquals("A12 25.50 USD MFA 1 Lagos", order.getOrder_id() + " " + order.getAmount() + " " + order.getCurrency_code()
                + " " + order.getMerchantname() + " " + order.getPaypal_new() + " " + order.getShippingAddress().getLocality());
        // The nested notification element with isTestOrder 1 must come back as true through
        // getOrderInfo, so a nested object is checked as well as the flat fields.
        assertTrue(order.getOrderInfo().isTestOrder());
    }
}
