package com.renmetra.webservice.response.checkout;

import com.renmetra.webservice.response.model.Donation;
import com.renmetra.webservice.response.model.Insurance;
import com.renmetra.webservice.response.model.PaymentMethod;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class contains response properties for PaymentMethodsAndDonation Web Service.
 */
@Root(name = "main", strict = false)
public class PaymentMethodsAndDonationResponse {

    /**
     * A missing list element leaves this null rather than empty.
     */
    @ElementList(name = "donationlist", required = false)
    private List<Donation> donations;
    @Element(name = "donationurl", required = false)
    private String donationUrl;
    @Element(name = "insurance", required = false)
    private Insurance insurance;
    @Element(name = "message", required = false)
    private String message;
    /**
     * A missing list element leaves this null, so callers check for null before showing methods.
     */
    @ElementList(name = "paymentmethodlist", required = false)
    private List<PaymentMethod> paymentMethods;
    /**
     * An int flag; a missing element leaves it at 0.
     */
    @Element(name = "success", required = false)
    private int success;

    /**
     * @return The DonationUrl as String
     */
    public String getDonationUrl() {
        return donationUrl;
    }

    /**
     * @return The Donations as DonationList
     */
    public List<Donation> getDonations() {
        return donations;
    }

    /**
     * @return The Insurance as Insurance
     */
    public Insurance getInsurance() {
        return insurance;
    }

    /**
     * @return The Message as String
     */

    public String getMessage() {
        return message;
    }

    /**
     * @return The PaymentMethods as PaymentMethodList
     */
    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * @return <code>true</code> if no error occurred
     */
    public boolean isSuccess() {
        // Only the exact value 1 counts as success; 0, a missing element or any other number reads
        // as failure.
        return success == 1 ? true : false;
    }

    /**
     * Setter for donationUrl property.
     *
     * @param donationUrl the value to set.
     */
    public void setDonationUrl(String donationUrl) {
        this.donationUrl = donationUrl;
    }

    /**
     * Setter for donations property.
     *
     * @param donations the value to set.
     */
    public void setDonations(List<Donation> donations) {
        this.donations = donations;
    }

    /**
     * Setter for paymentMethods property.
     *
     * @param paymentMethods the value to set.
     */
    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }
}
