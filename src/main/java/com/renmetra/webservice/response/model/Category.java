/*
 * Models one category record parsed from XML, with an id, a parent id, a name, an image, an order
 * number and a mode, each optional and kept as text. The selected flag has no XML mapping. It
 * starts false after parsing and changes only through setSelected, which lets parsed objects carry
 * a selection mark.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Element(name = "CategoryRecords")
public class Category {

    @Element(name = "cid", required = false)
    private String cId;

    @Element(name = "pid", required = false)
    private String pId;

    @Element(name = "cname", required = false)
    private String cName;

    @Element(name = "cimage", required = false)
    private String cImage;

    /**
     * The order number stays a string, so sorting on it as text puts 10 before 9 unless it is
     * parsed to a number first.
     */
    @Element(name = "ordernumber", required = false)
    private String orderNumber;

    @Element(name = "mode", required = false)
    private String mode;

    // Manual
    private boolean selected;

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcImage() {
        return cImage;
    }

    public void setcImage(String cImage) {
        this.cImage = cImage;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
