/*
 * Shows a paged list of image-and-text posts for one parent id and company, using
 * BaseRecyclerViewFragment hooks for loading, paging, empty and error states. newInstance stores
 * the ids and status as arguments, getDataFromBundle reads them back, and getAdapter creates the
 * adapter that the response callback later fills. requestData sends one page request. Its result
 * replaces the rows on page 1, appends them on later pages, or reports empty, end of data or a
 * network error.
 */
package com.evterio.news.page.imgtext;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.news.model.ImageTextInfoModel;
import com.evterio.news.model.ImageTextModel;
import com.evterio.news.model.ImageTextResult;
import com.evterio.news.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageTextNewFragment extends BaseRecyclerViewFragment {

    private static final String ID = "ID";
    private static final String COMPANY_ID = "COMPANY_ID";
    /**
     * Rows requested per page; sent under the pageNum key.
     */
    private static int pageSize = 10;
    private String id;
    private String companyId;
    /**
     * Chooses the endpoint in requestData: 2 uses the ascending-order query, and any other value
     * uses the default list query.
     */
    private int status;

    private ImageTextNewAdapter adapter;

    public static ImageTextNewFragment newInstance(String id, int status, String companyId) {
        ImageTextNewFragment fragment = new ImageTextNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ID, id);
        bundle.putString(COMPANY_ID, companyId);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void getDataFromBundle() {
        // Reads back what newInstance stored, so the fragment relies on being created through
        // newInstance for getArguments to hold these keys.
        id = getArguments().getString(ID);
        companyId = getArguments().getString(COMPANY_ID);
        status = getArguments().getInt("status");
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Kept in a field because the response callback adds rows to this same instance and
        // notifies it.
        adapter = new ImageTextNewAdapter(getActivity());
        return adapter;
    }

    @Override
    public void requestData(int pageNo) {
        String url = Api.queryPictextList(companyId);
        // status 2 queries in ascending order
        if(status==2){
            url = Api.queryPictext4PageAsc(companyId);
        }
        // pid carries the fragment's id, currentPage the requested page, and pageNum the page
        // size.
        Map<String, String> args = new HashMap<>(1);
        args.put("pid", id);
        args.put("token", "TOKEN");
        args.put("currentPage", String.valueOf(pageNo));
        args.put("pageNum", String.valueOf(pageSize));
        DefaultHttpManager.getInstance().callForStringData(1, url, args,
                new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String result) {
                        // Ends the loading state before the body is examined, so it also runs when
                        // the body is empty or holds no rows.
                        requestComplete();
                        if (!TextUtils.isEmpty(result)) {
                            ImageTextResult imageTextResult = JSON.parseObject(result, ImageTextResult.class);
                            // A page counts as data only with code 0 and a non-empty results list;
                            // anything else goes to the empty or end handling below.
                            if (imageTextResult != null && imageTextResult.getCode() == 0
                                    && imageTextResult.getData() != null
                                    && imageTextResult.getData().getResults() != null
                                    && imageTextResult.getData().getResults().size() > 0) {
                                // 下拉刷新第一页，删除所有数据
                                if (pageNo == 1) {
                                    adapter.getDatas().clear();
                                    requestComplete();
                                }
                                List<ImageTextInfoModel> mData = imageTextResult.getData().getResults();
                                // After the page-1 clear, setDatas appends into the emptied list;
                                // on later pages it appends after the existing rows.
                                adapter.setDatas(mData);

                                // Passes the number of rows received, for example 10 on a full
                                // page or fewer on the last one, together with the page number.
                                hasMoreData(imageTextResult.getData().getResults().size(), pageNo);
                                adapter.notifyDataSetChanged();
                            } else {
                                // With no rows, page 1 shows the empty state, while later pages
                                // report a count of 0 through hasMoreData.
                                if (pageNo == 1) {
                                    requestEmpty();
                                } else {
                                    hasMoreData(0, pageNo);
                                }
                            }
                        } else {
                            // An empty body is handled the same way as a response without rows.
                            if (pageNo == 1) {
                                requestEmpty();
                            } else {
                                hasMoreData(0, pageNo);
                            }
                        }

                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        // A failure on page 1 shows the network error state, while later pages
                        // only call loadMoreError and leave loaded rows in place.
                        if (pageNo == 1) {
                            requestNetError();
                        } else {
                            loadMoreError();
                        }
                    }

                });
    }

}
