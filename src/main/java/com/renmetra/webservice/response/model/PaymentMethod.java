/*
 * Describes one payment option parsed by Simple XML: an id, key and display value, status and
 * message text, a partial-payment flag, a coupon-box flag and a nested TransactionCharge object.
 * toString() returns the value text, so code that shows the object through its string form
 * displays that text. Missing elements leave fields null or 0.
 */
package com.renmetra.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;

/**
 * This class contains variables for PaymentMethod.
 */
@Element(name = "paymentmethod")
public class PaymentMethod {

	/**-----
	 * All attributes to store Payment method variables
	 -----**/
	@Element(name = "id", required = false)
	private int id;

	@Element(name = "key", required = false)
	private String key;

	@Element(name = "value", required = false)
	private String value;

	@Element(name = "paymentstatus", required = false)
	private String paymentStatus;

	@Element(name = "paymentmessage", required = false)
	private String paymentMessage;

	/**
	 * Returned as the raw int; no method here maps it to a boolean.
	 */
	@Element(name = "issupportforpartialpayment", required = false)
	private int isSupportForpartialPayment;

	@Element(name = "hide_coupon_box", required = false)
	private String hideCouponBox;

	@Element(name = "transaction_charges", required = false)
	private TransactionCharge transactionCharges;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		// Returns null when the value element was absent.
		return this.value;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public String getPaymentMessage() {
		return paymentMessage;
	}

	public int getIsSupportForpartialPayment() {
		return isSupportForpartialPayment;
	}

	public void setIsSupportForpartialPayment(int isSupportForpartialPayment) {
		this.isSupportForpartialPayment = isSupportForpartialPayment;
	}

	public boolean isHideCouponBox() {
		// Null or empty text gives false; otherwise only "yes" in any letter case gives true.
		if (!TextUtils.isEmpty(hideCouponBox)) {
			return hideCouponBox.equalsIgnoreCase("Yes");
		}
		return false;
	}

	public TransactionCharge getTransactionCharges() {
		return transactionCharges;
	}
}
