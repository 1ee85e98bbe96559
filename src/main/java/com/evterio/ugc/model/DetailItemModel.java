package com.evterio.ugc.model;

/**
 * One row of the posting detail: 1 the post header, 2 a comment (the comment detail's row).
 */
public class DetailItemModel extends com.evterio.frequencyroom.model.DetailItemModel {
}
