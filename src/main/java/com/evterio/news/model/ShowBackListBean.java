/*
 * Holds a public results list of LiveVideoModel entries, without accessors.
 */
package com.evterio.news.model;

import com.evterio.news.page.showback.LiveVideoModel;

import java.util.List;

public class ShowBackListBean {
    public List<LiveVideoModel> results;
}
