package com.evterio.shortvideo.model;

import com.evterio.news.model.InLineWaterFallModel;

/**
 * One page of a short-video module (the news waterfall page), as the short-video code reads it.
 */
public class MyInLineWaterFallModel extends InLineWaterFallModel {
}
