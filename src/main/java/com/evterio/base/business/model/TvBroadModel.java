package com.evterio.base.business.model;

/**
 * Common type of the rows of the TV/radio live list: a ModuleModel (audio live module) or a
 * frequencyroom LiveInfoModel (TV channel).
 */
public class TvBroadModel {
}
