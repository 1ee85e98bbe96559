/*
 * Template for the centre's list pages. Subclasses give path, title and bind, and may override
 * query and onItemClick. onCreate wires a RecyclerView to a BaseQuickAdapter over the shared items
 * list and sends one POST. A code-0 answer replaces items with its data array and refreshes the
 * adapter. A bad code or a failed request only shows a toast and leaves the list as it was.
 */
package com.evterio.newtimes_center.page;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.recruit.adapter.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of the New-Times centre (its NEW_TIMES_CENTER_* ids): posts the subclass's query
 * once and shows each item of the answer's data in a two-line row.
 */
public abstract class NewTimesListActivity extends BaseActivity {
    /**
     * The adapter and the click handler share this instance, so it is cleared and refilled in
     * place rather than replaced.
     */
    private final List<JSONObject> items = new ArrayList<>();
    /**
     * Created in onCreate before requestData, since the response callback calls
     * notifyDataSetChanged on it.
     */
    private BaseQuickAdapter<JSONObject, BaseViewHolder> mAdapter;

    /**
     * @return the endpoint's path, e.g. "api/xy/volunteer/v1/queryNeedsPage"
     */
    protected abstract String path();

    protected abstract String title();

    /**
     * @return the request body
     */
    protected JSONObject query() {
        // Default body {"currentPage":1,"pageNum":20}. A new object is built on each call, so
        // subclasses can call super.query() and add keys.
        JSONObject obj = new JSONObject();
        obj.put("currentPage", 1);
        obj.put("pageNum", 20);
        return obj;
    }

    /**
     * Fills the row's tv_line_title and tv_line_sub.
     */
    protected abstract void bind(BaseViewHolder helper, JSONObject item, int position);

    /**
     * Default is to ignore taps; subclasses override it to open a detail.
     */
    protected void onItemClick(JSONObject item) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_times_list);
        setTitle(title());
        RecyclerView recyclerView = findViewById(R.id.rv_new_times_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        mAdapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_new_times_line, items) {
            @Override
            protected void convert(BaseViewHolder helper, JSONObject item) {
                // Passes the adapter position, which lets subclasses such as a ranking number
                // their rows from it.
                bind(helper, item, helper.getAdapterPosition());
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes items directly because the adapter is built on that same
                // list.
                NewTimesListActivity.this.onItemClick(items.get(position));
            }
        });
        recyclerView.setAdapter(mAdapter);
        // Called last, once mAdapter exists for the callback to refresh.
        requestData();
    }

    private void requestData() {
        // Read at request time; absent keys give "".
        String companyId = SpManager.getInstance().get("NEW_TIMES_CENTER_COMPANYID", "");
        String productId = SpManager.getInstance().get("NEW_TIMES_CENTER_PRODUCTID", "");
        // The URL joins OnAirConsts.publicUrl(), the subclass path and OnAirConsts.faBuAppCode
        // built from the two ids.
        String url = OnAirConsts.publicUrl() + path() + OnAirConsts.faBuAppCode(companyId, productId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, query().toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // A body that does not parse shows the network-error text; a non-zero code shows
                // the server's message.
                if (result == null || result.getIntValue("code") != 0) {
                    ToastUtils.show(result == null ? getString(R.string.toast_net_error) : result.getString("message"));
                    return;
                }
                JSONArray data = result.getJSONArray("data");
                // Cleared before adding, so a code-0 answer without data empties the list.
                items.clear();
                if (data != null) {
                    items.addAll(data.toJavaList(JSONObject.class));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Only a toast; the rows already shown stay.
                ToastUtils.show(getString(R.string.toast_net_error));
            }
        });
    }
}
