package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

//时光回播数据
public class ShowBackBean extends BaseBodyDataModel<ShowBackListBean> {


}
