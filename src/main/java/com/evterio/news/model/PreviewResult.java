/*
 * Typed answer whose data is a list of PreviewInfoModel clips.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

import java.util.List;

public class PreviewResult extends BaseBodyDataModel<List<PreviewInfoModel>> {
}
