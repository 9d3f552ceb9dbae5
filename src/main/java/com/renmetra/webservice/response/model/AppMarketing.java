/*
 * Describes one marketing entry parsed leniently from XML, adding menu, title, type, image, link
 * and position fields on top of Site. It overrides Site's getSiteDetailId and getCountry, so code
 * that treats it as a Site gets the values from this entry's own site_detail_id and
 * app_marketing_country elements. Whether login is required arrives as an integer flag and is
 * exposed as a boolean.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AppMarketing extends Site {

    @Element(name = "left_menu_val", required = false)
    private String leftMenuVal;

    @Element(name = "login_required", required = false)
    private int loginRequired;

    @Element(name = "site_detail_id", required = false)
    private String siteDetailId;

    @Element(name = "app_marketing_code", required = false)
    private String appMarketingCode;

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "type", required = false)
    private String type;

    @Element(name = "image", required = false)
    private String image;

    @Element(name = "position", required = false)
    private String position;

    @Element(name = "url", required = false)
    private String url;

    @Element(name = "app_marketing_country", required = false)
    private String AppMarketingCountry;

    public AppMarketing() {

    }

    public String getLeftMenuVal() {
        return leftMenuVal;
    }

    /**
     * True only for the value 1. Zero, which is also the default when the element is missing, and
     * any other number both count as not required.
     */
    public boolean isLoginRequired() {
        return (1 == loginRequired);
    }

    @Override
    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getAppMarketingCode() {
        return appMarketingCode;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public String getCountry() {
        return AppMarketingCountry;
    }

}
