/*
 * Wraps the reply sent after several products are added to the cart at once, under a main root. It
 * carries a status code, the updated ProductInfo list, a country id, and packaging and overweight
 * messages. The single status code is read as two separate outcomes.
 */
package com.renmetra.webservice.response.model;

import app.model.ProductInfo;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class GetUpdatedCartAfterAddMultiResponse {

    @Element(name = "success", required = false)
    private int success;

    @ElementList(name = "productinfolist", required = false)
    private ArrayList<ProductInfo> productInfoList;

    @Element(name = "countryid", required = false)
    private String countryId;

    @Element(name = "message", required = false)
    private String message;

    @Element(name = "packagingMessage", required = false)
    private String packagingMessage;

    @Element(name = "itemOverWeightMessage", required = false)
    private String itemOverWeightMessage;

    @Element(name = "packagingMessageTooltip", required = false)
    private String packagingMessageTooltip;

    public boolean isSuccess() {
        return success == 1;
    }

    /**
     * A code of 2 is separate from success, so isSuccess is false whenever this is true. Zero, the
     * value when the element is missing, and any other code make both checks false.
     */
    public boolean isShippingNotAllow() {
        return success == 2;
    }

    public String getItemOverWeightMessage() {
        return itemOverWeightMessage;
    }

    public ArrayList<ProductInfo> getProductInfoList() {
        return productInfoList;
    }

    /**
     * Replaces the list reference; the list passed in is stored as is, not copied.
     */
    public void setProductInfoList(ArrayList<ProductInfo> productInfoList) {
        this.productInfoList = productInfoList;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getMessage() {
        return message;
    }

    public String getPackagingMessage() {
        return packagingMessage;
    }
    
    public String getPackagingMessageTooltip() {
		return packagingMessageTooltip;
	}
}
