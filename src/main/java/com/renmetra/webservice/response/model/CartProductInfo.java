/*
 * Declares how one cart line is read from XML with Simple XML: each child element fills a string
 * field, strict=false drops unknown elements, and required=false leaves missing ones null. No
 * value is parsed or checked. Getters return the text as received and setters replace it, so
 * callers handle conversion and nulls.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains variables related to the product order details.
 */
@Element(name = "productinfolist")
@Root(strict = false)
public class CartProductInfo {

	/**-----
	 * All attributes to store order information
	 -----**/
	@Element(name = "cartid", required = false)
	private String cartId;

	/**
	 * The element name "domainame" must stay spelled as sent, or this field is never filled.
	 */
	@Element(name = "domainame", required = false)
	private String domainName;

	@Element(name = "productimg", required = false)
	private String productImg;

	/**
	 * The name can hold any characters; the XML parser has already decoded entities such as &amp;
	 * by the time the field is set.
	 */
	@Element(name = "productname", required = false)
	private String productName;

	@Element(name = "productnote", required = false)
	private String productNote;

	/**
	 * The price comes in two forms, with and without its sign. Both stay strings with no parsing.
	 */
	@Element(name = "productprice", required = false)
	private String productPrice;

	/**
	 * Nothing links this to productPrice: the parser fills each from its own element, and the
	 * setters change one without the other.
	 */
	@Element(name = "productpricewithoutsign", required = false)
	private String productPriceWithoutSign;

	/**
	 * The quantity is also a string. Code that counts or sums must parse it and handle null.
	 */
	@Element(name = "productqty", required = false)
	private String productQty;

	/**
	 * Stored as sent; this class never compares it or looks it up.
	 */
	@Element(name = "siteuniquecode", required = false)
	private String siteUniqueCode;

	/**------
	 * Getter and Setter
	 ------**/
	public String getCartId() {
		// Each getter returns null for an element absent from the XML; no defaults are filled in.
		return cartId;
	}

	public String getDomainName() {
		return domainName;
	}

	public String getProductImg() {
		return productImg;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductNote() {
		return productNote;
	}

	public String getProductPrice() {
		return productPrice;
	}

	public String getProductPriceWithoutSign() {
		return productPriceWithoutSign;
	}

	public String getProductQty() {
		return productQty;
	}

	public String getSiteUniqueCode() {
		return siteUniqueCode;
	}

	/**
	 * The setters let the object be built or edited outside the XML parser.
	 */
	public void setCartId(String cartId) {
		// Setters store the argument unchanged, including null or empty strings.
		this.cartId = cartId;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductNote(String productNote) {
		this.productNote = productNote;
	}

	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}

	public void setProductPriceWithoutSign(String productPriceWithoutSign) {
		this.productPriceWithoutSign = productPriceWithoutSign;
	}

	public void setProductQty(String productQty) {
		this.productQty = productQty;
	}

	public void setSiteUniqueCode(String siteUniqueCode) {
		this.siteUniqueCode = siteUniqueCode;
	}
}
