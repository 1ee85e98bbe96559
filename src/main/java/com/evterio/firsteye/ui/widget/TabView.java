/*
 * Five-tab bottom bar that switches an attached ViewPager and recolors its tabs. At construction
 * it reads two stored color keys from SpManager and turns them into selected and unselected text
 * colors. It then finds the views, binds the five tab layouts to one click listener, and builds
 * the map from layout id to tab index. A click looks up the tab index, moves the pager, repaints
 * through tabSelect (unSelectedAll first, then highlight one tab), releases all videos and
 * notifies the callback. Clicking the tab that is already current posts a RefreshEvent instead.
 * Clicks do nothing until setViewPager has been called.
 */
package com.evterio.firsteye.ui.widget;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.jzvd.JZVideoPlayer;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.RefreshEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.utils.ViewUtils;
import com.evterio.firsteye.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * des 新栏目首页底部
 */
public class TabView extends FrameLayout {

    /**
     * These values are used both as ViewPager page positions and as the indices compared in
     * tabSelect, so their order must match the pager's page order.
     */
    public static int TAB_HOME = 0;
    public static int TAB_MASTER = 1;
    public static int TAB_LIVE = 2;
    public static int TAB_DISCOVERY = 3;
    public static int TAB_ME = 4;

    /**
     * Static, so it is shared by every TabView instance; preTab is per instance and starts at 0,
     * matching the home tab selected at construction.
     */
    protected static int currentClickTab;
    protected int preTab;

    private ImageView tabImgHome;
    private ImageView tabImgSecond;
    private ImageView tabImgThird;
    private ImageView tabImgFourth;
    private ImageView tabImgMine;
    private TextView tabTvHome;
    private TextView tabTvSecond;
    private TextView tabTvThird;
    private TextView tabTvFourth;
    private TextView tabTvMine;
    private LinearLayout llBottom;

    private View rootView;
    private ViewPager viewPager;
    private ClickTabViewCallBack callBack;
    private HashMap<Integer, Integer> tabIndex = new HashMap<>();
    private HashMap<Integer, String> tabText = new HashMap<>();

    /**
     * Text colors used by tabSelect and unSelectedAll; init may replace them from the stored color
     * keys.
     */
    private String selectColor = "#EE7023";/*底栏选中文字颜色*/
    private String defaultColor = "#FEFEFE";/*底栏未选中文字颜色*/
    /**
     * Field defaults are overwritten in init by whatever SpManager returns for the two keys, so
     * they can end up null or empty; setIconForType checks for that.
     */
    private String selectValue = "orange";/*底栏选中颜色类型*/
    private String defaultValue = "white";/*底栏未选中颜色类型*/

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = inflate(context, R.layout.fecor_tab_view_layout, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        init(context);
    }

    private void init(Context context) {
        // Example: stored "blue" and "grey" give selectColor #0382C7 and defaultColor #656565. A
        // selectValue other than orange or blue, such as "green", leaves both colors at the field
        // defaults. With orange, anything but "grey" gives white text; with blue, anything but
        // "white" gives grey text.
        selectValue = SpManager.getInstance().get("app_bottom_bar_select_color", null);
        defaultValue = SpManager.getInstance().get("app_bottom_bar_default_color", null);
        if (selectValue != null && defaultValue != null) {
            if (!TextUtils.isEmpty(selectValue) && !TextUtils.isEmpty(defaultValue)) {
                if ("orange".equals(selectValue)) {//橙色
                    selectColor = "#EE7023";
                    if ("grey".equals(defaultValue)) {//灰色
                        defaultColor = "#656565";
                    } else {//白色
                        defaultColor = "#FEFEFE";
                    }
                } else if ("blue".equals(selectValue)) {//蓝色
                    selectColor = "#0382C7";
                    if ("white".equals(defaultValue)) {//白色
                        defaultColor = "#FEFEFE";
                    } else {//灰色
                        defaultColor = "#656565";
                    }
                }
            }
        }

        // Colors must be resolved before initView, because initView calls tabSelect, which parses
        // selectColor and defaultColor.
        initView(rootView);
        initListener(rootView);
        initTabResource();
    }


    private void initTabResource() {
        tabText.put(TAB_HOME, "首页");
        tabText.put(TAB_MASTER, "电视");
        tabText.put(TAB_LIVE, "直播");
        tabText.put(TAB_DISCOVERY, "广播");
        tabText.put(TAB_ME, "我的");

        // Keys must be the same layout ids bound in initListener; a click on an unmapped id would
        // make tabIndex.get return null, and unboxing it into the int currentClickTab would throw.
        tabIndex.put(R.id.tabHomeLayout, TAB_HOME);
        tabIndex.put(R.id.tabSecondLayout, TAB_MASTER);
        tabIndex.put(R.id.tabThirdLayout, TAB_LIVE);
        tabIndex.put(R.id.tabFourthLayout, TAB_DISCOVERY);
        tabIndex.put(R.id.tabMineLayout, TAB_ME);
    }

