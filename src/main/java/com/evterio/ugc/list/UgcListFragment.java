/*
 * Shows a paged list of user-generated posts in the RecyclerView supplied by
 * BaseRecyclerViewFragment. init reads the page type and company id and builds a UgcFragmentApi.
 * That API's callbacks feed each page to the adapter and move the base between its complete,
 * empty, error and load-more states, while requestData picks the query it runs. EventBus events
 * reload page 1 or play a like animation, and onResume copies a count held in ViewCountApi onto
 * one item. mAdapter is assigned only in getAdapter, so the callbacks and onResume depend on that
 * having run first.
 */
package com.evterio.ugc.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/ugc/list/UgcListFragment")
public class UgcListFragment extends BaseRecyclerViewFragment {

    public static final String PAGE_TYPE = "PAGE_TYPE";
    private UgcListAdapter mAdapter;
    private UgcFragmentApi ugcFragmentApi;
    private ScrollingListener listener;
    private String pageType;
    /**
     * Company id from the arguments; passed to the API and again with every page handed to the
     * adapter.
     */
    private String compandid;

    /**
     * Arguments go in a Bundle, which the framework keeps when it recreates the fragment, so init
     * reads them back from there.
     */
    public static UgcListFragment newInstance(String pageType,String compandid) {
        Bundle args = new Bundle();
        args.putString(PAGE_TYPE, pageType);
        args.putString("compandid", compandid);
        UgcListFragment fragment = new UgcListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The form the common UGC page calls, with its "KONOW_TYPE": the list takes no type, and with no
     * company id it lists the stored company's.
     */
    public static UgcListFragment newInstance(String pageType, int knowType) {
        // The cast picks the two-String overload, so knowType is dropped and the company id is
        // null.
        return newInstance(pageType, (String) null);
    }

    @Override
    protected boolean init() {
        super.init();
        // Paired with the unregister in onDestroy; without it the two @Subscribe methods receive
        // nothing.
        EventBus.getDefault().register(this);

        pageType = getArguments().getString(PAGE_TYPE);
        compandid = getArguments().getString("compandid");
        ugcFragmentApi = new UgcFragmentApi(pageType,compandid);
        ugcFragmentApi.setListener(new UgcFragmentApi.onServiceDataListener() {
            @Override
            public void onSuccess(int pageIndex, List<UgcModel> mModels) {
                if (mModels != null && mModels.size() > 0) {
                    // Page 1 is a fresh load, so the old items are dropped and the base is told
                    // the request completed before the new page reaches the adapter. Example: a
                    // refresh returning 10 items clears the list, then passes 10 and page 1 to
                    // hasMoreData.
                    if (pageIndex == 1) {
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    hasMoreData(mModels.size(), pageIndex);
                    mAdapter.setmMessageList(mModels,compandid);
                }else {
                    // A null or empty result lands here: page 1 empties the list and shows the
                    // empty state, and a later page gives hasMoreData a count of 0.
                    if (pageIndex == 1) {
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        requestEmpty();
                    }else {
                        hasMoreData(0, pageIndex);
                    }
                }
            }

            @Override
            public void onFailed(int pageIndex,String msg) {
                // Only a first-page failure shows the full network error; page 2 or later goes to
                // loadMoreError.
                if (pageIndex == 1) {
                    requestNetError();
                }else {
                    loadMoreError();
                }

            }
        });

        return false;
    }

    @Override
    public void requestData(int page) {
        // "myugc" runs the current user's query; any other page type, null included, runs the
        // general list query.
        if ("myugc".equals(pageType)) {
            ugcFragmentApi.queryMyUgc(page);
        }else {
            ugcFragmentApi.initData(page);  //  ugc 列表数据
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            // Only a refresh value of 0 reloads from page 1; any other value is ignored.
            if (refreshEvent.refresh == 0) {
                requestData(1);
            }
        }
    }

    @Override
    public RecyclerView.ItemDecoration getItemDecoration() {
        RecyclerView.ItemDecoration decoration = new RecyclerView.ItemDecoration() {
            //配置RecyclerView中每个Item（View）的偏移策略
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Leaves a 10dp gap under every item and no other offset.
                outRect.bottom = DPUtils.dp2px(10);
                outRect.right = 0;
                outRect.left = 0;
                outRect.top = 0;
            }
        };
        return decoration;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        mAdapter = new UgcListAdapter(getActivity());
        // Added to recyclerView, which must already exist when the base calls getAdapter.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both report onScrolling, and returning to idle reports
                // onIdle; nothing is sent while no listener is set.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (listener != null) {
                        listener.onScrolling();
                    }
                }else {
                    if (listener != null) {
                        listener.onIdle();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return mAdapter;
    }

    public void setListener(ScrollingListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isNeedItemDecoration() {
        return true;
    }

    @Override
    public int getTitleVisible() {
        // The title view is made visible and given the raw page type, yet each branch returns
        // View.GONE, so the base gets the same value for every page type.
        TextView textView = (TextView) commonTitle.findViewById(R.id.title);
        textView.setVisibility(View.VISIBLE);
        textView.setText(pageType);

        if ("myugc".equals(pageType)) {
            return View.GONE;
        } else if ("culture".equals(pageType)) {
            return View.GONE;
        }
        return View.GONE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // apply the count changed elsewhere to the item it belongs to
        if (ViewCountApi.getInstance().isRefreshItem() && ViewCountApi.getInstance().getItemPosition() > -1) {
            int position = ViewCountApi.getInstance().getItemPosition();
            List<UgcModel> mModels = mAdapter.getmMessageList();
            if (position < mModels.size()) {
                UgcModel model = mModels.get(position);
                model.setLikeNum(ViewCountApi.getInstance().getViewCount());
                mModels.set(position, model);
                mAdapter.notifyDataSetChanged();
            }
            // Reset even when the position was out of range, so the same count is not applied
            // again on the next resume.
            ViewCountApi.getInstance().reset();
        }

    }

    public interface ScrollingListener {
        void onScrolling();

        void onIdle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent likeEvent) {
        // Plays the like animation only when add is 1.
        if (likeEvent.add == 1) {
            showLikeAnim();
        }
    }
}
