/*
 * Fixed holder of a header, title and message for express delivery, set once in the constructor
 * and exposed through getters only.
 */
package com.renmetra.model;

public class ExpressDelivery {


	private String expressHeader;
	private String expressTitle;
	private String expressMessage;
	
	public ExpressDelivery( String expressHeader,String expressTitle,String expressMessage) {
		this.expressHeader=expressHeader;
		this.expressTitle=expressTitle;
		this.expressMessage=expressMessage;
	}
	public String getExpressHeader() {
		return expressHeader;
	}
	public String getExpressMessage() {
		return expressMessage;
	}
	public String getExpressTitle() {
		return expressTitle;
	}
	
}
