/*
 * Maps a promo-code reply whose root is main and whose values all sit inside a nested notification
 * element, as each @Path says. The string getters turn a missing or empty value into "", so
 * callers never get null from them, while the numeric getters return 0 or 0.0 when the element is
 * absent.
 */
package com.renmetra.webservice.response.model;

import android.text.TextUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * This is used to extract promocode response variables.
 */
@Root(name = "main", strict = false)
public class PromoCodeResponse {
	/**-----
	 * All attributes to store response variables
	 -----**/
	@Element(name = "coupon", required = false)
	@Path("notification")
	private String promoCode;

	@Element(name = "discountamt", required = false)
	@Path("notification")
	private String discountAmount;

	@Element(name = "grandtot", required = false)
	@Path("notification")
	private double gradTotal;

	@Element(name = "success", required = false)
	@Path("notification")
	private int success;

	@Element(name = "message", required = false)
	@Path("notification")
	private String message;

	@Element(name = "discountype", required = false)
	@Path("notification")
	private String discountType;

	@Element(name = "discount", required = false)
	@Path("notification")
	private double discount;
	/**------
	 * Getters
	 ------**/
	public double getDiscount() {
		return discount;
	}
	public String getDiscountAmount() {
		// TextUtils.isEmpty covers both null and "", so an absent or blank element yields "".
		return TextUtils.isEmpty(discountAmount)?"":discountAmount;
	}
	public String getDiscountType() {
		return TextUtils.isEmpty(discountType)?"":discountType;
	}
	public double getGradTotal() {
		return gradTotal;
	}
	public String getMessage() {
		return TextUtils.isEmpty(message)?"":message;
	}
	public String getPromoCode() {
		return TextUtils.isEmpty(promoCode)?"":promoCode;
	}
	public int getSuccess() {
		// Returned as the raw int, so callers compare it themselves; an absent element gives 0.
		return success;
	}

}
