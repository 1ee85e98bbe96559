/*
 * Shows a titled horizontal row of media accounts and handles two adapter actions: follow or
 * unfollow, and opening an account page. The follow path requires login, builds a MediaNumberApi
 * on each tap and updates the tapped row from its listener. The open path records the row position
 * and account id in the shared ViewCountApi singleton before launching the detail page. Follow
 * changes made elsewhere arrive as MediaNumberFollowEvent through EventBus. updateFollow applies
 * an event only to the row last opened from this view, matched by that same id. EventBus
 * registration starts in the constructor and afterwards follows attach and detach.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.MediaNumberFollowEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.MediaNumInfo;
import com.evterio.news.model.Model;
import com.evterio.news.network.MediaNumberApi;
import com.evterio.news.page.list.items.adapter.SmallPicsMediaNumberAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ItemMediaNumberView extends LinearLayout {
    private LinearLayout llLine;
    private TextView tvType;
    private RecyclerView recyclerView;
    /**
     * Holds the account models shown in the row; setData replaces its list, and stored positions
     * index into it.
     */
    private SmallPicsMediaNumberAdapter adapter;
    private MediaNumberApi mediaNumberApi;
    /**
     * Position of this whole row in the outer list, passed to ViewCountApi when an account is
     * opened.
     */
    private int itemPosition;
    private boolean isFocused = false;
    /**
     * Adapter index of the account last opened; stays 0 until clickItem runs, and updateFollow
     * reads it.
     */
    private int position;

    public ItemMediaNumberView(Context context) {
        this(context, null);
    }

    public ItemMediaNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_media_number, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        initViews();
    }

    /**
     * Registers with EventBus at construction, so events reach the view even before it is first
     * attached.
     */
    private void initViews() {
        //注册eventbus
        EventBus.getDefault().register(this);
        llLine = (LinearLayout) findViewById(R.id.ll_type_line);
        tvType = (TextView) findViewById(R.id.tv_type_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SmallPicsMediaNumberAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setCallBack(new SmallPicsMediaNumberAdapter.CallBack() {
            @Override
            public void clickAttention(Model model, final int position) {
                IUserData iUserData = IService.getService(IUserData.class);
                boolean isLogin = iUserData.isLogined();
                if (!isLogin) {
                    Router.launchLoginActivity(getContext());
                    return;
                }
                MediaNumInfo info = model.getMediaNumInfo();
                String fansId = info.get_id();
                String companyId = info.getCompanyId();
                mediaNumberApi = new MediaNumberApi(fansId, companyId);
                String isFollow = info.getIsFollow();
                isFocused = "yes".equals(isFollow) ? true : false;
                if (isFocused) {
                    mediaNumberApi.cancelFocus();
                } else {
                    mediaNumberApi.addFocus();
                }
                mediaNumberApi.setDataListener(new MediaNumberApi.DataListener() {
                    @Override
                    public void focusStatus(boolean addFocus, boolean isFocus) {
                        isFocused = isFocus;
                        adapter.updateStatus(isFocus, position);
                    }

                    @Override
                    public void focusFail() {
                        ToastUtils.show("订阅失败");
                    }

                    @Override
                    public void cancelFocusFail() {
                        ToastUtils.show("取消订阅失败");
                    }
                });
            }

            @Override
            public void clickItem(MediaNumInfo mediaNumInfo, final int position) {
                // Stored so that a later MediaNumberFollowEvent can be matched to this row.
                ItemMediaNumberView.this.position = position;
                // ViewCountApi is a shared singleton, so these values stay until another click
                // anywhere overwrites them.
                ViewCountApi.getInstance().setItemPosition(itemPosition);
                ViewCountApi.getInstance().setDocId(mediaNumInfo.get_id());
                ViewCountApi.getInstance().setActionType(9);
                Bundle bundle = new Bundle();
                // Both keys carry the same fans id.
                bundle.putString("MEDIA_NUM_ID", mediaNumInfo.getFansId());
                bundle.putString("FANS_ID", mediaNumInfo.getFansId());
                // Only accounts authenticated as "政府" or "企业" can get "yes"; every other account
                // passes "no".
                if ("政府".equals(mediaNumInfo.getAuthenticate()) || "企业".equals(mediaNumInfo.getAuthenticate())) {
                    // A null or empty position counts as no. A non-empty one marks a government or
                    // enterprise account and also passes its position and nickname.
                    if (TextUtils.isEmpty(mediaNumInfo.getPosition())) {
                        bundle.putString("IS_ZF_OR_QIYE", "no");
                    } else {
                        bundle.putString("IS_ZF_OR_QIYE", "yes");
                        bundle.putString("POSITION", mediaNumInfo.getPosition());
                        bundle.putString("NICKNAME", mediaNumInfo.getNickname());
                    }
                } else {
                    bundle.putString("IS_ZF_OR_QIYE", "no");
                }
                Router.launchUserMediaNumDetailActivity(getContext(), bundle);
            }
        });
    }

    /**
     * Shows the header only when moduleName is non-empty. It then empties the adapter's current
     * list, hands it the sub-models and redraws the whole row.
     */
    public void setData(Model model, int itemPosition) {
        this.itemPosition = itemPosition;
        String moduleName = model.getModuleName();
        if (TextUtils.isEmpty(moduleName)) {
            llLine.setVisibility(GONE);
        } else {
            llLine.setVisibility(VISIBLE);
            tvType.setText(moduleName);
        }
        adapter.getModels().clear();
        adapter.setModels(model.getSubModels());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops events from reaching a view that is off screen until it is attached
        // again.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void updateFollow(MediaNumberFollowEvent followEvent) {
        // Events are skipped until a docId is set in ViewCountApi, which clickItem does. Every
        // registered instance receives the event, but only the one whose last clicked item has that
        // docId updates it.
        String docId = ViewCountApi.getInstance().getDocId();
        if (TextUtils.isEmpty(docId)) return;
        // The bounds check covers a position stored before setData replaced the list with a
        // shorter one.
        if (position < 0 || position >= adapter.getModels().size()) return;
        MediaNumInfo info = adapter.getModels().get(position).getMediaNumInfo();
        if (info == null || !TextUtils.equals(info.get_id(), docId)) return;
        // Any isFollow value other than "yes", null included, marks the row as not followed.
        boolean isFocus = "yes".equals(followEvent.isFollow) ? true : false;
        adapter.updateStatus(isFocus, position);
    }
}
