/*
 * Lists the media accounts the signed-in user follows and reloads them on every onResume.
 * onCreateView builds the views and an inline adapter over the shared accounts list. onResume
 * either shows the guest prompt or posts the follow query, and every outcome goes through show,
 * which replaces the list and sets the empty text. Tapping a row opens that account's page;
 * tapping the empty text opens login, but only for a guest.
 */
package com.evterio.medianumber;

import android.os.Bundle;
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
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * The home "关注" tab: the media accounts the signed-in user follows, each opening its page; a
 * guest gets a prompt that opens the login screen. Reloaded each time the tab shows.
 */
@Route(path = "/medianum/FocusFragment")
public class FocusFragment extends Fragment {
    /**
     * Holds the raw JSON for each account; rows read thumbnail, name and _id from it.
     */
    private final List<JSONObject> accounts = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView emptyText;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mn_fragment_focus_layout, container, false);
        emptyText = view.findViewById(R.id.emptyText);
        emptyText.setOnClickListener(v -> {
            // Login state is checked at tap time, so once the user has logged in, the empty text
            // no longer opens login.
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(getActivity());
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mn_item_focus_layout, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final JSONObject account = accounts.get(position);
                // Each bind looks the views up again, because the holder keeps no references to
                // them.
                ImageBinder.bindCircleImage((ImageView) holder.itemView.findViewById(R.id.headpic), account.getString("thumbnail"), R.mipmap.app_icon);
                ((TextView) holder.itemView.findViewById(R.id.name)).setText(account.getString("name"));
                holder.itemView.setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    // The same _id fills both keys that the account page reads.
                    bundle.putString("MEDIA_NUM_ID", account.getString("_id"));
                    bundle.putString("FANS_ID", account.getString("_id"));
                    Router.launchUserMediaNumDetailActivity(v.getContext(), bundle);
                });
            }

            @Override
            public int getItemCount() {
                return accounts.size();
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IUserData userData = IService.getService(IUserData.class);
        // A guest is shown an empty list straight away, with no request made.
        if (!userData.isLogined()) {
            show(new ArrayList<JSONObject>(), "登录后查看关注");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("fansId", userData.getUserId());
        DefaultHttpManager.getInstance().postJsonStringForData(2, Api.queryAttentionBloggerList(), params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // Only the data array decides the list; an answer without one shows the 还没有关注任何号
                // text.
                JSONObject result = JSON.parseObject(response);
                JSONArray data = result == null ? null : result.getJSONArray("data");
                // isAdded stops an answer that arrives after the fragment has left its activity
                // from touching detached views in show.
                if (isAdded()) {
                    show(data == null ? new ArrayList<JSONObject>() : data.toJavaList(JSONObject.class), "还没有关注任何号");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if (isAdded()) {
                    // A failed request clears the list rather than keeping the last one shown.
                    show(new ArrayList<JSONObject>(), "网络不给力");
                }
            }
        });
    }

    /**
     * list holds the new rows and empty the text for when there are none; the text is set every
     * time but is visible only when accounts ends up empty.
     */
    private void show(List<JSONObject> list, String empty) {
        accounts.clear();
        accounts.addAll(list);
        adapter.notifyDataSetChanged();
        emptyText.setText(empty);
        emptyText.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
