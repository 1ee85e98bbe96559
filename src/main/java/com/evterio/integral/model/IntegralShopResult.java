package com.evterio.integral.model;

import com.evterio.base.model.BaseBodyDataModel;

public class IntegralShopResult extends BaseBodyDataModel<IntegralShopModel> {
}
