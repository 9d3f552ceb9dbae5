/*
 * Wraps the country list reply, pairing a status code and a message with the parsed Country
 * entries.
 */
package com.renmetra.webservice.response.model;

import com.renmetra.model.Country;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetCountryListingResponse {


    @Element(name = "success", required = false)
    private int success;

    /**
     * Starts as an empty string, so getMessage returns empty text rather than null when the reply
     * has no message element.
     */
    @Element(name = "message", required = false)
    private String message = "";

    @ElementList(name = "CountryList", required = false)
    private List<Country> countries;

    public boolean isSuccess() {
        return success == 1;
    }

    public String getMessage() {
        return message;
    }

    public List<Country> getCountries() {
        return countries;
    }
}
