/*
 * Specializes the base response wrapper with UserInfoModel as its data type.
 */
package com.evterio.firsteye.model;

import com.evterio.base.model.BaseBodyDataModel;

public class UserInfoResult extends BaseBodyDataModel<UserInfoModel> {
}
