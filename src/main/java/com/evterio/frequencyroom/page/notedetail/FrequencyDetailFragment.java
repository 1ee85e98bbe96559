/*
 * Lists a post's header and its comments in a paged recycler view. getDataFromBundle reads the
 * post and wires a FrequencyDetailApi listener. getAdapter builds the adapter from that post, so
 * it must run after getDataFromBundle. requestData asks the api for a page, and the listener
 * rebuilds the adapter list on page 1 or appends on later pages.
 */
package com.evterio.frequencyroom.page.notedetail;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.ui.recyclerextension.BaseRecyclerViewFragment;
import com.evterio.frequencyroom.model.FrequencyDetailShowModel;

import java.util.List;

public class FrequencyDetailFragment extends BaseRecyclerViewFragment {

    private FrequencyDetailApi frequencyDetailApi;
    private FrequencyDetailAdapter adapter;
    private PostModel postModel;

    @Override
    public void getDataFromBundle() {
        super.getDataFromBundle();
        // Arguments must hold the post under "note", as put by newInstance. The api is keyed by
        // its post id.
        postModel = getArguments().getParcelable("note");
        frequencyDetailApi = new FrequencyDetailApi(postModel.getPostId());
        frequencyDetailApi.setListener(new FrequencyDetailApi.FrequencyDetail() {
            @Override
            public void onSuccess(int page, List<FrequencyDetailShowModel> showModels) {
                // Page 1 rebuilds the list as the header model at index 0 followed by the
                // comments. For example, 10 comments give 11 rows. hasMoreData gets the comment
                // count only, without the header.
                if (page == 1) {
                    requestComplete();
                    adapter.getItemModels().clear();
                    adapter.notifyDataSetChanged();
                    FrequencyDetailShowModel showModel = new FrequencyDetailShowModel();
                    showModel.setType(0);
                    showModel.setPostModel(postModel);
                    adapter.getItemModels().add(0,showModel);
                    adapter.getItemModels().addAll(showModels);
                    FrequencyDetailFragment.this.hasMoreData(showModels.size(), page);
                } else {
                    FrequencyDetailFragment.this.hasMoreData(showModels.size(), page);
                    // Later pages append after the existing rows. addAll copies the items, so the
                    // api clearing its list on the next request leaves the adapter intact.
                    adapter.getItemModels().addAll(showModels);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int page) {
                // A failed first page still shows the header alone. Failures on later pages change
                // nothing.
                if (page == 1) {
                    requestComplete();
                    adapter.getItemModels().clear();
                    FrequencyDetailShowModel showModel = new FrequencyDetailShowModel();
                    showModel.setType(0);
                    showModel.setPostModel(postModel);
                    adapter.getItemModels().add(0,showModel);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on resume lets the header's setData re-read the player state, so its play icon
        // matches playback changed elsewhere.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void requestData(int page) {
        frequencyDetailApi.queryCommentList(page);
    }

    @Override
    public int getTitleVisible() {
        // The back button id comes from the base module's R and the title id from this module's R.
        ImageView leftButton = commonTitle.findViewById(R.id.leftButton);
        TextView titleView = commonTitle.findViewById(com.evterio.frequencyroom.R.id.title);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Sets the title to "event" and reports the title as visible.
        titleView.setText("活动");
        return View.VISIBLE;
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        // Reads postModel, so it depends on getDataFromBundle having run first. Type and status
        // are copied into the adapter once, here.
        adapter = new FrequencyDetailAdapter();
        adapter.setType(postModel.getType());
        adapter.setStatus(postModel.getStatus());
        return adapter;
    }

    public static FrequencyDetailFragment newInstance(Parcelable postModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("note", postModel);
        FrequencyDetailFragment frequencyDetailFragment = new FrequencyDetailFragment();
        frequencyDetailFragment.setArguments(bundle);
        return frequencyDetailFragment;
    }

}
