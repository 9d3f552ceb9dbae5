/*
 * Simple XML mapping of a description element holding a country id and a message; both children
 * are optional, and unknown elements are ignored because the root is not strict.
 */
package com.renmetra.database;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Element(name = "description")
@Root(strict = false)
public class Description {

	@Element(name = "countryId", required = false)
	private String countryId;

	@Element(name = "message", required = false)
	private String message;

	public String getCountryId() {
		return countryId;
	}

	public String getMessage() {
		return message;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
