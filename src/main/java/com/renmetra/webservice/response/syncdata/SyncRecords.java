/*
 * Groups the parts a sync reply carries: four element lists plus the master settings and the side
 * menu. All are optional, so every getter can return null and callers must check each part on its
 * own.
 */
package com.renmetra.webservice.response.syncdata;

import com.renmetra.webservice.response.model.AppMarketing;
import com.renmetra.webservice.response.model.Category;
import com.renmetra.webservice.response.model.HomeModule;
import com.renmetra.webservice.response.model.MobileSideMenu;
import com.renmetra.webservice.response.model.Site;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "SyncRecords", strict = false)
public class SyncRecords {

    /**
     * ElementList without inline means CategoryRecords is a wrapper element whose children are the
     * entries; a missing wrapper leaves the list null, not empty.
     */
    @ElementList(name = "CategoryRecords", required = false)
    private List<Category> categoryRecords;

    @ElementList(name = "SiteList", required = false)
    private List<Site> sites;

    @ElementList(name = "homeModules", required = false)
    private List<HomeModule> homeModules;

    @ElementList(name = "AppMarketingList", required = false)
    private List<AppMarketing> appMarketingList;

    /**
     * A missing MasterSettings leaves this null, and an empty one gives a MasterSettings whose
     * getSettings is null, so two checks are needed to reach the settings.
     */
    @Element(name = "MasterSettings", required = false)
    private MasterSettings masterSettings;

    @Element(name = "MobileSideMenu", required = false)
    private MobileSideMenu mobileSideMenu;

    public List<Category> getCategoryRecords() {
        return categoryRecords;
    }

    public List<Site> getSites() {
        return sites;
    }

    public List<HomeModule> getHomeModules() {
        return homeModules;
    }

    public List<AppMarketing> getAppMarketingList() {
        return appMarketingList;
    }

    public MasterSettings getMasterSettings() {
        return masterSettings;
    }

    public MobileSideMenu getMobileSideMenu() {
        return mobileSideMenu;
    }
}
