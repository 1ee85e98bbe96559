/*
 * Holds one process-wide object that stores shared application state: the context and app name,
 * paths, playback status, font size, tab position, shop links and device details. Call init once
 * before any method that reads context, such as getCacheDir, getPhoneNetworkType or
 * checkDebugConfig. Most members are plain getters and setters, but several getters build their
 * value lazily on first use and keep it. The font-size flag is cleared only through a call counter
 * in setFontSizeChange.
 */
package com.evterio.base;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.ui.presenter.CardFactory;
import com.evterio.base.utils.DP;
import com.evterio.base.utils.FileUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RippleApi {
    private static String TAG = RippleApi.class.getSimpleName();

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static RippleApi instance = null;
    // 播放服务
    private PlayService playService;

    /**
     * Starts as true and stays true until checkDebugConfig replaces it with the result of the file
     * check.
     */
    private boolean DEBUG = true;

    private Context context;
    private String appName;

    private boolean init = false;
    private CardFactory cardFactory;
    private String cacheDir;
    //推荐页面布局模块的集合
    private ArrayList<ChannelItem> movedList;
    //顶部TAB的位置（默认是第一个）
    private int tabPosition = 0;
    //系统相机所在的DCIM路径
    private String SystemDCIM = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera/";

    //评论类型(视频还是小视频)
    private String commentType;

    //当前字体大小
    private int currentFontSize = 17;
    //字体是否有更改
    private boolean fontSizeChange = false;


    public final static float NUM = 4f;
    public final static float NUM_SIZE = 1f;

    //播放的url
    private String playUrl;
    //播放位置
    private int playPosition;

    //播放间隔时间
    private long playIntervalTime = 0;

    //是否在播放
    private boolean isPlaying;


    //播放日期或直播类型
    private String playBackDate = "programDate";
    //回看Id
    private String backId = "";

    // 4G环境播放提示界面
    private boolean playBy4G = false;

    // tab 标题
    private String tabTitle = "";

    private boolean isLive = false;

    //商城链接
    private String shopUrl = "";

    //积分商城链接
    private String integralShopUrl = "";

    //推送消息
    private boolean isPushMsg = false;

    //卡
    private String phoneCardName = "";

    //android_id
    private String phoneAndroidId = "";

    //网络类型
    private String phoneNetworkType = "WIFI";

    //更改字体大小次数
    private int updateCount;

    /**
     * Stored only; nothing in this class reads it beyond its getter.
     */
    private boolean relatedShow = false;

    //热搜记录词
    private List<String> hotSearchList;


    private RippleApi() {
    }

    public String getIntegralShopUrl() {
        return integralShopUrl;
    }

    public void setIntegralShopUrl(String integralShopUrl) {
        this.integralShopUrl = integralShopUrl;
    }

    //得到手机的卡名称
    public String getPhoneCardName() {
        return phoneCardName;
    }

    public void setPhoneCardName(String phoneCardName) {
        this.phoneCardName = phoneCardName;
    }

    public String getPhoneNetworkType() {
        Logger.d("ACCESS_NETWORK_STATE",">>>>>>>>>");
        // Reading this value always asks NetUtils for the current type and overwrites the field,
        // so the "WIFI" default is never returned. This needs the context set by init.
        phoneNetworkType = NetUtils.getNetworkType(context);
        return phoneNetworkType;
    }


    public String getPhoneAndroidId() {
        return phoneAndroidId;
    }

    public void setPhoneAndroidId(String phoneAndroidId) {
        this.phoneAndroidId = phoneAndroidId;
    }

    //是否推送信息
    public boolean isPushMsg() {
        return isPushMsg;
    }

    public void setPushMsg(boolean pushMsg) {
        isPushMsg = pushMsg;
    }


    public boolean isRelatedShow() {
        return relatedShow;
    }

    public void setRelatedShow(boolean relatedShow) {
        this.relatedShow = relatedShow;
    }

    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }

    public static RippleApi getInstance() {
        // Lazy creation: the first caller creates the single instance and later callers receive
        // that same object.
        if (instance == null) {
            instance = new RippleApi();
        }
        return instance;
    }

    /**
     * 由于该类是单例的，因此AIP在使用的时候要首先调用该方法进行初始化
     */
    public void init(Context context, String appName) {
        // Only the first call takes effect. Later calls are ignored, even when they pass a
        // different context or app name.
        if (!init) {
            this.context = context;
            this.appName = appName;
            init = true;
        }
    }

    public PlayService getPlayService() {
        return playService;
    }

    public void setPlayService(PlayService playService) {
        this.playService = playService;
    }

    public boolean isDebug() {
        return DEBUG;
    }

    public Context getContext() {
        return context;
    }

    public String getAppName() {
        return appName;
    }

    /**
     * 获取缓存目录
     */
    public String getCacheDir() {
        // Worked out on first use and then cached. If the external content directory comes back
        // empty, the context's internal cache path is used instead.
        if (cacheDir == null) {
            cacheDir = FileUtils.getExternalContentDirectory(context, appName, "cache");
            if (TextUtils.isEmpty(cacheDir)) {
                cacheDir = context.getCacheDir().getPath();
            }
        }
        return cacheDir;
    }

    /**
     * 获取卡片工厂
     */
    public CardFactory getCardFactory() {
        // The thread check only logs a message. It neither throws nor stops a call made off the
        // main thread.
        checkUIThread();
        if (cardFactory == null) {
            cardFactory = new CardFactory();
        }
        return cardFactory;
    }


    private void checkUIThread() {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            DP.d(TAG, "getServiceManager not in main thread");
        }
    }

    /**
     * 检查Debug配置
     */
    public void checkDebugConfig() {
        String debugConfigDir = FileUtils.getExternalContentDirectory(context, appName, "Ripple");
        // The marker name is appended straight onto the returned directory string. DEBUG becomes
        // true only if that path exists.
        DEBUG = FileUtils.exists(debugConfigDir + "DEBUG_FILE");
        Log.d("checkDebugConfig", "" + DEBUG);
    }

    public void setMovedList(ArrayList<ChannelItem> movedList) {
        this.movedList = movedList;
    }

    public ArrayList<ChannelItem> getMovedList() {
        // Never returns null. The list is created empty on first use, and callers share and change
        // this same instance.
        if (movedList == null) {
            movedList = new ArrayList<>();
        }
        return movedList;
    }


    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    /**
     * 获取系统相机所在的DCIM路径
     */
    public String getSystemDCIM() {
        return SystemDCIM;
    }


    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentType() {
        return commentType;
    }

    public int getCurrentFontSize() {
        return currentFontSize;
    }

    /**
     * Any setter call marks the font size as changed, even when the new size matches the old one.
     */
    public void setCurrentFontSize(int currentFontSize) {
        this.currentFontSize = currentFontSize;
        fontSizeChange = true;
    }

    public boolean isFontSizeChange() {
        return fontSizeChange;
    }

    /**
     * Only every fourth call applies its value. Starting from updateCount 0, calls one to three
     * raise it to 3. The fourth call sees 3, stores the flag and resets the count to 0. That means
     * a flag set by setCurrentFontSize survives three clearing calls.
     */
    public void setFontSizeChange(boolean fontSizeChange) {
        if (updateCount == 3) {
            this.fontSizeChange = fontSizeChange;
            updateCount = 0;
        } else {
            updateCount++;
        }
    }

    public String getPlayBackDate() {
        return playBackDate;
    }

    public void setPlayBackDate(String playBackDate) {
        this.playBackDate = playBackDate;
    }

    public long getPlayIntervalTime() {
        return playIntervalTime;
    }

    public void setPlayIntervalTime(long playIntervalTime) {
        this.playIntervalTime = playIntervalTime;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }


    public boolean isPlayBy4G() {
        return playBy4G;
    }

    public void setPlayBy4G(boolean playBy4G) {
        this.playBy4G = playBy4G;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean live) {
        isLive = live;
    }

    public String getBackId() {
        return backId;
    }

    public void setBackId(String backId) {
        this.backId = backId;
    }

    public void setHotSearchList(List<String> hotSearchList) {
        this.hotSearchList = hotSearchList;
    }

    public List<String> getHotSearchList() {
        return hotSearchList;
    }
}
