package com.renmetra.webservice.response;

import com.renmetra.webservice.response.model.PromotionalStore;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class contains response properties for Promotion List Web Service.
 */
@Root(name = "main", strict = false)
public class PromotionListResponse {
    /**
     * A missing PromotionalStoresList element leaves this null rather than empty, so callers check
     * for null before iterating.
     */
    @ElementList(name = "PromotionalStoresList", required = false)
    private List<PromotionalStore> promotionalStores;

    /**
     * @return The PromotionalStores as PromotionalStore
     */
    public List<PromotionalStore> getPromotionalStores() {
        return promotionalStores;
    }

    /**
     * Setter for promotionalStores property.
     *
     * @param promotionalStores the value to set.
     */
    public void setPromotionalStores(List<PromotionalStore> promotionalStores) {
        this.promotionalStores = promotionalStores;
    }
}
