package com.renmetra.webservice.response.checkout;

import com.renmetra.webservice.response.model.ExpressFee;
import com.renmetra.webservice.response.model.NameValuePair;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * This class contains response properties for ShoppingCartInfo Web Service.
 */
@Root(name = "shoppingcartinfo", strict = false)
public class ShoppingCartInfo {

    /**
     * Most amounts here are kept as String and passed through as the server formatted them; only
     * orgOrderTotal and transactionLimit are parsed as numbers.
     */
    @Element(name = "combinefees", required = false)
    private String combineFees;
    @Element(name = "country_wise_currency", required = false)
    private String countryWiseCurrency;
    @Element(name = "country_wise_ordertotal", required = false)
    private String countryWiseOrderTotal;
    @Element(name = "eligibletext", required = false)
    private String eligibleText;
    @Element(name = "express_fee", required = false)
    private ExpressFee expressFee;
    @Element(name = "mfafees", required = false)
    private String mfaFees;
    @Element(name = "ordertotal", required = false)
    private String orderTotal;
    @Element(name = "ordertotalngn", required = false)
    private String orderTotalNGN;
    /**
     * Parsed as a double; a missing element leaves 0.0, and text that does not parse as a number
     * makes the whole response fail to bind.
     */
    @Element(name = "org_ordertotal", required = false)
    private double orgOrderTotal;
    @Element(name = "producttotal", required = false)
    private String productTotal;
    @Element(name = "salestax", required = false)
    private String salesTax;
    @Element(name = "shipprice", required = false)
    private String shipPrice;
    /**
     * A missing element leaves 0.0, so a caller comparing a total against this limit sees zero,
     * not "no limit".
     */
    @Element(name = "transaction_limit", required = false)
    private double transactionLimit;
    /**
     * A nested name and value pair; null when the element is absent.
     */
    @Element(name = "shoePackingFee", required = false)
    private NameValuePair shoePackingFee;
    @Element(name = "shoeTooltipMessage", required = false)
    private String shoeTooltipMessage;
    /**
     * Nested StrikePrice element; null when absent, so callers check before reading its fields.
     */
    @Element(name = "strike_price", required = false)
    private StrikePrice strikePrice;

    /**
     * @return The CombineFees as String
     */
    public String getCombineFees() {
        return combineFees;
    }

    /**
     * @return The CountryWiseCurrency as String
     */
    public String getCountryWiseCurrency() {
        return countryWiseCurrency;
    }

    /**
     * @return The CountryWiseOrderTotal as String
     */
    public String getCountryWiseOrderTotal() {
        return countryWiseOrderTotal;
    }

    /**
     * @return The EligibleText as String
     */
    public String getEligibleText() {
        return eligibleText;
    }

    /**
     * @return The ExpressFee as ExpressFee
     */
    public ExpressFee getExpressFee() {
        return expressFee;
    }

    /**
     * @return The MfaFees as String
     */
    public String getMfaFees() {
        return mfaFees;
    }

    /**
     * @return The OrderTotal as String
     */
    public String getOrderTotal() {
        return orderTotal;
    }

    /**
     * @return The OrderTotalNGN as String
     */
    public String getOrderTotalNGN() {
        return orderTotalNGN;
    }

    /**
     * @return The OrgOrderTotal as double
     */
    public double getOrgOrderTotal() {
        return orgOrderTotal;
    }

    /**
     * @return The ProductTotal as String
     */
    public String getProductTotal() {
        return productTotal;
    }

    /**
     * @return The SalesTax as String
     */
    public String getSalesTax() {
        return salesTax;
    }

    /**
     * @return The ShipPrice as String
     */
    public String getShipPrice() {
        return shipPrice;
    }

    /**
     * @return The ShoePackingFee as NameValuePair
     */
    public NameValuePair getShoePackingFee() {
        return shoePackingFee;
    }

    public String getShoeTooltipMessage() {
        return shoeTooltipMessage;
    }

    public StrikePrice getStrikePrice() {
        return strikePrice;
    }

    /**
     * @return The TransactionLimit as double
     */
    public double getTransactionLimit() {
        return transactionLimit;
    }

    /**
     * Setter for countryWiseCurrency property.
     *
     * @param countryWiseCurrency the value to set.
     */
    public void setCountryWiseCurrency(String countryWiseCurrency) {
        this.countryWiseCurrency = countryWiseCurrency;
    }

    /**
     * Setter for countryWiseOrderTotal property.
     *
     * @param countryWiseOrderTotal the value to set.
     */
    public void setCountryWiseOrderTotal(String countryWiseOrderTotal) {
        this.countryWiseOrderTotal = countryWiseOrderTotal;
    }

    /**
     * Setter for eligibleText property.
     *
     * @param eligibleText the value to set.
     */
    public void setEligibleText(String eligibleText) {
        this.eligibleText = eligibleText;
    }

    /**
     * Setter for mfaFees property.
     *
     * @param mfaFees the value to set.
     */
    public void setMfaFees(String mfaFees) {
        this.mfaFees = mfaFees;
    }

    /**
     * Setter for orderTotal property.
     *
     * @param orderTotal the value to set.
     */
    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setOrderTotalNGN(String orderTotalNGN) {
        this.orderTotalNGN = orderTotalNGN;
    }

    /**
     * Setter for productTotal property.
     *
     * @param productTotal the value to set.
     */
    public void setProductTotal(String productTotal) {
        this.productTotal = productTotal;
    }

    /**
     * Setter for salesTax property.
     *
     * @param salesTax the value to set.
     */
    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    /**
     * Setter for shipPrice property.
     *
     * @param shipPrice the value to set.
     */
    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }
}
