/*
 * Same paged list of user-generated posts as UgcListFragment, but driven by UgcMyFragmentApi. Its
 * arguments hold only a page type with no company id, so pages reach the adapter through the
 * one-argument setmMessageList. init builds the API and maps its callbacks onto the base's
 * complete, empty, error and load-more states, and requestData chooses the query. EventBus events
 * reload page 1 or play the like animation, and onResume applies a count held in ViewCountApi to
 * one item. mAdapter is assigned only in getAdapter, which the callbacks and onResume need to have
 * run.
 */
package com.evterio.ugc.list;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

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

public class UgcListMyFragment extends BaseRecyclerViewFragment {

    public static final String PAGE_TYPE = "PAGE_TYPE";
    private UgcListAdapter mAdapter;
    private UgcMyFragmentApi ugcFragmentApi;
    private ScrollingListener listener;
    private String pageType;

    public static UgcListMyFragment newInstance(String pageType) {
        Bundle args = new Bundle();
        args.putString(PAGE_TYPE, pageType);
        UgcListMyFragment fragment = new UgcListMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean init() {
        super.init();
        // Paired with the unregister in onDestroy; the @Subscribe handlers get no events without
        // it.
        EventBus.getDefault().register(this);
        pageType = getArguments().getString(PAGE_TYPE);
        ugcFragmentApi = new UgcMyFragmentApi(pageType);
        ugcFragmentApi.setListener(new UgcMyFragmentApi.onServiceDataListener() {
            @Override
            public void onSuccess(int pageIndex, List<UgcModel> mModels) {
                if (mModels != null && mModels.size() > 0) {
                    // A first page with items clears what was shown and marks the request
                    // complete, so rows from the previous load are gone before the new page is
                    // handed over.
                    if (pageIndex == 1) {
                        mAdapter.getmMessageList().clear();
                        mAdapter.notifyDataSetChanged();
                        requestComplete();
                    }
                    hasMoreData(mModels.size(), pageIndex);
                    mAdapter.setmMessageList(mModels);
                }else {
                    // UgcMyFragmentApi reports no data with either null or an empty list, and both
                    // land here. Page 1 shows the empty state; later pages pass 0 to hasMoreData.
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
                // A first-page failure shows the network error state; later pages report
                // loadMoreError instead.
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
        // "myugc" asks for the user's own posts through queryMyUgc; every other type goes to
        // initData, which sends that type as its work mark.
        if ("myugc".equals(pageType)) {
            ugcFragmentApi.queryMyUgc(page);
        }else {
            ugcFragmentApi.initData(page);  //  ugc 列表数据
        }
    }

    @Subscribe
    public void onRefresh(RefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            // A refresh value of 0 reloads from page 1; other values do nothing.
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
                // 10dp of bottom spacing per item, with no side or top offset.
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
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING both count as scrolling here.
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
        // Whatever the page type, GONE is returned; the title view is still made visible and given
        // the page type as its text.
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
            // Cleared whether or not an item was updated, so a stale count is not reapplied on a
            // later resume.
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
        if (likeEvent.add == 1) {
            showLikeAnim();
        }
    }
}
