/*
 * A list model of CollectionModel items that adds no fields of its own.
 */
package com.evterio.usercenter.model;

import com.evterio.base.model.BaseListModel;

public class BrowseResult extends BaseListModel<CollectionModel> {

}
