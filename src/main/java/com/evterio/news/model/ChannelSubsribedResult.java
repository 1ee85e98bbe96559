/*
 * Binds the generic body-data model to SubsribedModel and adds no members.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDataModel;

public class ChannelSubsribedResult extends BaseBodyDataModel<SubsribedModel> {

}
