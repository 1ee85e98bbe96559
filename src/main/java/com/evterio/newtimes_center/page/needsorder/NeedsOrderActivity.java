/*
 * Need-order list on NewTimesListActivity. It posts the default first-page query to queryNeedsPage
 * and shows each need's title over its status. Taps keep the base class's do-nothing default.
 */
package com.evterio.newtimes_center.page.needsorder;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.NewTimesListActivity;

/**
 * 需求点单: the needs that residents put to the centre, each with its state.
 */
public class NeedsOrderActivity extends NewTimesListActivity {

    /**
     * Starts the page with no extras; everything it shows comes from its own request.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, NeedsOrderActivity.class));
    }

    @Override
    protected String path() {
        return "api/xy/volunteer/v1/queryNeedsPage";
    }

    @Override
    protected String title() {
        return "需求点单";
    }

    @Override
    protected void bind(BaseViewHolder helper, JSONObject item, int position) {
        // getString gives null for a missing key, and the status text is shown as the server sends
        // it.
        helper.setText(R.id.tv_line_title, item.getString("title"))
                .setText(R.id.tv_line_sub, item.getString("status"));
    }
}
