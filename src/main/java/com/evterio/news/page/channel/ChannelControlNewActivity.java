/*
 * Screen that lets the user reorder channels in a four-column drag grid and save the new order.
 * The channel list and position arrive through the Intent extras built by launch. The list is
 * shared with ChannelOrderAdapter, which reorders it in place, while originalList holds the
 * starting order for comparison. For a logged-in user, saving posts the order to the server only
 * when it changed. The screen closes by posting an EventBus ChannelEvent: type "0" when a channel
 * is picked and type "1" when returning with the edited list.
 */
package com.evterio.news.page.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.ChangeChannelDialog;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.ChannelEvent;
import com.evterio.usercenter.codelogin.CodeLoginActivity;
import com.evterio.usercenter.network.Api;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelControlNewActivity extends BaseActivity {
    private static final String TAG = ChannelControlNewActivity.class.getSimpleName();
    private RecyclerView channelRecy;
    private ImageView closeIv;
    private TextView saveTv;
    private List<ChannelItem> channelList = null;
    private int position = 0;
    private ChannelOrderAdapter adapter;
    private ChangeChannelDialog changeChannelDialog = null;
    private List<ChannelItem> originalList = new ArrayList<ChannelItem>();

    /**
     * channelList is cast to ArrayList, so a caller must pass an ArrayList or the cast throws
     * ClassCastException.
     */
    public static void launch(Context activity, List<ChannelItem> channelList, int position) {
        Intent intent = new Intent(activity, ChannelControlNewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("channel",  (ArrayList<ChannelItem>)channelList);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_control_new);
        mViewStatusBarPlace.setBackgroundResource(R.color.white);
        Bundle bundle = getIntent().getExtras();
        channelList = bundle.getParcelableArrayList("channel");
        // Copies the starting order into a separate list. channelList goes to the adapter and is
        // reordered by drags, so compareListOrder needs this snapshot to detect a change.
        originalList.addAll(bundle.getParcelableArrayList("channel"));
        position = bundle.getInt("position");
        initView();
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    public void initView() {
        channelRecy = (RecyclerView) findViewById(R.id.channel_recy);
        closeIv = (ImageView) findViewById(R.id.iv_channel_close);
        saveTv = (TextView) findViewById(R.id.save_tv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChannelControlNewActivity.this.finish();
            }
        });

        // A logged-in user saves only if the order changed and otherwise leaves without a refresh.
        // A guest gets a dialog: the left button leaves locally, refreshing only if the order
        // changed, and the right button opens code login.
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IUserData userData = IService.getService(IUserData.class);
                if (userData.isLogined()) {
                    // Returns here because the activity closes from the save callback, and only on
                    // success. A failed save keeps the screen open with a toast.
                    if(compareListOrder()) {
                        saveUserChannelList();
                        return;
                    }
                    jumpToHome(false);
                } else {
                    changeChannelDialog = new ChangeChannelDialog(ChannelControlNewActivity.this);
                    changeChannelDialog.setLeftButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changeChannelDialog.dismiss();
                            jumpToHome(compareListOrder());
                        }
                    });
                    changeChannelDialog.setRightButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            changeChannelDialog.dismiss();
                            CodeLoginActivity.launch(ChannelControlNewActivity.this, 0);

                        }
                    });
                    changeChannelDialog.show();
                }

            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);

        channelRecy.setLayoutManager(gridLayoutManager);


        // The same ItemTouchHelper goes to the adapter, so its long-press and move handlers can
        // call startDrag. It is also attached to the grid, so drag gestures reach
        // ItemDragHelperCallback.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        final ItemTouchHelper helper = new ItemTouchHelper(callback);
        adapter = new ChannelOrderAdapter(this, channelList, helper);
        helper.attachToRecyclerView(channelRecy);
        channelRecy.setAdapter(adapter);
        // A tap posts a type "0" event with the tapped position and closes the screen. isEdit
        // switches the save button between VISIBLE and INVISIBLE, so the button keeps its layout
        // space either way.
        adapter.setOnMyChannelItemClickListener(new ChannelOrderAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                ChannelEvent event = new ChannelEvent();
                event.type = "0";
                event.position = position;
                EventBus.getDefault().post(event);

                ChannelControlNewActivity.this.finish();
            }

            @Override
            public void isEdit(boolean isEdit) {
                if (isEdit) {
                    saveTv.setVisibility(View.VISIBLE);
                }else {
                    saveTv.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Returns true when the lists differ in size or any index holds a different page id. Example:
     * original page ids [1,2,3] and current [1,3,2] differ at index 1, giving true; an identical
     * order gives false.
     */
    private boolean compareListOrder(){
        if(originalList.size() != channelList.size()){
            return true;
        }else{
            for(int i=0;i<channelList.size();i++){
                if(!channelList.get(i).getPageId().equals(originalList.get(i).getPageId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends fansId and the comma-joined old page ids in the current order. Example: old page ids
     * 5, 9, 2 give "5,9,2,", and deleteCharAt drops the trailing comma. An empty list sends no
     * request and shows no feedback.
     */
    private void saveUserChannelList() {
        JSONObject json = new JSONObject();
        json.put("fansId", IService.getService(IUserData.class).getUserId());
        StringBuilder sb = new StringBuilder();
        for (ChannelItem channelItem : channelList) {
            sb.append(channelItem.getOldPageId()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            json.put("pageIds", sb.toString());

            DefaultHttpManager.getInstance().postJsonStringForData(2, Api.saveUserChannelList(), json.toJSONString(), new DefaultHttpCallback<String>() {
                @Override
                public void handleResponse(String data) {
                    Log.d("TAG", "saveUserChannelList: " + data);
                    // A null or empty body, a null parse result and a nonzero code all show the
                    // same retry toast and keep the screen open. getIntValue yields 0 when code is
                    // missing, and that counts as success.
                    if (data == null || TextUtils.isEmpty(data)) {
                        ToastUtils.show("保存失败,请重试！");
                        return;
                    }
                    JSONObject json = JSON.parseObject(data);
                    if (json != null) {
                        int code = json.getIntValue("code");
                        if (code == 0) {
                            jumpToHome(true);
                        } else {
                            ToastUtils.show("保存失败,请重试！");
                        }
                    } else {
                        ToastUtils.show("保存失败,请重试！");
                    }
                }

                @Override
                public void onResponseError(Throwable throwable) {
                    ToastUtils.show("保存失败,请重试！");
                }
            });
        }
    }

    /**
     * Passes the adapter's list, which is the same reordered channelList, in a type "1" event.
     * isRefresh is true after a successful save or when a guest leaves with a changed order. It is
     * false when a logged-in user saves an unchanged order or a guest leaves it unchanged.
     */
    private void jumpToHome(boolean isRefresh) {
        List<ChannelItem> changeList = adapter.getChangeList();
        ChannelEvent event = new ChannelEvent();
        event.type = "1";
        event.changeItemList = changeList;
        event.isRefresh = isRefresh;
        EventBus.getDefault().post(event);
        ChannelControlNewActivity.this.finish();
    }


}
