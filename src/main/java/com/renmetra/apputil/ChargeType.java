package com.renmetra.apputil;

/**
 * This enum is related to charge breakup.
 */
public enum ChargeType {
	PRODUCT("Product"),
	SHIPPING("Shipping"),
	SALESTAX("SalesTax"),
	MFAFEES("MfaFees");
	
	/**
	 * Display text per charge, e.g. SALESTAX gives "SalesTax".
	 */
	String label;
	ChargeType(String label)
	{
		this.label = label;
	}
	public String getLabel()
	{
		return label;
	}
}
