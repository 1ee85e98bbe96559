package com.evterio.news.model;

import java.util.List;

/**
 * A service category and its links.
 */
public class ConvententPeopleModel {
    public String name;
    public List<ConvenientBean.DataBean.ResultsBean> list;
}
