/*
 * Runs one list screen in three modes chosen by the string argument: listing all circles, listing
 * the circles the user has joined, or searching circles by name. initViews reads the mode and
 * shows either the search bar or the title bar. requestData then builds paging parameters and
 * calls the presenter, whose results return through queryCircleSuccess or showError to fill the
 * adapter or show an empty or error state. Paging uses the inherited pageNo and isNextPage fields.
 * The fragment is registered on EventBus from initViews until onDestroy, so that leaving a circle
 * elsewhere removes it from the joined list.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.ToastUtils;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.model.CircleListInfo;
import com.evterio.seedingmaster.page.circlehome.CircleHomeConstant;
import com.evterio.seedingmaster.page.circlehome.CircleHomePresenterImpl;
import com.evterio.seedingmaster.page.circlehome.newhotdynamic.CircleDetailsDynamicsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchOrMineCircleFragment extends BaseFragment<CircleHomePresenterImpl> implements CircleHomeConstant.CircleHomeView {

    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private ImageView ivBack;
    private TextView searchText;
    private EditText editText;
    private ImageView clear;
    /**
     * Trimmed text of the search box, refreshed after every edit and sent as keyValue in search
     * mode.
     */
    private String searchCount;
    private LinearLayout llSearch;
    private StateFrameLayout stateFrameLayout;
    private SearchCircleAdapter adapter;
    /**
     * Mode string from the arguments, compared against three literal values throughout the class.
     */
    private String titleType;
    /**
     * Page size, sent as pageNum; a page shorter than this is treated as the last one.
     */
    private int pageCount = 10;

    public static SearchOrMineCircleFragment newInstance(String namePinyin) {
        Bundle bundle = new Bundle();
        bundle.putString("NAME_PINYIN", namePinyin);
        SearchOrMineCircleFragment fragment = new SearchOrMineCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CircleHomePresenterImpl createPresenter() {
        return new CircleHomePresenterImpl();
    }

    @Override
    protected void initData() {
        requestData();
    }

    @Override
    public void requestData() {
        // currentPage comes from the inherited pageNo. In all-list mode the search endpoint gets
        // an empty keyValue and the method returns early. Joined mode sends only the paging
        // fields. Search mode sends the trimmed text but skips the request while it is empty, and
        // any other mode value sends nothing. This depends on titleType, which is set in
        // initViews.
        HashMap<String, String> param = new HashMap<>();
        param.put("currentPage", pageNo + "");
        param.put("pageNum", pageCount + "");
        if ("\u5168\u90e8\u540d\u5802".equals(titleType)) {
            param.put("keyWord", "circleName");
            param.put("keyValue", "");
            mPresenter.listAllOrSearchCircle(param);
            return;
        }
        if ("\u6211\u7684\u540d\u5802".equals(titleType)) {
            mPresenter.mineCircleList(param);
        } else if ("\u641c\u7d22\u540d\u5802".equals(titleType)) {
            param.put("keyWord", "circleName");
            param.put("keyValue", searchCount);
            if (!TextUtils.isEmpty(searchCount)) {
                mPresenter.listAllOrSearchCircle(param);
            }
        }
    }

    @Override
    protected void initViews(View view) {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        llSearch = view.findViewById(R.id.ll_search);
        rlTitle = view.findViewById(R.id.search_title);
        tvTitle = view.findViewById(R.id.title);
        ivBack = view.findViewById(R.id.leftButton);
        editText = view.findViewById(R.id.editText);
        clear = view.findViewById(R.id.clear);
        searchText = view.findViewById(R.id.searchText);
        stateFrameLayout = view.findViewById(R.id.search_state_layout);

        mSmartRefreshLayout = view.findViewById(R.id.smartRefresh);
        // Loads the next page automatically as the list is scrolled to the end.
        mSmartRefreshLayout.setEnableAutoLoadMore(true);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new SearchCircleAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        // Read before the mode-specific setup below and before the listeners, since both depend on
        // it.
        titleType = getArguments().getString("NAME_PINYIN");

        // Search mode starts on an empty state with a prompt because nothing is requested until
        // the user types. The other two modes show loading at once, and joined mode also presets
        // the text used if the result is empty.
        if ("\u641c\u7d22\u540d\u5802".equals(titleType)) {
            llSearch.setVisibility(View.VISIBLE);
            rlTitle.setVisibility(View.GONE);
            stateFrameLayout.showEmptyDataView();
            stateFrameLayout.setTvContent(getString(R.string.search_master_circle));
        } else if ("\u5168\u90e8\u540d\u5802".equals(titleType)) {
            stateFrameLayout.showLoadingDataView();
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.all_circle));
        } else if ("\u6211\u7684\u540d\u5802".equals(titleType)) {
            stateFrameLayout.showLoadingDataView();
            llSearch.setVisibility(View.GONE);
            rlTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(getString(R.string.mine_circle));
            stateFrameLayout.setTvContent(getString(R.string.join_circle));
        }
        addListener();
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes input of only spaces count as empty. The button label switches
                // between two values, and the click handler compares against the first of them to
                // decide between searching and closing.
                searchCount = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(searchCount)) {
                    searchText.setText("\u641c\u7d22");
                } else {
                    searchText.setText("\u53d6\u6d88");
                }
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search from the button resets pageNo to 1 so the response replaces the list.
                // With no text, or when the label is the other value, the activity is closed.
                if ("\u641c\u7d22".equals(searchText.getText().toString())) {
                    if (!TextUtils.isEmpty(searchCount)) {
                        stateFrameLayout.showLoadingDataView();
                        KeyboardUtils.hideSoftKeyboard(getActivity());
                        pageNo = 1;
                        requestData();
                        return;
                    }
                }
                getActivity().finish();
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and true is returned for every
                // action so the editor never applies its default handling. Empty text shows a
                // toast instead of a request.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    if (TextUtils.isEmpty(searchCount)) {
                        ToastUtils.show("\u8bf7\u8f93\u5165\u60a8\u8981\u641c\u7d22\u7684\u5185\u5bb9");
                    } else {
                        stateFrameLayout.showLoadingDataView();
                        pageNo = 1;
                        requestData();
                    }
                }
                return true;
            }
        });


        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text triggers afterTextChanged, which empties searchCount and
                // switches the button back to its closing label.
                editText.setText("");
                KeyboardUtils.showSoftKeyboard(editText);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        adapter.setCallBack(new SearchCircleAdapter.ItemCallBack() {
            @Override
            public void clickItem(CircleListInfo info) {
                // Joined circles carry the circle id in circleId, other lists in _id
                if ("\u6211\u7684\u540d\u5802".equals(titleType)) {
                    CircleDetailsDynamicsActivity.launch(getActivity(),
                            info.getCircleName(), info.getCircleId(),info.getCompanyId());
                } else {
                    CircleDetailsDynamicsActivity.launch(getActivity(),
                            info.getCircleName(), info.get_id(),info.getCompanyId());
                }
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.sm_fragment_search_layout;
    }

    @Override
    public void queryCircleSuccess(List<CircleListInfo> list) {
        // The state view is hidden before rows are shown. A page of 7 with pageCount 10 sets
        // isNextPage to false, while a full page of 10 leaves it true. Page 1 replaces the rows
        // and later pages are appended. An empty first page shows the empty state with text for
        // joined or search mode, and all-list mode keeps the default text. An empty later page
        // only finishes loading.
        stateFrameLayout.hideStateView();
        if (list != null && list.size() > 0) {
            if (list.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            if (pageNo == 1) {
                adapter.setData(list);
            } else {
                adapter.addData(list);
            }
            showFinish(true);
        } else {
            if (pageNo == 1) {
                showFinish(false);
                stateFrameLayout.showEmptyDataView();
                if ("\u6211\u7684\u540d\u5802".equals(titleType)) {
                    stateFrameLayout.setTvContent("\u60a8\u6682\u65f6\u8fd8\u6ca1\u6709\u52a0\u5165\u4efb\u4f55\u540d\u5802\uff5e");
                } else if ("\u641c\u7d22\u540d\u5802".equals(titleType)) {
                    stateFrameLayout.setTvContent("\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u7684\u540d\u5802\uff5e");
                }
            } else {
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        stateFrameLayout.hideStateView();
        // Only a first-page error swaps the list area for the error view; on later pages the
        // loaded rows stay and the message goes to showToast.
        if (pageNo == 1) {
            stateFrameLayout.showErrorDataView();
        } else {
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe
    public void updateMineCircle(CircleDataUtils utils) {
        Logger.e("===========event","" + utils.isExitCircle());
        // Only joined mode reacts, and only to exit events. The first row whose circleId matches
        // is removed straight from the adapter's live list, which is then refreshed. When the last
        // row goes, the joined-mode empty text is shown.
        if (mRecyclerView != null && adapter != null && utils != null) {
            if ("\u6211\u7684\u540d\u5802".equals(titleType)) {
                List<CircleListInfo> data = adapter.getData();
                if (utils.isExitCircle()) {
                    for (int i = 0; i < data.size(); i++) {
                        if (utils.getCircleId().equals(data.get(i).getCircleId())) {
                            data.remove(i);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();

                    if (data.size() == 0) {
                        stateFrameLayout.showEmptyDataView();
                        stateFrameLayout.setTvContent("\u60a8\u6682\u65f6\u8fd8\u6ca1\u6709\u52a0\u5165\u4efb\u4f55\u540d\u5802\uff5e");
                    }
                } 
            }
        }
    }

    @Override
    public void showToast(String msg) {
    }
}
