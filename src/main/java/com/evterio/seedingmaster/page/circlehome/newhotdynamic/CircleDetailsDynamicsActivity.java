/*
 * Shows one circle's feed by hosting CircleDynamicsFragment in the container, and wraps it with a
 * publish button, a join/leave button and a member header. The fragment pushes state back through
 * the ShowUploadCallBack registered in setCallBack: mute status, button visibility and label,
 * header members and company id. User actions flow the other way: the join/leave button calls
 * clickApplyCicle on the fragment, and publish opens UGC creation with the circle and company ids.
 * On back, a CircleDataUtils event carrying the circle id and the last exit flag is posted on the
 * default EventBus.
 */
package com.evterio.seedingmaster.page.circlehome.newhotdynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.model.MemberModel;
import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.imageShower.BottomMenuDialog;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleDataUtils;
import com.evterio.seedingmaster.page.newmaster.notelist.mvplist.MasterHeaderView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CircleDetailsDynamicsActivity extends BaseActivity {
    /**
     * Held as a field so the menu item's own listener can dismiss the dialog it belongs to;
     * replaced each time showBottomDialog runs.
     */
    private BottomMenuDialog bottomMenu;
    private CircleDynamicsFragment dynamicsFragment;
    private ImageView rightButton;
    private TextView tvApply;
    private String circleId;
    /**
     * Starts from the intent extra but may be overwritten by the fragment's getCompayId callback,
     * so publish uses the latest value.
     */
    private String companyId;
    private int status = 1;//（0:被禁言  1：未被禁言）
    /**
     * Mirrors the last isExit reported through setApplyStatus; stays false until the fragment
     * reports, and is what updateMineCirclePage sends.
     */
    private boolean exitCircle = false;
    private MasterHeaderView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAddUploadProgressView(false,false);
        setContentView(R.layout.sm_activity_master_dynamics_layout);
        // Assumes the extras bundle exists, as launch always provides it; starting this activity
        // without extras throws a NullPointerException here.
        String circleName = getIntent().getExtras().getString("CIRCLE_NAME");
        circleId =  getIntent().getExtras().getString("CIRCLE_ID");
        companyId = getIntent().getExtras().getString("CIRCLE_COMPANYID");
        // The fragment is found or created before initView so setCallBack finds it non-null;
        // otherwise no callbacks are registered and the publish and apply views stay in their
        // layout defaults.
        if (savedInstanceState != null) {
            dynamicsFragment = (CircleDynamicsFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (dynamicsFragment == null) {
            dynamicsFragment = CircleDynamicsFragment.newInstance(circleId);
            // commitAllowingStateLoss lets the add go through even if the activity state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, dynamicsFragment).commitAllowingStateLoss();
        }
        initView(circleName);

    }


    /**
     * Puts the three extras under the exact keys onCreate reads back.
     */
    public static void launch(Context context, String circleName, String circleId, String companyId) {
        Intent intent = new Intent(context, CircleDetailsDynamicsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("CIRCLE_NAME", circleName);
        bundle.putString("CIRCLE_ID", circleId);
        bundle.putString("CIRCLE_COMPANYID", companyId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void initView(String circleName){
        findViewById(R.id.circleTitle).setVisibility(View.GONE);
        findViewById(R.id.ll_head).setVisibility(View.GONE);
        tvApply = findViewById(R.id.tv_apply_circle);
        headerView = findViewById(R.id.headView);
        setTitle(circleName);
        rightButton = findViewById(R.id.rightButton);
        rightButton.setImageResource(R.mipmap.iv_ugc_publish);
        setCallBack();
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // status defaults to 1, so publishing is allowed until the fragment reports a
                // muted status of 0.
                if (status == 0){
                    ToastUtils.show("您已被禁言");
                }else {
                    // The keys and values in this bundle are read by the UGC creation screen
                    // opened through Router.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    bundle.putString("CIRCLE_COMPANYID", companyId);
                    bundle.putString("id", circleId);
                    bundle.putString("isCache","no");
                    Router.launchUgcCreateActivity(CircleDetailsDynamicsActivity.this, bundle);
                }
            }
        });
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the current label: the joined text set in setApplyStatus
                // opens the leave menu; any other label sends a join request.
                if("已加入".equals(tvApply.getText().toString())){
                    showBottomDialog();
                }else if(dynamicsFragment != null){
                    dynamicsFragment.clickApplyCicle(true);
                }
            }
        });
    }

    private void setCallBack(){
        if(dynamicsFragment != null){
            dynamicsFragment.setShowUploadCallBack(new CircleDynamicsFragment.ShowUploadCallBack() {
                @Override
                public void showUploadBtn(boolean isVisable,int status) {
                    CircleDetailsDynamicsActivity.this.status = status;
                    rightButton.setVisibility(isVisable ? View.VISIBLE : View.GONE);
                }

                @Override
                public void setApplyStatus(boolean gone,boolean isExit) {
                    exitCircle = isExit;
                    if(gone){
                        tvApply.setVisibility(View.GONE);
                    }else {
                        tvApply.setVisibility(View.VISIBLE);
                    }
                    if(isExit){
                        tvApply.setText("加入名堂");
                        tvApply.setTextColor(Color.WHITE);
                        tvApply.setBackgroundResource(R.drawable.base_apply_add_bg);
                    }else {
                        tvApply.setText("已加入");
                        tvApply.setTextColor(Color.parseColor("#999999"));
                        tvApply.setBackgroundResource(R.drawable.base_focus_btn_selected_bg);
                    }
                }

                @Override
                public void setHeadViewData(List<MemberModel> list) {
                    // A null or empty member list hides the header entirely.
                    if(list == null || list.size() == 0 ){
                        headerView.setVisibility(View.GONE);
                    }else {
                        headerView.setVisibility(View.VISIBLE);
                        headerView.setShowTitle(MasterHeaderView.HIDE_HEAD_TITLE);
                        // circleId is passed before setModuleData, so the header has the circle id
                        // when its data is set.
                        headerView.setCircleId(circleId);
                        headerView.setModuleData(list);
                    }
                }

                @Override
                public void getCompayId(String compayId) {
                    CircleDetailsDynamicsActivity.this.companyId = compayId;
                }
            });
        }
    }

    private void showBottomDialog(){
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(this);
        // Leaving sends clickApplyCicle(false) to the fragment and then closes the menu; the label
        // only changes when the fragment reports back through setApplyStatus.
        bottomMenu = builder.addMenu("退出名堂", Color.parseColor("#ff0000"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dynamicsFragment != null){
                    dynamicsFragment.clickApplyCicle(false);
                }
                bottomMenu.dismiss();

            }
        }).create();
        bottomMenu.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // When the video player consumes the back press, the activity stays open and no event is
        // posted.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        updateMineCirclePage();
        super.onBackPressed();

    }

    /**
     * Runs on every back press that closes the screen, even if membership never changed, so
     * subscribers get the current exitCircle each time.
     */
    private void updateMineCirclePage() {
        CircleDataUtils circleDataUtils = new CircleDataUtils();
        circleDataUtils.setCircleId(circleId);
        circleDataUtils.setExitCircle(exitCircle);
        EventBus.getDefault().post(circleDataUtils);
    }
}
