/*
 * Fixes BaseBodyDataModel to an ImageTextModel page of posts; it adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ImageTextResult extends BaseBodyDataModel<ImageTextModel> {
}
