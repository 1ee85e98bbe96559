package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

/**
 * 描述: 短视频结果
 */
public class ProgramShortVideoResult extends BaseBodyDataModel<ShortVideoModel> {
}
