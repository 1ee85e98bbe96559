/*
 * Response type the presenter parses; its code and ProgrammeInfo list are read there.
 */
package com.evterio.frequencyroom.page.livelist.tv.list;

import com.evterio.base.model.BaseListModel;

public class ProgrammeResult extends BaseListModel<ProgrammeInfo> {
}
