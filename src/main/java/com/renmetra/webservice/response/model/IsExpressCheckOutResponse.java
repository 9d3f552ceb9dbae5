/*
 * Wraps an express checkout reply under a main root, holding a success code plus header, title and
 * message texts. Every field has a setter, so an instance can also be built or changed in code
 * without parsing.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "main", strict = false)
public class IsExpressCheckOutResponse {

    @Element(name = "success", required = false)
    private int success;

    @Element(name = "headertxt", required = false)
    private String headerTxt;

    @Element(name = "expressmsg", required = false)
    private String expressMsg;

    @Element(name = "titletxt", required = false)
    private String titleTxt;

    public IsExpressCheckOutResponse() {
    }

    /**
     * True only for 1. setSuccess can change the code after parsing, and this check reads whatever
     * value was stored last.
     */
    public boolean isSuccess() {
        return (1 == success);
    }

    public String getHeaderTxt() {
        return headerTxt;
    }

    public String getExpressMsg() {
        return expressMsg;
    }

    public String getTitleTxt() {
        return titleTxt;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setHeaderTxt(String headerTxt) {
        this.headerTxt = headerTxt;
    }

    public void setExpressMsg(String expressMsg) {
        this.expressMsg = expressMsg;
    }

    public void setTitleTxt(String titleTxt) {
        this.titleTxt = titleTxt;
    }
}
