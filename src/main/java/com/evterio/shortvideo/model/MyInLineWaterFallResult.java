package com.evterio.shortvideo.model;

import com.evterio.base.model.BaseBodyDocModel;

/**
 * A short-video module's entry of the module data answer: docs is the page of videos.
 */
public class MyInLineWaterFallResult extends BaseBodyDocModel<MyInLineWaterFallModel> {
}
