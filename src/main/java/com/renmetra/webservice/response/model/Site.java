/*
 * Holds one store record as it comes from the web service's XML. The Simple XML framework binds it
 * field by field through the @Element and @ElementList annotations. The root is non-strict and
 * every element is optional, so unknown elements are skipped and absent ones leave fields at their
 * Java defaults: null for strings and lists, and 0 for ints. The exception is logo2, which starts
 * as an empty string. Getters return the raw values, and two integer flags are also exposed as
 * booleans that are true only for the value 1.
 */
package com.renmetra.webservice.response.model;

import com.renmetra.database.Description;
import com.renmetra.model.Row;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 *  Store Model
 */
@Element(name = "SiteList")
@Root(strict = false)
public class Site extends Row {


    /**
     * A list of Description entries, if the reply has one, arrives separately in
     * storeDescriptions; this field holds only the single description element.
     */
    @Element(required = false , name = "description")
    private String description;

    @Element(required = false , name = "sitedetailid")
    private String siteDetailId;

    /**
     * The siteid and sitedetailid elements are kept as strings exactly as received, so this class
     * does no numeric parsing and never rejects a non-numeric id.
     */
    @Element(required = false , name = "siteid")
    private String siteid;

    @Element(required = false , name = "siteurl")
    private String siteURL;

    @Element(required = false , name = "sitename")
    private String sitename;

    @Element(required = false , name = "description_color")
    private String descriptionColor;

    /**
     * The isinjected_android element is stored under the name script and read through getScript
     * and setScript. It is separate from the plain isinjected value declared below.
     */
    @Element(required = false , name = "isinjected_android")
    private String script;

    /**
     * This field and mode are package-private, unlike most fields here, so classes in this package
     * can read them directly as well as through the getters.
     */
    @Element(required = false , name = "isinjected")
    String isinjected;

    @Element(required = false , name = "mode")
    String mode;

    /**
     * Read as an int that stays 0 when the element is missing; isShowDialogOnCartScreen gives the
     * boolean form.
     */
    @Element(required = false , name = "show_dialog_on_cart_page")
    private int showDialogOnCartPage;

    @Element(required = false , name = "logo")
    private String logo;

    /**
     * Starts as an empty string because the parser leaves absent optional fields untouched, so
     * getLogo2 returns "" rather than null when the reply has no logo2 element.
     */
    @Element(required = false , name = "logo2")
    private String logo2 = "";

    @Element(required = false , name = "cid")
    private String cid;

    @Element(required = false , name = "sitecode")
    private String siteCode;

    /**
     * Held as one unsplit string; this class does not parse the ids it contains, and countryIds
     * below is treated the same way.
     */
    @Element(required = false , name = "featuredStoreCountryIds")
    private String featuredStoreCountryIds;

    @Element(required = false , name = "featured")
    private String featured;

    /**
     * Filled from the descriptions element list and left null, not empty, when that element is
     * absent.
     */
    @ElementList(required = false, name = "descriptions")
    private List<Description> storeDescriptions;

    /**
     * The domains and carturls lists are bound from elements of the same names, and each is null
     * when its element is missing. The inject-function and btnUrlRegex strings that follow are
     * stored as raw text.
     */
    @ElementList(required = false, name = "domains")
    List<String> domainsList;    @ElementList(required = false, name = "carturls")
    List<String> carturls;    @Element(required = false , name="androidBTNInjectFunction")
    private String androidBTNInjectFunction;    @Element(required = false , name="tabBTNInjectFunction")
    private String tabBTNInjectFunction;    @Element(required = false , name="btnUrlRegex")
    private String btnUrlRegex;    @Element(required = false , name="country")
    private String country;

    @Element(required = false , name = "countryids")
    private String countryIds;
    /**
     * The header_required element is stored as addHeader; getAddHeader returns the raw int and
     * isHeaderRequired the boolean form.
     */
    @Element(required = false , name="header_required")
    private int addHeader;

    /**
     * The checkout_regex, cart_regex and clearance_regex values are kept as uncompiled text, so
     * this class never rejects a malformed pattern.
     */
    @Element(required = false, name = "checkout_regex")
    private String checkoutRegex;

    @Element(required = false, name = "cart_regex")
    private String cartRegex;

    @Element(required = false, name="check_onload_resource")
    private String checkOnLoadResource;
    /**
     * Returns the same list instance that the parser or setCheckouturls stored, so changes made
     * through it are seen by this object.
     */
    public List<String> getCheckouturls() {
        return checkouturls;
    }    @ElementList(required = false, name = "checkouturls")
    List<String> checkouturls;    @Element(required = false , name = "clearance_regex")
    private String clearanceRegex;

