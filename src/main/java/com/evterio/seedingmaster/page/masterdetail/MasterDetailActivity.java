/*
 * Hosts a SeedingMasterListFragment built from the NAME_PINYIN extra and fetches the label's info
 * to fill the title, which starts blank. The fragment is added only on first creation, because the
 * FragmentManager restores it after recreation; the title request runs on every creation. A
 * missing response, missing data or a finishing activity leaves the title blank, and request
 * errors are ignored.
 */
package com.evterio.seedingmaster.page.masterdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.BaseActivity;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.network.Api;
import com.evterio.seedingmaster.page.list.SeedingMasterListFragment;

/**
 * One anchor label of the "all" grid: the label's name (queryAppLabelInfo) as the title over the
 * posts of its anchor circle (NAME_PINYIN).
 */
public class MasterDetailActivity extends BaseActivity {

    /**
     * type: the tab the label was chosen in (1: the anchor-circle tab).
     */
    public static void launch(Context context, String labelId, int type, String pinyin) {
        // All three values travel as intent extras that onCreate reads back.
        Intent intent = new Intent(context, MasterDetailActivity.class);
        intent.putExtra("LABEL_ID", labelId);
        intent.putExtra("LABEL_TYPE", type);
        intent.putExtra("NAME_PINYIN", pinyin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activitycommon_layout);
        setTitle("");
        // Skipped after recreation, when the saved fragment is restored instead of adding a second
        // one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SeedingMasterListFragment.newInstance(getIntent().getStringExtra("NAME_PINYIN")))
                    .commitAllowingStateLoss();
        }
        JSONObject body = new JSONObject();
        body.put("labelId", getIntent().getStringExtra("LABEL_ID"));
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryAppLabelInfo(), body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                JSONObject label = result == null ? null : result.getJSONObject("data");
                // The title is set only while the activity is not finishing.
                if (label != null && !isFinishing()) {
                    setTitle(label.getString("labelName"));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }
}
