package com.evterio.news.model.configmodel;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * Answer of the app-config query (CommonApi.queryAppConfig): code, message and the config.
 */
public class ConfigResult extends BaseBodyDataModel<ConfigModel> {

}
