/*
 * Binds the generic body-doc model to InLineWaterFallModel and adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

public class InLineWaterFallResult extends BaseBodyDocModel<InLineWaterFallModel> {
}
