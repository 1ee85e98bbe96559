/*
 * A list footer that switches between a loading spinner, an end-of-list layout and a tap-to-retry
 * failure layout. The setChange methods hide the other layouts, and isShowEnd decides whether the
 * end and failure layouts may appear. The failure layout is shown after a 100 ms delay through a
 * Handler.
 */
package com.evterio.base.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evterio.base.R;
import com.evterio.base.ui.firsteyerefresh.LoadingView;

public class DefaultLoadingMore extends LinearLayout implements IFooterView {

    private FrameLayout loadingImg;

    private LinearLayout loadingEndLayout;

    private LinearLayout loadingRefreshLayout;

    private LoadingView loadingView;

    /**
     * When this is false, setChangeEndLoadingLayout and the failure switch leave the footer blank.
     * setShownLoadingEndLayout ignores it.
     */
    private boolean isShowEnd = true;

    public DefaultLoadingMore(Context context) {
        this(context, null);
    }

    public DefaultLoadingMore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultLoadingMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's views as children of the footer.
        inflate(context, R.layout.febase_loading_footer, this);

        loadingImg = (FrameLayout) findViewById(R.id.loading_image);
        loadingView = (LoadingView) findViewById(R.id.ycLoadingView);
        loadingEndLayout = (LinearLayout) findViewById(R.id.loading_end_footer_layout);

        loadingRefreshLayout = (LinearLayout) findViewById(R.id.loading_refresh_fail_layout);
    }


    @Override
    public void setOnRetryClickLisetner(OnClickListener l) {
        // Clicking anywhere on the failure layout triggers the retry listener.
        loadingRefreshLayout.setOnClickListener(l);
    }

    @Override
    public View getView() {
        return this;
    }


    @Override
    public void setChangeEndLoadingLayout() {
        loadingImg.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
        if (isShowEnd) {
            loadingEndLayout.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setHiddlenLoadingEndLayout() {
        loadingEndLayout.setVisibility(GONE);
    }

    public void setShownLoadingEndLayout() {
        loadingRefreshLayout.setVisibility(GONE);
        loadingEndLayout.setVisibility(VISIBLE);
    }


    @Override
    public void setChangeLoadingLayout() {
        loadingImg.setVisibility(VISIBLE);
        loadingEndLayout.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
    }

    @Override
    public void setChangeLoadingRefreshFailLayout() {
        // Any pending switch is removed before posting, so several calls within 100 ms lead to one
        // switch.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);


    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loadingView != null) {
            // The spinner animation restarts each time the footer is attached, for example when a
            // recycled list row is reused.
            loadingView.startLoading();
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public boolean isShowEnd() {
        return isShowEnd;
    }

    public void setShowEnd(boolean showEnd) {
        isShowEnd = showEnd;
    }

    /**
     * The Handler uses the looper of the thread that builds the view, so the runnable changes
     * views on that thread.
     */
    private Handler handler = new Handler();
    // 延迟切换到加载失败布局
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            loadingImg.setVisibility(GONE);
            loadingEndLayout.setVisibility(GONE);
            if (isShowEnd) {
                loadingRefreshLayout.setVisibility(VISIBLE);
            }
        }
    };

    public void hide() {
        loadingImg.setVisibility(GONE);
        loadingEndLayout.setVisibility(GONE);
        loadingRefreshLayout.setVisibility(GONE);
    }
}
