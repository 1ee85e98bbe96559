/*
 * Pages through circle members whose name matches a keyword and lets the user invite those with
 * status "2". doSearch stores the keyword, resets pageNo to 1 and calls queryDatas, which builds
 * the JSON request for the presenter. Results return through queryFansSuccess, which replaces the
 * list on page 1 and appends on later pages. pageNo, isNextPage, the refresh layout and the empty
 * and error views come from BaseFragment and are shared with it. An invite records the row
 * position and shows a loading dialog, and inviteComplete then hides the dialog and marks that row
 * "0".
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMembersListFragment extends BaseFragment<SearchMembersPresenterImpl>implements SearchMembersListConstant.SearchMembersListView {
    /**
     * Page size sent as pageNum; a page shorter than this tells queryFansSuccess there is no next
     * page.
     */
    private int pageCount = 10;
    private String circleId;

    private SearchMembersListAdapter mAdapter;
    private List<FansInfo> mMembers;

    //邀请中的
    private CommonLoadingDialog commonLoadingDialog;
    /**
     * Row waiting for an invite result; -1 means no invite has been started yet.
     */
    private int currentPosition = -1;

    /**
     * Current keyword; it stays null until the first doSearch, which keeps requestData from
     * querying before then.
     */
    private String content;
    public static SearchMembersListFragment newInstance(String circleId){
        SearchMembersListFragment searchMembersListFragment = new SearchMembersListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleId", circleId);
        searchMembersListFragment.setArguments(bundle);
        return searchMembersListFragment;
    }

    @Override
    protected SearchMembersPresenterImpl createPresenter() {
        return new SearchMembersPresenterImpl();
    }

    @Override
    protected void initData() {
        commonLoadingDialog = new CommonLoadingDialog(getActivity());
        commonLoadingDialog.setMessage("处理中");
        circleId = getArguments() != null ? getArguments().getString("circleId") : "";
        pageNo = 1;
        // On first load content is still null, so this sends no request and the list stays empty
        // until a search is made.
        requestData();
    }

    @Override
    protected void initViews(View mView) {
        mRecyclerView = mView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSmartRefreshLayout = mView.findViewById(R.id.smartRefresh);
        // Pull-to-refresh is off and only load-more is on, so page 1 is only ever loaded by
        // doSearch.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        mMembers = new ArrayList<>();
        // newInstance stores only circleId, so when the fragment is built that way the adapter
        // receives the default -1 for "page".
        mAdapter = new SearchMembersListAdapter(R.layout.uc_membersmanagerlist_itemview_layout, mMembers, getArguments().getInt("page", -1));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 1dp gap above every row except the first, which acts as a divider between
                // rows.
                if(parent.getChildAdapterPosition(view) != 0){
                    outRect.top = DPUtils.dp2px(1.0F);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                FansInfo fansInfo = mMembers.get(position);
                // Only rows with status "2" start an invite; taps on any other row are ignored.
                if("2".equals(fansInfo.getCircleStatus())){
                    //邀请
                    commonLoadingDialog.show();
                    // The position is saved so inviteComplete knows which row to update once the
                    // presenter answers.
                    currentPosition = position;
                    inviteMember(fansInfo);
                }
            }
        });
    }

    private void inviteMember(FansInfo fansInfo){
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("memberId", fansInfo.get_id());
        params.put("memberName", fansInfo.getName());
        params.put("identity", Integer.valueOf(fansInfo.getIdentity()));
        mPresenter.invitCircleMember(params.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_recyclerview_layout;
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void requestData() {
        if(!TextUtils.isEmpty(content)){
            queryDatas();
        }
    }

    @Override
    public void showFinish(boolean success) {
        if(mSmartRefreshLayout == null){
            return;
        }
        // Page 1 ends the refresh indicator and later pages end load-more; on a failed later page
        // pageNo steps back one, for example from 3 to 2.
        if(pageNo == 1){
            mSmartRefreshLayout.finishRefresh(success);
        }else{
            if(success == false){
                pageNo = pageNo - 1;
            }
            mSmartRefreshLayout.finishLoadMore(success);
        }
    }

    @Override
    public void queryFansSuccess(List<FansInfo> fansInfoList) {
        //隐藏键盘
        KeyboardUtils.hideSoftKeyboard(getActivity());
        if(fansInfoList != null && fansInfoList.size() > 0){
            // With pageCount 10, 7 results set isNextPage false, while exactly 10 keep it true, so
            // a last page of exactly 10 is followed by one more request that returns empty.
            if(fansInfoList.size() < pageCount){
                isNextPage = false;
            }else{
                isNextPage = true;
            }
            if(pageNo == 1){
                // A fresh search clears the old rows first, so results from an earlier keyword are
                // not mixed in.
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
            }
            mMembers.addAll(fansInfoList);
            mAdapter.notifyDataSetChanged();
            showFinish(true);
        }else{
            if(pageNo == 1){
                // An empty first page reports failure, clears the list and shows notDataView.
                showFinish(false);
                mMembers.clear();
                mAdapter.notifyDataSetChanged();
                mAdapter.setEmptyView(notDataView);
            }else{
                // An empty later page ends loading as a success and keeps the rows already shown.
                showFinish(true);
            }
        }
    }

    @Override
    public void showError(String msg) {
        super.showError(msg);
        // An error on page 1 replaces the list with errorView; on later pages the loaded rows stay
        // and only a toast is shown.
        if(pageNo == 1){
            mAdapter.setEmptyView(errorView);
        }else{
            showToast(getString(R.string.toast_net_error));
        }
    }

    @Override
    public void inviteComplete(boolean success) {
        commonLoadingDialog.dismiss();
        // Skips the row update when no invite position has been recorded.
        if(currentPosition > -1){
            if(success){
                //已邀请
                FansInfo fansInfo = mMembers.get(currentPosition);
                // Setting status "0" means a second tap on this row no longer matches "2", so it
                // cannot be invited twice.
                fansInfo.setCircleStatus("0");
                mMembers.set(currentPosition, fansInfo);
                mAdapter.notifyItemChanged(currentPosition);
            }
        }
    }

    public void doSearch(String content){
        // Each new search restarts at page 1, so queryFansSuccess clears the list instead of
        // appending to it.
        this.pageNo = 1;
        this.content = content;
        queryDatas();
    }

    private void queryDatas(){
        JSONObject params = new JSONObject();
        params.put("circleId", circleId);
        params.put("currentPage", pageNo);
        params.put("pageNum", pageCount);
        // keyWord names the field to match and keyValue carries the typed text; conditionParam is
        // sent as a nested object.
        params.put("keyWord", "name");
        params.put("keyValue", content);
        params.put("fromCompanyGroup", true);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("isDel", "0");
        params.put("conditionParam", conditionParam);
        mPresenter.queryV2Fans4page(params.toString());
    }
}
