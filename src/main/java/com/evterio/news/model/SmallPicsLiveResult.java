/*
 * Typed answer whose docs body is a LiveModel page.
 */
package com.evterio.news.model;

import com.evterio.base.model.BaseBodyDocModel;

public class SmallPicsLiveResult extends BaseBodyDocModel<LiveModel> {
}
