/*
 * Response type that fixes BaseBodyDataModel's data parameter to ExchangeRecordModel.
 */
package com.evterio.integral.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ExchangeRecordResult extends BaseBodyDataModel<ExchangeRecordModel> {
}
