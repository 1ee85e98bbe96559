package com.evterio.base.model;

import java.util.List;

/**
 * Posted on EventBus when the region changes. The region picker fills the chosen ids and the
 * whole region list; the home page posts an empty one to reload its menus.
 */
public class LocationIdsModel {
    public String companyId;
    public String productId;
    public List<LocationModel.DataBean> list;

    public LocationIdsModel() {
    }

    public LocationIdsModel(String companyId, String productId) {
        this.companyId = companyId;
        this.productId = productId;
    }
}
