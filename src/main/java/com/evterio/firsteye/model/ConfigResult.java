/*
 * Specializes the base response wrapper with ConfigModel as its data type.
 */
package com.evterio.firsteye.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ConfigResult extends BaseBodyDataModel<ConfigModel> {

}
