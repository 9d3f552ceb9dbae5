/*
 * Describes one home module read leniently from a homeModule XML element. It holds an id, type,
 * mode, integer position, site detail id, and logo and banner images. Setters let a module be
 * built or adjusted without parsing.
 */
package com.renmetra.webservice.response.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
@Element(name = "homeModule")
public class HomeModule {

    @Element(name = "moduleId", required = false)
    private String moduleId;

    @Element(name = "type", required = false)
    private String type;

    /**
     * The site detail id and the two image fields start as empty strings, so they read as empty
     * rather than null when the element is omitted. moduleId, type and mode have no default and
     * stay null.
     */
    @Element(name = "siteDetailId", required = false)
    private String siteDetailId = "";

    @Element(name = "logoImage", required = false)
    private String logoImage = "";

    @Element(name = "bannerImage", required = false)
    private String bannerImage = "";

    @Element(name = "mode", required = false)
    private String mode;

    /**
     * A missing position element leaves the value 0.
     */
    @Element(name = "position", required = false)
    private int position;

    public String getModuleId() {
        return moduleId;
    }

    public String getType() {
        return type;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getMode() {
        return mode;
    }

    public int getPosition() {
        return position;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
