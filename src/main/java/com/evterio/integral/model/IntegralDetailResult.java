/*
 * Response type that fixes BaseBodyDataModel's data parameter to IntegralDetailModel.
 */
package com.evterio.integral.model;

import com.evterio.base.model.BaseBodyDataModel;

public class IntegralDetailResult  extends BaseBodyDataModel<IntegralDetailModel> {
}
