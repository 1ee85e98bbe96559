package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

/**
 * Answer of api/xy/toc/v1/queryMenusBaseInfoByProductId: code 0 and the product's bottom menus.
 */
public class BottomMenusResult extends BaseBodyDataModel<List<BottomMenuInfo>> {
}
