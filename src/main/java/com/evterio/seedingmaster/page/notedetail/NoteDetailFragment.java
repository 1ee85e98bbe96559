/*
 * Shows a post header followed by its paged comments, built on BaseRecyclerViewFragment. The post
 * and type code arrive as fragment arguments, requestData asks NoteDetailApi for a page, and the
 * API's listener callbacks fill NoteDetailAdapter. On page 1 the adapter list is cleared and a
 * header row holding the post goes first, marked by whether any comments came back; later pages
 * are appended. Page counts are reported through hasMoreData, and a page-1 failure calls
 * requestEmpty.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailFragment extends BaseRecyclerViewFragment implements NoteDetailApi.DetailListener {
    private NoteDetailAdapter adapter;
    private PostModel ugcModel;
    private NoteDetailApi postingDetailApi;
    private static final String POSTING_INFO = "POSTING_INFO";
    private static final String TYPE = "TYPE";
    private int type;

    public static NoteDetailFragment newInstance(PostModel ugcModel, int type) {
        Bundle args = new Bundle();
        // The post is stored as a Parcelable, so it survives fragment recreation along with the
        // type code.
        args.putParcelable(POSTING_INFO, ugcModel);
        args.putInt(TYPE, type);
        NoteDetailFragment fragment = new NoteDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void getDataFromBundle() {
        ugcModel = getArguments().getParcelable(POSTING_INFO);
        type = getArguments().getInt(TYPE);
        // The API object is keyed by the post id and reports back to this fragment.
        postingDetailApi = new NoteDetailApi(ugcModel.getPostId());
        postingDetailApi.setListener(NoteDetailFragment.this);
    }


    @Override
    public void requestData(int pageNo) {
        postingDetailApi.queryCommentList(pageNo);
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        adapter = new NoteDetailAdapter(getActivity());
        adapter.setType(type);
        return adapter;
    }

    @Override
    public void onSuccess(int pageNo, List<DetailItemModel> models) {
        if (models != null && models.size() > 0) { //有数据
            if (pageNo == 1) {//有数据 -- 第一页
                requestComplete();
                adapter.getmMessageList().clear();
                DetailItemModel headerModel = new DetailItemModel();
                headerModel.setType(1);
                headerModel.setUgcModel(ugcModel);
                headerModel.setHasComment(true);
                // The header goes into the API's list at index 0, so the adapter receives header
                // and comments together.
                models.add(0, headerModel);
            }
            // On page 1 the header is left out of the count, e.g. 10 comments pass 10.
            hasMoreData(pageNo == 1 ? models.size() - 1 : models.size(), pageNo);
            adapter.setmMessageList(models);
            adapter.notifyDataSetChanged();
        } else {//没有数据
            if (pageNo == 1) {//没有数据-- 第一页
                requestComplete();
                adapter.getmMessageList().clear();
                if (models == null) {
                    models = new ArrayList<>();
                }
                DetailItemModel headerModel = new DetailItemModel();
                headerModel.setType(1);
                headerModel.setUgcModel(ugcModel);
                headerModel.setHasComment(false);
                models.add(0, headerModel);
                // Here the list holds only the header, so the count passed is 0 and the header
                // shows without comments.
                hasMoreData(models.size() == 1?0:models.size() - 1, pageNo);
                adapter.setmMessageList(models);
                adapter.notifyDataSetChanged();
            } else { // 没有数据 -- 第n页
                // An empty later page reports 0 items and leaves the existing rows untouched.
                hasMoreData(0, pageNo);
            }
        }
    }

    @Override
    public void onError(int pageNo) {
        // A first-page failure shows the empty state, while a failure on a later page is reported
        // like an empty page.
        if (pageNo == 1) {
            requestEmpty();
        } else {
            hasMoreData(0, pageNo);
        }
    }
}
