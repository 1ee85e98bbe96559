/*
 * Shows one media account's page: head picture, name, description, fan count, a follow button and
 * up to 20 of its contents. onCreateView reads the arguments, wires the views and fires queryInfo
 * and queryContents. queryInfo calls queryFocus only after its answer arrives, because that answer
 * can replace companyId, which both the follow-state query and the follow switch send. followed is
 * shared by queryFocus, switchFocus and showFocus, and every network answer passes through post,
 * which drops all but code-0 answers arriving while the fragment is added.
 */
package com.evterio.medianumber;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.network.MediaNumberApi;
import com.evterio.seedingmaster.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * A media account's page (arguments MEDIA_NUM_ID, FANS_ID; for a government or company account
 * IS_ZF_OR_QIYE "yes" with POSITION and NICKNAME): its head, name, description and fans, a
 * follow button, and its contents as video rows. Page 1 of the short-video detail and the screen
 * behind Router.launchUserMediaNumDetailActivity.
 */
@Route(path = "/medianum/UserMediaNumberDetailFragment")
public class UserMediaNumberDetailFragment extends Fragment {
    /**
     * The account id sent with every request: FANS_ID, or MEDIA_NUM_ID when FANS_ID is empty.
     */
    private String fansId;
    /**
     * Starts as OnAirConsts.COMPANY_ID and is replaced by the account's own companyId when its
     * info has one.
     */
    private String companyId;
    /**
     * Changed only by showFocus; switchFocus uses it to choose between cancelling and adding, and
     * it stays false until a follow-state answer arrives.
     */
    private boolean followed;
    private ImageView headpic;
    private TextView name;
    private TextView desc;
    private TextView fansNum;
    private TextView focusButton;
    private final List<DynamicInfo> contents = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_user_detail_layout, container, false);
        // Missing arguments become an empty bundle, so every lookup below gives null instead of
        // throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Example: with FANS_ID absent and MEDIA_NUM_ID "a1", fansId is "a1"; a FANS_ID of "b2"
        // wins over any MEDIA_NUM_ID.
        fansId = TextUtils.isEmpty(args.getString("FANS_ID")) ? args.getString("MEDIA_NUM_ID") : args.getString("FANS_ID");
        companyId = OnAirConsts.COMPANY_ID;
        headpic = view.findViewById(R.id.headpic);
        name = view.findViewById(R.id.name);
        desc = view.findViewById(R.id.desc);
        fansNum = view.findViewById(R.id.fansNum);
        focusButton = view.findViewById(R.id.focusButton);
        // Filled before queryInfo runs, so the NICKNAME and POSITION from the arguments are kept,
        // because queryInfo writes name and description only when name is still empty.
        if ("yes".equals(args.getString("IS_ZF_OR_QIYE"))) {
            name.setText(args.getString("NICKNAME"));
            desc.setText(args.getString("POSITION"));
        }
        view.findViewById(R.id.leftButton).setOnClickListener(v -> getActivity().onBackPressed());
        focusButton.setOnClickListener(v -> switchFocus());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new ShortVideoView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((ShortVideoView) holder.itemView).setData(contents.get(position), position);
            }

            @Override
            public int getItemCount() {
                return contents.size();
            }
        };
        recyclerView.setAdapter(adapter);
        queryInfo();
        queryContents();
        return view;
    }

    private void queryInfo() {
        JSONObject body = new JSONObject();
        body.put("id", fansId);
        post(Api.queryFansInfo(), body, data -> {
            JSONObject info = data.getJSONObject("data");
            if (info == null) {
                // The follow state is still queried when the account has no info, and then it uses
                // the default companyId.
                queryFocus();
                return;
            }
            ImageBinder.bindCircleImage(headpic, info.getString("thumbnail"), R.mipmap.app_icon);
            // With IS_ZF_OR_QIYE "yes" and a non-empty NICKNAME, both texts from the arguments
            // stay; otherwise the info's name and userDesc are shown.
            if (TextUtils.isEmpty(name.getText())) {
                name.setText(info.getString("name"));
                desc.setText(info.getString("userDesc"));
            }
            // getIntValue gives 0 when fansNum is absent, so the text then reads 0粉丝.
            fansNum.setText(info.getIntValue("fansNum") + "粉丝");
            if (!TextUtils.isEmpty(info.getString("companyId"))) {
                companyId = info.getString("companyId");
            }
            // Runs after companyId is settled, so the status query sends the account's own
            // company.
            queryFocus();
        });
    }

    /** No data: not followed; any data: followed. A guest follows no one. */
    private void queryFocus() {
        IUserData userData = IService.getService(IUserData.class);
        if (!userData.isLogined()) {
            showFocus(false);
            return;
        }
        JSONObject body = new JSONObject();
        body.put("fansId", userData.getUserId());
        body.put("companyId", companyId);
        body.put("attentionFansId", fansId);
        post(Api.queryColorfulFansAttentionStatus(), body, data -> showFocus(data.getJSONObject("data") != null));
    }

    private void queryContents() {
        JSONObject body = new JSONObject();
        // Only the first page of 20 rows is requested, and nothing here loads more.
        body.put("currentPage", 1);
        body.put("pageNum", 20);
        JSONObject conditionParam = new JSONObject();
        conditionParam.put("userid", fansId);
        body.put("conditionParam", conditionParam);
        post(Api.getContentOfficial4PageV2(), body, data -> {
            JSONObject page = data.getJSONObject("data");
            JSONArray results = page == null ? null : page.getJSONArray("results");
            // Cleared even when results are absent, so such an answer leaves the list empty.
            contents.clear();
            if (results != null) {
                contents.addAll(results.toJavaList(DynamicInfo.class));
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void switchFocus() {
        if (!IService.getService(IUserData.class).isLogined()) {
            Router.launchLoginActivity(getActivity());
            return;
        }
        // A new MediaNumberApi is built on each tap with the current companyId, so a tap before
        // queryInfo answers uses the default company.
        MediaNumberApi api = new MediaNumberApi(fansId, companyId);
        api.setDataListener(new MediaNumberApi.DataListener() {
            @Override
            public void focusStatus(boolean addFocus, boolean isFocus) {
                // The button follows isFocus as the listener reports it rather than flipping
                // followed locally.
                showFocus(isFocus);
                ToastUtils.show(isFocus ? "关注成功" : "已取消关注");
            }

            @Override
            public void focusFail() {
                ToastUtils.show("关注失败");
            }

            @Override
            public void cancelFocusFail() {
                ToastUtils.show("取消关注失败");
            }
        });
        // When followed is true the tap cancels, when false it adds; after a failure, followed and
        // the button stay as they were.
        if (followed) {
            api.cancelFocus();
        } else {
            api.addFocus();
        }
    }

    private void showFocus(boolean followed) {
        // Keeps the field and the button text in step, and every change of follow state goes
        // through here.
        this.followed = followed;
        focusButton.setText(followed ? "已关注" : "+ 关注");
    }

    private interface Answer {
        void data(JSONObject result);
    }

    /** Code 0 answers go to answer, while the page is still shown. */
    private void post(String url, JSONObject body, final Answer answer) {
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, body.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject result = JSON.parseObject(response);
                // isAdded stops an answer that arrives after the fragment has left its activity
                // from touching its views; non-zero codes are dropped with no message.
                if (isAdded() && result != null && result.getIntValue("code") == 0) {
                    answer.data(result);
                }
            }

            // Network errors are ignored, so the page keeps whatever it showed before.
            @Override
            public void onResponseError(Throwable error) {
            }
        });
    }
}
