/*
 * Fetches service entries for a fixed sequence of category names, one request at a time. Each
 * category that returns results becomes one row in a vertical list. onCreateView first creates the
 * shared items list, then initViews starts the request chain, and initData attaches the adapter
 * that displays items. Every callback, on success or error, advances index and requests the next
 * name until the names run out. Rows therefore appear in array order, and categories that fail or
 * come back empty are skipped.
 */
package com.evterio.news.page.service;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.R;
import com.evterio.news.model.ConvenientBean;
import com.evterio.news.model.ConvententPeopleModel;
import com.evterio.news.network.Api;

import java.util.ArrayList;

public class ConvenientPeopleFragment extends BasePageFragment {
    private static final String TAB_MODEL = "tab_model";
    private RecyclerView recyclerView;
    /**
     * The list the adapter shows; load's callbacks compare it with their captured copy to tell
     * whether their chain is still current.
     */
    private ArrayList<ConvententPeopleModel> items;
    private ConvenientAdapter adapter;
    /**
     * Position in list of the category whose request is in flight; both callbacks increment it
     * before deciding whether to continue.
     */
    private int index = 0;
    private View rootView;

    /**
     * Each name is sent as the remark filter; this order is the order of requests and therefore of
     * rows, 14 names in all.
     */
    private String[] list = {
            "教育科研", "出境入境", "交通出行", "医疗卫生", "准营准办",
            "就业创业", "社会保障", "户籍办理", "证件办理", "法律服务",
            "婚姻登记", "税收财务", "住房保障", "其他"
    };

    public static ConvenientPeopleFragment newInstance(ChannelItem channelItem) {
        ConvenientPeopleFragment fragment = new ConvenientPeopleFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAB_MODEL, channelItem);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.convenient_fragment, container, false);
        // Must exist before initViews, because load captures this list as chainItems.
        items = new ArrayList<ConvententPeopleModel>();
        initViews();
        initData();
        initListener();

        return rootView;
    }

    private void initData() {
        adapter = new ConvenientAdapter(R.layout.item_conbenient,items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Restarting at 0 makes the chain begin with the first category.
        index = 0;
        load(list[index]);
    }

    public void load(final String name) {
        String url = Api.queryAppLabel4page();
        // If items is later replaced by another list object, this chain's callbacks see the
        // mismatch and stop, so they neither add rows to the new list nor fire further requests.
        final ArrayList<ConvententPeopleModel> chainItems = items;
        JSONObject jsonObject = new JSONObject();
        // The body holds currentPage 1, pageNum 999, a conditionParam object whose remark is the
        // category name, and a sort object with ctime -1.
        jsonObject.put("currentPage", 1);
        jsonObject.put("pageNum", 999);
        JSONObject json2 = new JSONObject();
        json2.put("remark", name);
        jsonObject.put("conditionParam", json2);
        JSONObject json3 = new JSONObject();
        json3.put("ctime", -1);
        jsonObject.put("sort", json3);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toJSONString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable e) {
                //请求数据出错了
                if (chainItems != items) {
                    return;
                }
                // An error skips this category but keeps the chain going; once index reaches 14
                // the chain ends.
                index++;
                if (index >= list.length) {
                    return;
                }
                load(list[index]);
            }

            @Override
            public void handleResponse(String response) {
                if (chainItems != items) {
                    return;
                }
                index++;
                ConvenientBean model = JSONObject.parseObject(response, ConvenientBean.class);
                // A non-zero code or missing data only logs; control still falls through to
                // request the next category.
                if (model.getCode()!= 0 || model.getData() == null) {
                    Log.e("ConvenientAdapter","数据为null");
                }else {
                    // Only a category with at least one result gets a row, so the list ends with
                    // between 0 and 14 rows.
                    if (model.getData().getResults() != null && model.getData().getResults().size() > 0) {
                        ConvententPeopleModel dataBean = new ConvententPeopleModel();
                        dataBean.name = name;
                        dataBean.list = model.getData().getResults();
                        items.add(dataBean);
                        // A full refresh rebinds every row, and each rebind recreates that row's
                        // nested grid adapter.
                        adapter.notifyDataSetChanged();
                    }else {
                        Log.e("ConvenientAdapter","列表为空");
                    }
                }
                // Example: after the response for 其他, index becomes 14, which equals list.length,
                // so no further request is made.
                if (index >= list.length) {
                    return;
                }
                load(list[index]);
            }
        });
    }

    private void initListener() {
    }
}
