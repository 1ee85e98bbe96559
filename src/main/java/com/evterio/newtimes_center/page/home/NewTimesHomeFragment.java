/*
 * Home page of the section: a top logo, a four-column grid of eight fixed tags and a child
 * NewTimesHomeListFragment below. initViews builds the views and sends two presenter requests.
 * queryNewTimesConfigSuccess shows or hides the logo, and queryToSourceNameSuccess stores
 * sourceName in a static field. initData fills the grid and routes taps by the tag's label text,
 * so it needs mAdapter from initViews, and each label in setTagData must match a case in the
 * switch.
 */
package com.evterio.newtimes_center.page.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.WordKeyTypeManger;
import com.evterio.base.mvp.baseui.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.model.configmodel.ConfigModel;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.culturephoto.CulturePhotoActivity;
import com.evterio.newtimes_center.page.model.TagBean;
import com.evterio.newtimes_center.page.needsorder.NeedsOrderActivity;
import com.evterio.newtimes_center.page.personal.personalhome.PersonalActivity;
import com.evterio.newtimes_center.page.ranking.RankingActivity;
import com.evterio.newtimes_center.page.recruit.ui.RecruitPersonsActivity;
import com.evterio.newtimes_center.page.utils.WechatUtils;
import com.evterio.newtimes_center.page.wishteam.WishTeamActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 新时代首页
 */
@Route(path = "/newtimes_center/NewTimesHomeFragment")
public class NewTimesHomeFragment extends BaseFragment<NewTimesHomePresenterImpl> implements NewTimesHomeContract.NewTimesHomeView {

    private ImageView ivTop;
    private RecyclerView mRecyclerView;
    private NewTimesTagAdapter mAdapter;


    /**
     * Arguments are empty; the fragment takes no parameters.
     */
    public static NewTimesHomeFragment newInstance() {
        Bundle args = new Bundle();
        NewTimesHomeFragment fragment = new NewTimesHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected NewTimesHomePresenterImpl createPresenter() {
        return new NewTimesHomePresenterImpl();
    }

    @Override
    protected void initData() {
        // Fills the grid before the click callback is set; both use mAdapter.
        setTagData();
        mAdapter.setClickCallback(new NewTimesTagAdapter.ClickCallback() {
            @Override
            public void clickItem(TagBean bean) {
                // Matches on the label string; a label with no case does nothing.
                switch (bean.getTvTag()){
                    case "志愿团队":
                        WishTeamActivity.launch(getActivity(),false);
                        break;
                    case "活动招募":
                        RecruitPersonsActivity.launch(getActivity());
                        break;
                    case "排行榜":
                        RankingActivity.launch(getActivity());
                        break;
                    case "需求点单":
                        NeedsOrderActivity.launch(getActivity());
                        break;
                    case "文明随拍":
                        CulturePhotoActivity.launch(getActivity());
                        break;
                    case "积分兑换":
                        // This tag has no screen yet and only shows a centred toast.
                        ToastUtils.ShowCenterToast(getActivity(), "敬请期待");
                        break;
                    case "知识大讲堂":
                        WechatUtils.jumpSmallRoutine(getActivity());
                        break;
                    case "个人中心":
                        IUserData iUserData = IService.getService(IUserData.class);
                        // Login state is checked at tap time; signed-out users go to login
                        // instead.
                        if (iUserData.isLogined()) {
                            PersonalActivity.launch(getActivity());
                        } else {
                            Router.launchLoginActivity(getActivity());
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initViews(View view) {
       ivTop =  view.findViewById(R.id.iv_new_times_top);

        mRecyclerView = view.findViewById(R.id.rv_times_tag);
        // Four columns, so the eight tags form two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mAdapter = new NewTimesTagAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);

        // The child fragment manager ties the list's lifecycle to this fragment. A list is added
        // only when none is held yet.
        if (getChildFragmentManager().findFragmentById(R.id.times_container) == null) {
            Fragment mfragment = NewTimesHomeListFragment.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.times_container,mfragment).commitAllowingStateLoss();
        }
        // Sent after ivTop is found, because the config reply writes to it.
        queryConfig();
        queryUserId();
    }

    private void queryConfig(){
        mPresenter.queryNewTimesConfig(null);
    }

    private void queryUserId(){
        JSONObject reqJson = new JSONObject();
        // The request body carries the access token, the time in milliseconds and the page source
        // id as actionId.
        reqJson.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        reqJson.put("timeStamp", System.currentTimeMillis());
        reqJson.put("actionId", WordKeyTypeManger.PAGE_SOUCEID);
        mPresenter.queryToSourceName(reqJson.toString());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragmet_news_times_center;
    }

    /**
     * Presenter messages are dropped; nothing is shown.
     */
    @Override
    public void showToast(String s) {
    }

    private void setTagData() {
        List<TagBean> mList = new ArrayList<>();
        mList.add(new TagBean("志愿团队", R.mipmap.new_times_home_wish));
        mList.add(new TagBean("活动招募", R.mipmap.new_times_home_action));
        mList.add(new TagBean("排行榜", R.mipmap.new_times_home_ranking));
        mList.add(new TagBean("需求点单", R.mipmap.new_times_home_order));
        mList.add(new TagBean("文明随拍", R.mipmap.new_times_home_photo));
        mList.add(new TagBean("积分兑换", R.mipmap.new_times_home_intergral));
        mList.add(new TagBean("知识大讲堂", R.mipmap.new_times_home_knowledge));
        mList.add(new TagBean("个人中心", R.mipmap.new_times_home_personal));
        // List order is grid order, left to right and then top to bottom.
        mAdapter.setmList(mList);
    }

    @Override
    public void queryNewTimesConfigSuccess(ConfigModel configModel) {
        ConfigModel.LogoBean logoBean;
        // With no logo object ivTop keeps whatever visibility the layout gave it.
        if (configModel.getLogo() != null){
            logoBean = configModel.getLogo();
            String imgUrl = logoBean.getImgUrl();
            String isShow = logoBean.getShow();
            // Shown only when the URL is non-empty and the show flag is exactly "1"; "0", null or
            // any other value hides it.
            if (TextUtils.isEmpty(imgUrl)  || !("1".equals(isShow)) ){
                ivTop.setVisibility(View.GONE);
            }else {
                ivTop.setVisibility(View.VISIBLE);
                if(UrlUtils.isGif(imgUrl)){
                    ImageBinder.bindGifFromNet(ivTop, imgUrl, R.drawable.default_img);
                }else {
                    ImageBinder.bind(ivTop, imgUrl, R.drawable.default_img);
                }
            }
        }
    }

    @Override
    public void queryToSourceNameSuccess(String s) {
        JSONObject jsonObject = JSON.parseObject(s);
        if (jsonObject != null) {
            Integer code = jsonObject.getInteger("code");
            // A reply without a "code" field, or with code 0 but no "data" object, is ignored.
            if (code != null && code == 0) {
                JSONObject response = jsonObject.getJSONObject("data");
                if (response != null) {
                    // Stored in a static field, so the name stays in effect beyond this fragment.
                    WordKeyTypeManger.PAGE_SOUCENAME = response.getString("sourceName");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set to true again on every resume.
        Router.NEW_TIMES_PAGE = true;
    }
}
