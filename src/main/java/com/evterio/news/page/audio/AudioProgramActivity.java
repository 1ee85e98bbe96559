/*
 * Shows one audio program's page: a header with the cover image, a blurred copy of it as
 * background, the title and the remark, a single-tab pager holding a program list, and a share
 * button. launch packs the program fields into intent extras, and onCreate reads them back.
 * onCreate then calls queryContentByDocId, whose callback stores the company id and only then
 * builds the pager. Both the list fragment and the share link therefore use that id.
 */
package com.evterio.news.page.audio;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evterio.base.business.CommonApi;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.TopicInfoModel;
import com.evterio.news.page.audio.fragment.ProgramListFragment;
import com.evterio.news.page.topic.PvCountApi;
import com.google.android.material.tabs.TabLayout;

public class AudioProgramActivity extends BaseActivity implements View.OnClickListener {
    public static final String IS_TOPIC = "IS_TOPIC";
    public static final String STORYID_KEY = "storyId";
    public static final String STORY_IMG_KEY = "storyimg";
    public static final String STORY_TITLE_KEY = "storytitle";
    public static final String STORY_REMARK_KEY = "storyremark";
    private ImageView iv_audio_program_bg;
    private ImageView iv_program_img;
    private TextView iv_program_name;
    private TextView iv_program_remark;
    private TabLayout tl_audio_menu;
    private ViewPager vp_audio_program;
    private String storyId;
    private String img;
    private String title;
    private String remark;
    private boolean isTopic;
    /**
     * Company id from the topic-content response. It stays null until the queryTopicContent
     * callback has run, and it is passed to both the list fragment and the share URL builder.
     */
    private String doCompanyId;

    /**
     * Entry point for opening the page. The keys used here must match the ones onCreate reads, and
     * isTopic selects both the content query and the share link type.
     */
    public static void launch(Context context, String storyId, String img, String title, String remark, boolean isTopic) {
        Intent intent = new Intent(context, AudioProgramActivity.class);
        intent.putExtra(STORYID_KEY, storyId);
        intent.putExtra(STORY_IMG_KEY, img);
        intent.putExtra(STORY_TITLE_KEY, title);
        intent.putExtra(STORY_REMARK_KEY, remark);
        intent.putExtra(IS_TOPIC, isTopic);
        context.startActivity(intent);
    }