    private void initView(View view) {
        llBottom = view.findViewById(R.id.ll_tab_bottom);

        tabImgHome = view.findViewById(R.id.tabImgHome);
        tabImgSecond = view.findViewById(R.id.tabImgSecond);
        tabImgThird = view.findViewById(R.id.tabImgThird);
        tabImgFourth = view.findViewById(R.id.tabImgFourth);
        tabImgMine = view.findViewById(R.id.tabImgMine);

        tabTvHome = view.findViewById(R.id.tabTvHome);
        tabTvSecond = view.findViewById(R.id.tabTvSecond);
        tabTvThird = view.findViewById(R.id.tabTvThird);
        tabTvFourth = view.findViewById(R.id.tabTvFourth);
        tabTvMine = view.findViewById(R.id.tabTvMine);

        tabTvHome.setText("首页");
        tabTvSecond.setText("电视");
        tabTvThird.setText("直播");
        tabTvFourth.setText("广播");
        tabTvMine.setText("我的");

        // Runs before tabSelect sets the initial text colors.
        MainColorUtils.setBottomBarColor(llBottom);

        tabImgHome.setSelected(true);
        // Starts with the home tab highlighted. Because the tab is TAB_HOME, the channel report
        // service is not stopped during construction.
        tabSelect(0);
    }

    private void initListener(View view) {
        ViewUtils.bindClick(view, R.id.tabHomeLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabSecondLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabThirdLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabFourthLayout, clickListener);
        ViewUtils.bindClick(view, R.id.tabMineLayout, clickListener);
    }

