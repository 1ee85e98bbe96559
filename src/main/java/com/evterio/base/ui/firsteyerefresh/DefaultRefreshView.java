package com.evterio.base.ui.firsteyerefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.R;
import com.evterio.base.ui.smartrefreshlayout.SmartRefreshLayout;
import com.evterio.base.ui.smartrefreshlayout.api.RefreshHeader;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;

/**
 * The pull-to-refresh header of the lists: a status line over the loading line, which runs while
 * the refresh does.
 */
public class DefaultRefreshView extends LinearLayout implements RefreshHeader {

    private final TextView statusText;
    private final LoadingView loadingView;
    private boolean noResultMessage;

    /**
     * @param refreshLayout the layout this header is made for (it is set there with
     *                      setRefreshHeader).
     */
    public DefaultRefreshView(Context context, SmartRefreshLayout refreshLayout) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        statusText = new TextView(context);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        statusText.setTextColor(Color.GRAY);
        statusText.setText("下拉刷新");
        addView(statusText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadingView = new LoadingView(context);
        loadingView.setColorRes(R.color.maincolor);
        loadingView.setVisibility(INVISIBLE);
        LayoutParams lineParams = new LayoutParams(DensityUtil.dp2px(80), DensityUtil.dp2px(4));
        lineParams.topMargin = DensityUtil.dp2px(6);
        addView(loadingView, lineParams);
    }

    /**
     * When true, a finished refresh says that nothing new came instead of "refresh done".
     */
    public void setNoResultMessage(boolean show) {
        noResultMessage = show;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        statusText.setText(percent >= 1 ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void onRefreshStart() {
        statusText.setText("正在刷新");
        // Becoming visible starts the line's animation, and hiding it stops it.
        loadingView.setVisibility(VISIBLE);
    }

    @Override
    public void onRefreshFinish() {
        statusText.setText(noResultMessage ? "暂无新内容" : "刷新完成");
        loadingView.setVisibility(INVISIBLE);
    }
}