    public int getAddHeader() {
        return addHeader;
    }

    public String getCartRegex() {
        return cartRegex;
    }

    public String getCheckOnLoadResource() {
        return checkOnLoadResource;
    }

    public String getCheckoutRegex() {
        return checkoutRegex;
    }

    public void setAddHeader(int addHeader) {
        this.addHeader = addHeader;
    }

    public String getClearanceRegex() {
        return clearanceRegex;
    }

    public void setCartRegex(String cartRegex) {
        this.cartRegex = cartRegex;
    }

    public void setCheckOnLoadResource(String checkOnLoadResource) {
        this.checkOnLoadResource = checkOnLoadResource;
    }

    public void setCheckouturls(List<String> checkouturls) {
        this.checkouturls = checkouturls;
    }

    public void setCheckoutRegex(String checkoutRegex) {
        this.checkoutRegex = checkoutRegex;
    }

    public String getAndroidBTNInjectFunction() {
        return androidBTNInjectFunction;
    }

    public String getBtnUrlRegex() {
        return btnUrlRegex;
    }

    public String getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getCarturls() {
        return carturls;
    }

    public String getDescriptionColor() {
        return descriptionColor;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getIsinjected() {
        return isinjected;
    }

    /**
     * Returns the value parsed from isinjected_android, not isinjected; use getIsinjected for the
     * latter.
     */
    public String getScript() {
        return script;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public String getSiteDetailId() {
        return siteDetailId;
    }

    public String getSiteURL() {
        return siteURL;
    }

    public String getSiteid() {
        return siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public int getShowDialogOnCartPage() {
        return showDialogOnCartPage;
    }

    public String getCid() {
        return cid;
    }

    public String getFeatured() {
        return featured;
    }

    public String getFeaturedStoreCountryIds() {
        return featuredStoreCountryIds;
    }

    public String getMode() {
        return mode;
    }

    public List<Description> getStoreDescriptions() {
        return storeDescriptions;
    }

    /**
     * True only for exactly 1. A header_required of 1 gives true, while 0, 2 or an absent element
     * (left at 0) gives false.
     */
    public boolean isHeaderRequired() {
        return addHeader == 1;
    }

    /**
     * Applies the same exactly-1 rule to show_dialog_on_cart_page, so 1 gives true and -1 gives
     * false.
     */
    public boolean isShowDialogOnCartScreen() {
        return showDialogOnCartPage == 1;
    }

    public void setAndroidBTNInjectFunction(String androidBTNInjectFunction) {
        this.androidBTNInjectFunction = androidBTNInjectFunction;
    }

    public void setBtnUrlRegex(String btnUrlRegex) {
        this.btnUrlRegex = btnUrlRegex;
    }

    public void setCarturls(List<String> carturls) {
        this.carturls = carturls;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionColor(String descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public void setIsinjected(String isinjected) {
        this.isinjected = isinjected;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogo2(String logo2) {
        this.logo2 = logo2;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public void setSiteDetailId(String siteDetailId) {
        this.siteDetailId = siteDetailId;
    }

    public void setSiteURL(String siteURL) {
        this.siteURL = siteURL;
    }

    public void setSiteid(String siteid) {
        this.siteid = siteid;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public void setShowDialogOnCartPage(int showDialogOnCartPage) {
        this.showDialogOnCartPage = showDialogOnCartPage;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setFeatured(String featured) {
        this.featured = featured;
    }

    public void setFeaturedStoreCountryIds(String featuredStoreCountryIds) {
        this.featuredStoreCountryIds = featuredStoreCountryIds;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Stores the caller's list reference directly without copying; the same holds for the other
     * list setters.
     */
    public void setStoreDescriptions(List<Description> storeDescriptions) {
        this.storeDescriptions = storeDescriptions;
    }

    public void setTabBTNInjectFunction(String tabBTNInjectFunction) {
        this.tabBTNInjectFunction = tabBTNInjectFunction;
    }

    public void setCountryIds(String countryIds) {
        this.countryIds = countryIds;
    }

    public String getCountryIds() {
        return countryIds;
    }

    public String getTabBTNInjectFunction() {
        return tabBTNInjectFunction;
    }

    public void setClearanceRegex(String clearanceRegex) {
        this.clearanceRegex = clearanceRegex;
    }

    public void setDomainsList(List<String> domainList) {
        this.domainsList = domainList;
    }

    public List<String> getDomainsList() {
        return domainsList;
    }

}