    /**
     * 设置不同类型的底栏
     */
    public void setIconForType() {
        // Null or empty stored values fall back to the orange-on-white icon set. This method is
        // not called from the constructor, so callers must invoke it to apply icons.
        if (selectValue == null || TextUtils.isEmpty(selectValue) ||
                defaultValue == null || TextUtils.isEmpty(defaultValue)) {
            tabImgHome.setBackgroundResource(R.drawable.home_orange_white_selector);
            tabImgSecond.setBackgroundResource(R.drawable.tv_orange_white_selector);
            tabImgThird.setBackgroundResource(R.drawable.live_orange_white_selector);
            tabImgFourth.setBackgroundResource(R.drawable.music_orange_white_selector);
            tabImgMine.setBackgroundResource(R.drawable.mine_orange_white_selector);
            return;
        }

        if ("orange".equals(selectValue)) {//选中橙色
            if ("white".equals(defaultValue)) {//默认白色
                tabImgHome.setBackgroundResource(R.drawable.home_orange_white_selector);
                tabImgSecond.setBackgroundResource(R.drawable.tv_orange_white_selector);
                tabImgThird.setBackgroundResource(R.drawable.live_orange_white_selector);
                tabImgFourth.setBackgroundResource(R.drawable.music_orange_white_selector);
                tabImgMine.setBackgroundResource(R.drawable.mine_orange_white_selector);
            } else if ("grey".equals(defaultValue)) {//默认灰色
                tabImgHome.setBackgroundResource(R.drawable.home_orange_grey_selector);
                tabImgSecond.setBackgroundResource(R.drawable.tv_orange_grey_selector);
                tabImgThird.setBackgroundResource(R.drawable.live_orange_grey_selector);
                tabImgFourth.setBackgroundResource(R.drawable.music_orange_grey_selector);
                tabImgMine.setBackgroundResource(R.drawable.mine_orange_grey_selector);
            } else {
                tabImgHome.setBackgroundResource(R.drawable.home_orange_white_selector);
                tabImgSecond.setBackgroundResource(R.drawable.tv_orange_white_selector);
                tabImgThird.setBackgroundResource(R.drawable.live_orange_white_selector);
                tabImgFourth.setBackgroundResource(R.drawable.music_orange_white_selector);
                tabImgMine.setBackgroundResource(R.drawable.mine_orange_white_selector);
            }
        } else if ("blue".equals(selectValue)) {//选中蓝色
            if ("white".equals(defaultValue)) {//默认白色
                tabImgHome.setBackgroundResource(R.drawable.home_blue_white_selector);
                tabImgSecond.setBackgroundResource(R.drawable.tv_blue_white_selector);
                tabImgThird.setBackgroundResource(R.drawable.live_blue_white_selector);
                tabImgFourth.setBackgroundResource(R.drawable.music_blue_white_selector);
                tabImgMine.setBackgroundResource(R.drawable.mine_blue_white_selector);
            } else if ("grey".equals(defaultValue)) {//默认灰色
                tabImgHome.setBackgroundResource(R.drawable.home_blue_grey_selector);
                tabImgSecond.setBackgroundResource(R.drawable.tv_blue_grey_selector);
                tabImgThird.setBackgroundResource(R.drawable.live_blue_grey_selector);
                tabImgFourth.setBackgroundResource(R.drawable.music_blue_grey_selector);
                tabImgMine.setBackgroundResource(R.drawable.mine_blue_grey_selector);
            } else {
                tabImgHome.setBackgroundResource(R.drawable.home_blue_white_selector);
                tabImgSecond.setBackgroundResource(R.drawable.tv_blue_white_selector);
                tabImgThird.setBackgroundResource(R.drawable.live_blue_white_selector);
                tabImgFourth.setBackgroundResource(R.drawable.music_blue_white_selector);
                tabImgMine.setBackgroundResource(R.drawable.mine_blue_white_selector);
            }
        }
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a pager, every click is ignored, including the refresh on a repeated tap.
            if (viewPager != null) {
                currentClickTab = tabIndex.get(v.getId());
                // Only a real tab change moves the pager, stops video playback, updates preTab and
                // calls the callback. The callback receives the new index after preTab has already
                // been updated.
                if (currentClickTab != preTab) {
                    viewPager.setCurrentItem(currentClickTab);
                    tabSelect(currentClickTab);
                    JZVideoPlayer.releaseAllVideos();
                    preTab = currentClickTab;

                    if (callBack != null) {
                        callBack.clickTabView(currentClickTab);
                    }
                } else {
                    // A second tap on the current tab is sent over the default EventBus as a
                    // RefreshEvent with refresh set to 0, for whatever subscribers are registered.
                    RefreshEvent refreshEvent = new RefreshEvent();
                    refreshEvent.refresh = 0;
                    EventBus.getDefault().post(refreshEvent);
                }
            }
        }
    };

    /**
     * Clears all five tabs first, then highlights only the one matching tab. An index outside 0 to
     * 4 leaves every tab unselected in the default color.
     */
    private void tabSelect(int tab) {
        unSelectedAll();
        int colorSelect;

        colorSelect = Color.parseColor(selectColor);
        // Leaving home for any other tab calls stop on the IChannelReport service. Returning to
        // home does not restart it here.
        if (tab != TAB_HOME) {
            //关闭曝光统计
            IChannelReport report = IService.getService(IChannelReport.class);
            report.stop();
        }
        if (tab == TAB_HOME) {
            tabImgHome.setSelected(true);
            tabTvHome.setTextColor(colorSelect);
        } else if (tab == TAB_MASTER) {
            tabImgSecond.setSelected(true);
            tabTvSecond.setTextColor(colorSelect);
        } else if (tab == TAB_LIVE) {
            tabImgThird.setSelected(true);
            tabTvThird.setTextColor(colorSelect);
        } else if (tab == TAB_DISCOVERY) {
            tabImgFourth.setSelected(true);
            tabTvFourth.setTextColor(colorSelect);
        } else if (tab == TAB_ME) {
            tabImgMine.setSelected(true);
            tabTvMine.setTextColor(colorSelect);
        }
    }

    private void unSelectedAll() {
        // On every selection change, including the initial one in the constructor, this resets the
        // video player's process-wide fullscreen and normal orientations to landscape and
        // portrait.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        tabImgHome.setSelected(false);
        tabImgSecond.setSelected(false);
        tabImgThird.setSelected(false);
        tabImgFourth.setSelected(false);
        tabImgMine.setSelected(false);

        // Parsed on each call from defaultColor, which init only ever sets to fixed hex strings,
        // so parseColor gets a valid value.
        int defalutColor = Color.parseColor(this.defaultColor);
        tabTvHome.setTextColor(defalutColor);
        tabTvSecond.setTextColor(defalutColor);
        tabTvThird.setTextColor(defalutColor);
        tabTvFourth.setTextColor(defalutColor);
        tabTvMine.setTextColor(defalutColor);
    }

    public void setCallBack(ClickTabViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the host to react to a tab change. It is called only from the click listener
     * and clickHomeTop, and only when the tab actually changes.
     */
    public interface ClickTabViewCallBack {
        void clickTabView(int position);
    }

    //切换回首页
    public void clickHomeTop() {
        // Sets the shared currentClickTab to home even when nothing else happens. Unlike a
        // repeated tap, being already on home does not post a refresh, and a missing pager makes
        // the call a no-op apart from that assignment.
        currentClickTab = tabIndex.get(R.id.tabHomeLayout);
        if (viewPager != null && currentClickTab != preTab) {
            viewPager.setCurrentItem(currentClickTab);
            tabSelect(currentClickTab);
            JZVideoPlayer.releaseAllVideos();
            preTab = currentClickTab;
            if (callBack != null) {
                callBack.clickTabView(currentClickTab);
            }
        }
    }
}
