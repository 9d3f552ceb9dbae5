/*
 * Maps a country-list reply rooted at main. The success and message elements sit directly under
 * the root, and the countries come from the CountryList element list, each entry bound as a
 * Country.
 */
package com.renmetra.webservice.response.model;

import com.renmetra.model.Country;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class represents the store country list response in XML format
 */
@Root(name = "main", strict = false)
public class StoreCountryResponse {

    @Element(required = false, name = "success")
    private int success;

    public List<Country> getCountries() {
        return countries;
    }

    @ElementList(required = false,name = "CountryList")
    private List<Country> countries;

    @Element(required = false, name = "message")
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * True only when success is exactly 1; a reply without a success element leaves 0 and so reads
     * as failure.
     */
    public boolean isSuccess() {
        return success == 1;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

}