    @Override
    protected boolean showCommonTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_program);
        setStatusBar(false, Color.WHITE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.base_icon_back_white);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        findViewById(R.id.share_iv).setOnClickListener(this);
        iv_audio_program_bg = findViewById(R.id.iv_audio_program_bg);
        iv_program_img = findViewById(R.id.iv_program_img);
        iv_program_name = findViewById(R.id.iv_program_name);
        iv_program_remark = findViewById(R.id.iv_program_remark);
        // Any string extra that is missing comes back null, and isTopic defaults to false.
        storyId = getIntent().getStringExtra(STORYID_KEY);
        isTopic = getIntent().getBooleanExtra(IS_TOPIC,false);
        img = getIntent().getStringExtra(STORY_IMG_KEY);
        title = getIntent().getStringExtra(STORY_TITLE_KEY);
        remark = getIntent().getStringExtra(STORY_REMARK_KEY);
        ImageBinder.bind(iv_program_img, img, R.drawable.default_img);
        // The same image URL feeds both the sharp cover and the blurred background, with
        // default_img as the placeholder.
        ImageBinder.loadImageBlurTransformation(iv_audio_program_bg,img,R.drawable.default_img);
        iv_program_name.setText(title);
        iv_program_remark.setText(remark);
        // tl_audio_menu must be assigned before the query starts, because the callback's
        // setFragment attaches this tab layout to the pager.
        tl_audio_menu = findViewById(R.id.tl_audio_menu);
        queryContentByDocId();
    }

    /**
     * Runs only from the query callback, so doCompanyId is already set. The length of titles sets
     * the page count, so adding a tab means adding a title and handling its position in getItem.
     */
    private void setFragment() {
        final String[] titles = new String[]{"节目列表"};
        vp_audio_program = findViewById(R.id.vp_audio_program);
        vp_audio_program.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int pos) {
                // Every position returns a new list fragment with the same story id, topic flag
                // and company id.
                return ProgramListFragment.getInstance(storyId,isTopic,doCompanyId);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // setupWithViewPager creates the tabs from the adapter titles, so the first tab can only
        // be bolded after it. The listener added next reacts to later changes, not to this initial
        // selection.
        tl_audio_menu.setupWithViewPager(vp_audio_program);
        onTabTextSelected(0, tl_audio_menu, Typeface.DEFAULT_BOLD);
        tl_audio_menu.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabTextSelected(tab.getPosition(), tl_audio_menu, Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // An unselected tab goes back to the normal typeface, so only the current tab
                // stays bold.
                onTabTextSelected(tab.getPosition(), tl_audio_menu, Typeface.DEFAULT);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    public void queryContentByDocId() {
        // Only the story id is passed; the other two constructor arguments are empty strings.
        PvCountApi api = new PvCountApi(storyId, "", "");
        api.queryTopicContent(isTopic, new PvCountApi.TopicContentListener() {
            @Override
            public void getTopicDetails(TopicInfoModel topicInfoModel) {
                // The company id is stored before setFragment runs so that getItem can hand it to
                // the fragment.
                doCompanyId = topicInfoModel.getCompanyId();
                setFragment();
            }
        });
    }

    /**
     * 设置灰色显示
     */
    public void setViewGray(View view) {
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * Reaches into TabLayout's own child views. Child 0 is cast to the tab strip, the child at
     * tabPos to a LinearLayout, and that tab's child 1 to the title TextView. A different view
     * hierarchy would make these casts or lookups fail.
     */
    private void onTabTextSelected(int tabPos, TabLayout tabLayout, Typeface typeface) {
        //获取tab容器
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        LinearLayout mTabView = (LinearLayout) mTabStrip.getChildAt(tabPos);
        TextView mTextView = (TextView) mTabView.getChildAt(1);
        mTextView.setTypeface(typeface);
    }

    @Override
    protected boolean showStatusBarPlaceView() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.share_iv == viewId) {
            doShare();
        }
    }

    /**
     * Fills ShareInfo from the launch extras and hands it to the IShare service. copyShow is set
     * to true alongside the copy action listener registered below.
     */
    private void doShare() {
        ShareInfo shareInfoModel = new ShareInfo();
        shareInfoModel.imgUrl = img;
        shareInfoModel.copyShow = true;
        shareInfoModel.title = title;
        shareInfoModel.description = remark;
        String path = "";
        // The last argument to getRadioListUrl is "3" for a topic and "4" otherwise; the other
        // arguments are identical.
        if (isTopic){
            path = CommonApi.getRadioListUrl(storyId,doCompanyId, OnAirConsts.getProductId(doCompanyId),"3");
        }else{
            path = CommonApi.getRadioListUrl(storyId,doCompanyId,OnAirConsts.getProductId(doCompanyId),"4");
        }
        shareInfoModel.pathUrl = path;
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfoModel) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }
        });
        // The copy action rebuilds the same URL as path when it runs, passes it to CopyUtils.copy
        // and shows a toast.
        IService.getService(IShare.class).addActionListener(() -> {
            String listUrl = "";
            if (isTopic){
                listUrl = CommonApi.getRadioListUrl(storyId,doCompanyId,OnAirConsts.getProductId(doCompanyId),"3");
            }else{
                listUrl = CommonApi.getRadioListUrl(storyId,doCompanyId,OnAirConsts.getProductId(doCompanyId),"4");
            }
            CopyUtils.copy(this,listUrl);
            ToastUtils.show("复制成功");
        });
        // Both listeners are registered before share is called.
        IService.getService(IShare.class).share(this, shareInfoModel);
    }
}
