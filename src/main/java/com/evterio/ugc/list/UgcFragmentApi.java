package com.evterio.ugc.list;

import com.evterio.ugc.network.Api;

/**
 * The loader of UgcListFragment: the same paging and like-count steps as UgcMyFragmentApi, with
 * the content list asked of the given company (an empty one falls back to the stored company).
 */
public class UgcFragmentApi extends UgcMyFragmentApi {

    private String pageType;
    private String companyId;

    public UgcFragmentApi(String pageType, String companyId) {
        super(pageType);
        this.pageType = pageType;
        this.companyId = companyId;
    }

    @Override
    protected String contentListUrl() {
        return Api.queryContentList(pageType, companyId);
    }
}
