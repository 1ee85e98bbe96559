/*
 * Shows one article or live page in a WebView, with an optional video player drawn on a
 * TextureView above it. The page URL travels in the fragment arguments, and its query parameters
 * (classify, thumbnail, title, id or liveId) decide hasVideo, videoType, the preview image, the
 * title and the ids used by every server call. onCreateView reads the arguments, builds the player
 * and views, registers the touch listener, EventBus and the network receiver, and then
 * initLazyView configures and loads the page. Playback runs as a message loop on myHandler:
 * UPDATEMEDIAPLAYER calls initMediaPlayer, prepareAsync leads to onPrepared, and onPrepared starts
 * playback or waits depending on the Wi‑Fi, mobile and consent flags. Page scripts and EventBus
 * events (UpdateMediaInfoEvent, UpdateLiveStateEvent) replace path and move the live state
 * machine; onClick drives comments, favourites, sharing and font size; onDestroyView undoes the
 * registrations made in onCreateView.
 */
package com.evterio.firsteye.ui.fragment.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evterio.collect.OnairCollect;
import com.evterio.firsteye.Consts;
import com.evterio.firsteye.MainActivity;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.entity.BeComment;
import com.evterio.firsteye.entity.Collection;
import com.evterio.firsteye.entity.History;
import com.evterio.firsteye.entity.LiveData;
import com.evterio.firsteye.event.StartAgainEvent;
import com.evterio.firsteye.event.StartBrotherEvent;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.event.UpdateFragmentUIEvent;
import com.evterio.firsteye.event.UpdateLiveStateEvent;
import com.evterio.firsteye.event.UpdateMediaInfoEvent;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.JavaScriptObject;
import com.evterio.firsteye.ui.fragment.first.CommentDetailTabFragment;
import com.evterio.firsteye.ui.fragment.fourth.LoginFragment;
import com.evterio.firsteye.ui.fragment.task.CancelCollDBTask;
import com.evterio.firsteye.ui.fragment.task.CheckIsExitTask;
import com.evterio.firsteye.ui.fragment.task.GetCommentSizeTask;
import com.evterio.firsteye.ui.fragment.task.SaveCollDBTask;
import com.evterio.firsteye.ui.fragment.task.SaveHisDBTask;
import com.evterio.firsteye.ui.fragment.task.SaveLogTask;
import com.evterio.firsteye.ui.view.SharePopupWindow;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.CommentCheckUtils;
import com.evterio.firsteye.utls.KeyboardUtils;

import com.evterio.firsteye.utls.ShareUtil;
import com.evterio.firsteye.utls.UMengMobclickAgent;
import com.evterio.firsteye.utls.UtilsPhone;
import com.evterio.firsteye.utls.UtilsTools;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.github.channguyen.rsv.RangeSliderView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;



import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailTabFragment extends SwipeBackFragment implements View.OnClickListener,TextureView.SurfaceTextureListener
        ,MediaPlayer.OnPreparedListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnInfoListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, View.OnLayoutChangeListener{
    // 定义常量
    private final String TAG = "FirstTabDetailFragment";
    /**
     * Argument keys: newInstance stores the page URL and video source under these, and
     * onCreateView reads them back into currentUrl and path.
     */
    private static String LOADURL = "loadurl";
    private static String VIDEOURL = "videourl";

    /**
     * Video source given to MediaPlayer.setDataSource. updateMediaInfo, the NEW_LIVE_INFO event
     * and mediaState replace it and then post UPDATEMEDIAPLAYER, so the player is rebuilt from the
     * new value instead of being switched while it plays.
     */
    private String path = "";
    /**
     * Last playback position in milliseconds, refreshed every 200 ms by the PROGRESS_CHANGED loop.
     * onPrepared seeks back to it when it is not 0, so a rebuilt player on Wi‑Fi resumes where it
     * stopped; updateMediaInfo sets it to 0 so that a new source starts from the beginning.
     */
    private int currentPosition = 0;
    /**
     * Message codes shared by both handlers. myHandler reads most of them, but mHandler gives
     * HIDE_CONTROLBAR and UPDATEMEDIAPLAYER different meanings (a toast and a page reload), so
     * check which handler a message goes to before you reuse a code.
     */
    private static final int PROGRESS_CHANGED = 0;//更新播放进度
    private static final int HIDE_CONTROLBAR = 1;//隐藏底部工具栏
    private static final int UPDATEMEDIAPLAYER = 2; //更新视频
    private static final int HIDE_PROGRESS = 3;//隐藏加载进度
    private static final int WAITLOAD = 4;   //页面加载完成
    private static final int SHAREWX = 5; //微信
    private static final int SHARECIRCLE = 6; //朋友圈
    private static final int SHARESINA = 7; //新浪微博
    private static final int SHOWLIVESTATE_1 = 8; //直播状态1
    private static final int SHOWLIVESTATE_2 = 9;  //直播状态2
    private static final int SHOWCONTROLBAR = 10;   //显示控制栏

    // UI
    private RelativeLayout mControlLayout;
    private ImageView mPlayState,mMiddleIcon,mThumbnailView;
    private SeekBar mProgress;
    private TextView mCurrentTime,mTotalTime,mLiveState;
    private Button mTitle,mCommentSend,mCancel,mCopy;
    private WebView webView;
    public RelativeLayout fl_container;
    private ImageView mShare,mComment,mSave,mWXIcon,mCircleIcon,mQQ,mSina;
    private ProgressBar mProgressbar;
    private RelativeLayout mVideoLayout,mWebviewLayout,mWebTitleLayout;
    private TextureView textureView;
    private View mRootView,mCommentLayout,mBackground;
    private TextView mCommentSize,mFontSmall,mFontMiddle,mFontBig,mFontLarge;
    private EditText mCommentText;
    private RangeSliderView mSliderView;
    /**
     * Retry budget for onError: each failure schedules a rebuild until mErrorTimes reaches 10, and
     * onPrepared sets the counter back to 0, so only failures in a row use up the budget.
     */
    private final int maxErrorTimes = 10;
    private int mErrorTimes = 0;

    // 视频播放 SurfaceTexture
    private GestureDetector mGestureDetector = null;
    /**
     * Set only in onSurfaceTextureAvailable, and only while the screen is on.
     */
    private SurfaceTexture surfaceTexture;
    private MediaPlayer mediaPlayer;
    private Surface surf = null;

    /**
     * Size of the portrait video box: full display width and 9/16 of it in height, set in
     * onCreateView. changeSurfaceViewSize and onResume use it to lay out the video and the page
     * below it.
     */
    private int surfaceViewWidth;
    private int surfaceViewHeight;
    /**
     * Display size captured once in onCreateView. height also sets the soft-keyboard threshold in
     * onLayoutChange (a third of it) and the page height under the video in portrait.
     */
    private int width;
    private int height;
    private PopupWindow popupWindow;
    public SharePopupWindow mDialog;

    private String accessToken = "YOUR_ACCESS_TOKEN";
    /**
     * "request" when the URL's last path segment is text_detail.html, "live" for live_detail.html
     * or a URL containing the live list page. Any other URL keeps this default of "live", which
     * hides the comment bar and the save button.
     */
    private String videoType = "live";
    /**
     * True only when the classify parameter equals "video". It decides whether a player,
     * orientation sensing and the video box exist at all.
     */
    private boolean hasVideo = false;
    private String currentUrl = "";
    /**
     * Value of the thumbnail parameter. It feeds the preview image, is removed from the share URL
     * in onClick, and is the image downloaded for shares.
     */
    private String thumbnailUrl = "";
    /**
     * Shown comment count. The send action on the keyboard raises it by one at once, and the next
     * server count overwrites it through updateCommentSize.
     */
    private int currentCommentSize = 0;//当前评论数

    public SharedPreferencesHelper helper = null;//sharepreferences存储应用设置信息
    private SharedPreferencesHelper cacheHelper = null;//sharepreferences存储应用设置信息
    private OrientationEventListener mOrientationListener;//监听横竖屏
    /**
     * Written only by networkReceiver. Until a connectivity broadcast arrives, both stay false,
     * and onPrepared then neither starts playback nor shows the play icon.
     */
    private boolean isWifiEnable = false;
    private boolean isMobelEnable = false;
    private String id = "";
    /**
     * Sent with every new-API comment and to the comment list screen. A comment-config response
     * sets it to "yes" when audit_state is "1", and a failed config request sets it back to "yes".
     */
    private String auditState = "yes";//自动审核状态
    /**
     * Whether the comment box accepts input. It gates the reply hint and is passed to the comment
     * list screen.
     */
    private boolean canComment = true;
    /** * Handler负责网络提示与重新加载页面 */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HIDE_CONTROLBAR:
                    UtilsTools.showShortToast(getActivity(), "您的网络较差，请稍后在试。");
                    break;
                case UPDATEMEDIAPLAYER:
                    webView.loadUrl(currentUrl);
                    break;
            }

        }
    };

    /**
     * Static, so it is shared by every instance. onDestroyView posts UPDATEHOMEDATA once when it
     * is set and clears it.
     */
    public static boolean isNeedRefreshHome = false;
    /**
     * Static consent to play over mobile data. The two network dialogs set it, and it lasts across
     * instances for the life of the process, so the user is asked again only after answering
     * "cancel".
     */
    public static boolean isNetworkAllowed = false;

    /**
     * Handler负责窗口更新、进度更新
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Loops every 200 ms while a player exists. onPause, onError, updateMediaInfo and
                // the title button remove it to stop the loop, and onPrepared starts it again.
                case PROGRESS_CHANGED:
                    if(mediaPlayer != null){
                        currentPosition = mediaPlayer.getCurrentPosition();
                        long position = mediaPlayer.getCurrentPosition();
                        long duration = mediaPlayer.getDuration();
                        if (duration> 0) {
                            // Maps time onto the SeekBar range. With max 100, position 30000 ms
                            // and duration 120000 ms, pos = 100 * 30000 / 120000 = 25. The
                            // multiply is done in long to avoid int overflow, and the duration > 0
                            // guard avoids dividing by zero.
                            long pos = mProgress.getMax() * position / duration;
                            mProgress.setProgress((int) pos);
                        }
                        mCurrentTime.setText(UtilsTools.formatDuration(currentPosition));
                        sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
                    }
                    break;

                case HIDE_CONTROLBAR:
                    mMiddleIcon.setVisibility(View.GONE);
                    mControlLayout.setVisibility(View.GONE);
                    mTitle.setVisibility(View.GONE);
                    break;

                case SHOWCONTROLBAR:
                    mMiddleIcon.setVisibility(View.VISIBLE);
                    mControlLayout.setVisibility(View.VISIBLE);
                    mTitle.setVisibility(View.VISIBLE);
                    break;
                // Posted one second after onPageFinished. It calls the page's loadH5Finish script
                // function and then fetches the comment count through the old or new API.
                case WAITLOAD:
                    isFinish = true;
                    Log.e(TAG, "NewsDetailTab load " + System.currentTimeMillis());
                    webView.loadUrl("javascript:loadH5Finish()");
                    routerGetCommentCount();
                    break;
                // Not-started state: shows the preview image and notice and removes the spinner.
                // The ended state below leaves the spinner alone because a replay source may be
                // loading.
                case SHOWLIVESTATE_1:
                    mThumbnailView.setVisibility(View.VISIBLE);
                    mLiveState.setVisibility(View.VISIBLE);
                    mLiveState.setText("直播未开始，敬请期待");
                    mProgressbar.setVisibility(View.GONE);
                    break;
                case SHOWLIVESTATE_2:
                    mThumbnailView.setVisibility(View.VISIBLE);
                    mLiveState.setVisibility(View.VISIBLE);
                    mLiveState.setText("直播已经结束");
                    break;
                // msg.obj holds the JPEG bytes that getImageFromNetByUrl compressed to about 32
                // KB, or null if decoding failed. shareUrl and shareTitle were set by the onClick
                // that started the download.
                case SHAREWX:
                    byte[] datas = (byte[])msg.obj;
                    //分享到微信的逻辑
                    ShareUtil shareUtil = new ShareUtil();
                    shareUtil.shareMediaSetToWX(getContext(), shareUrl, utf8ToString(shareTitle), utf8ToString(shareTitle), false, datas);
                    setDataToServer("repeatLog","微信");
                    break;
                case SHARECIRCLE:
                    byte[] datas1 = (byte[])msg.obj;
                    //分享到微信朋友圈的逻辑
                    ShareUtil shareUtil1 = new ShareUtil();
                    shareUtil1.shareMediaSetToWX(getContext(), shareUrl, utf8ToString(shareTitle), utf8ToString(shareTitle), true, datas1);
                    setDataToServer("repeatLog","朋友圈");
                    break;
                // This target receives the downloaded bytes as they are and decodes them here into
                // a Bitmap for ShareUtil.shareToSina.
                case SHARESINA:
                    byte[] datas2 = (byte[])msg.obj;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(datas2, 0, datas2.length);
                    //分享到新浪微博的逻辑
                    ShareUtil shareUtil2 = new ShareUtil();
                    shareUtil2.shareToSina(getActivity(), shareUrl, utf8ToString(shareTitle), utf8ToString(shareTitle), bitmap);
                    break;
                // msg.obj of 1 is sent by mediaState when an ended live switches to its replay; it
                // keeps the spinner hidden for that rebuild. Every other sender leaves obj null
                // and the spinner appears.
                case UPDATEMEDIAPLAYER:
                    if(msg.obj == null || (int)msg.obj != 1){
                        mProgressbar.setVisibility(View.VISIBLE);
                    }
                    initMediaPlayer();
                    break;
                case HIDE_PROGRESS:
                    mProgressbar.setVisibility(View.GONE);
                    break;
            }
        }

    };

    /**
     * MainActivity passes every touch here. A touch goes to the gesture detector only when it
     * falls on the video surface and not on the control bar, the title or (while shown) the middle
     * play icon, so presses on those controls do not also toggle the bars.
     */
    private MainActivity.fragmentTouchEventListener mTouchListener = new MainActivity.fragmentTouchEventListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            if(mMiddleIcon.getVisibility() == View.VISIBLE){
                if( inRangeOfView(textureView, event) && !inRangeOfView(mControlLayout, event) && !inRangeOfView(mTitle, event) && !inRangeOfView(mMiddleIcon, event)){
                    mGestureDetector.onTouchEvent(event);
                }
            }else{
                if( inRangeOfView(textureView, event) && !inRangeOfView(mControlLayout, event) && !inRangeOfView(mTitle, event)){
                    mGestureDetector.onTouchEvent(event);
                }
            }
        }
    };

    /**
     * 侧滑返回时暂停播放
     */
    SwipeBackLayout.OnSwipeListener swipeListener = new SwipeBackLayout.OnSwipeListener() {
        @Override
        public void onDragStateChange(int state) {

        }

        @Override
        public void onEdgeTouch(int oritentationEdgeFlag) {
            if(hasVideo && mediaPlayer != null){
                myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
                mediaPlayer.pause();
            }
        }

        @Override
        public void onDragScrolled(float scrollPercent) {

        }
    };

    /**
     * This fragment posts StartAgainEvent("refresh") itself when leaving, and those events are
     * skipped here. Any other key reloads the page through mHandler, but only when the network is
     * available.
     */
    @Subscribe
    public void StartAgainEvent(StartAgainEvent event) {
        Log.d("StartAgainEvent","NewsDetailTabFragment点击重试");
        if(UtilsTools.isNetworkAvailable(getActivity()) && !event.key.equals("refresh")){
            mHandler.sendEmptyMessage(UPDATEMEDIAPLAYER);
        }
    }

    /**
     * Opens a page with no video source argument.
     */
    public static NewsDetailTabFragment newInstance(String url) {
        return newInstance(url, null);
    }

    /**
     * Stores both strings in the argument Bundle so that they survive re-creation; onCreateView
     * reads them with the same keys.
     */
    public static NewsDetailTabFragment newInstance(String url, String path) {
        Bundle args = new Bundle();
        args.putString(LOADURL, url);
        args.putString(VIDEOURL, path);
        NewsDetailTabFragment fragment = new NewsDetailTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Orientation sensing runs only while this fragment is the one shown.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (null != mOrientationListener) {
            mOrientationListener.enable();
        }
    }

    /**
     * Hiding the fragment stops sensor events and pauses a playing video. The pending auto-hide is
     * removed so the play icon that stopPlay shows stays visible.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopPlay();
            myHandler.removeMessages(HIDE_CONTROLBAR);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_news_detail, container, false);
        currentUrl = getArguments().getString(LOADURL);
        path = getArguments().getString(VIDEOURL);
        Log.d("NewsDetailTabFragment", currentUrl);
        helper = SharedPreferencesHelper.getInstance(this,"firsteye");
        cacheHelper = SharedPreferencesHelper.getInstance(this, "cache");

        // decodeUrlInfo pulls single query values out of currentUrl. Example: for
        // "...?classify=video&thumbnail=T", result is "video" and hasVideo becomes true.
        String result = UtilsTools.decodeUrlInfo(currentUrl, "classify=");
        thumbnailUrl = UtilsTools.decodeUrlInfo(currentUrl, "thumbnail=");
        if(!"".equals(result) && result.equals("video")){
            hasVideo = true;
        }else{
            hasVideo = false;
        }

        if(hasVideo) {
            initMediaPlayer();
        }
        if(Uri.parse(currentUrl).getLastPathSegment().equals("text_detail.html")){
            videoType = "request";
            UMengMobclickAgent.onPageStart(UMengMobclickAgent.REQUESTPAGE);
        }else if(Uri.parse(currentUrl).getLastPathSegment().equals("live_detail.html") || currentUrl.contains("appLive/liveList/liveList.html")){
            videoType = "live";
            UMengMobclickAgent.onPageStart(UMengMobclickAgent.LIVEPAGE);
        }

        //初始化视图
        initView(view);
        // The title parameter is URL-decoded for the title button. A literal "null" in any letter
        // case gives an empty title, and a decode failure is caught together with the analytics
        // call below it.
        String title = UtilsTools.decodeUrlInfo(currentUrl,"title=");
        try{
            String strUTF8 = URLDecoder.decode(title, "UTF-8");
            if(strUTF8.toLowerCase().equals("null")){
                mTitle.setText("");
            }else{
                mTitle.setText(strUTF8);
            }
            // Reports a detail-view event through OnairCollect, with the decoded title and the
            // description of the top fragment.
            String info = getTopFragment().toString();
            OnairCollect.getBaseMessage(UtilsTools.collToServer(getActivity(),strUTF8, info, "查看详情"));
        }catch (Exception e){
            e.printStackTrace();
        }

        ((MainActivity)getActivity()).registerMyTouchListener(mTouchListener);
        EventBus.getDefault().register(this);
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        surfaceViewWidth = width;
        // 16:9 box height. Example: a 1080 px wide display gives (int)(1080 * 0.5625) = 607.
        surfaceViewHeight = (int) (width * 0.5625);
        networkListener();
        initLazyView();
        getSwipeBackLayout().addSwipeListener(swipeListener);
        // Only article pages load the comment configuration. Live pages get their comment settings
        // from the NEW_LIVE_INFO_DATA event instead.
        if ("request".equals(videoType)) {
            requestCommentConfig();
        }
        // On devices whose model contains "HM NOTE", the view is returned without the swipe-back
        // wrapper, so swipeListener gets no edge events there.
        if(!Build.MODEL.contains("HM NOTE")){
            view = attachToSwipeBack(view);
        }
        return view;
    }

    /**
     * 获取评论配置信息
     */
    private void requestCommentConfig() {
        String url = Consts.GET_COMMENT_CONFIG;
        JSONObject jsonObject = new JSONObject();
        String id;
        if("live".equals(videoType)){
            id = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
        }else{
            id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
        }
        try {
            jsonObject.put("docid", id);
            jsonObject.put("productId", Consts.PRODUCTID);
            jsonObject.put("companyId", Consts.COMPANYID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = jsonObject.toString();
        Log.d(TAG, "参数" + param);
        NetworkService service = new NetworkService();
        // With REQUEST_NETWORK_FAILED_READ_CACHE, a network failure falls back to a cached
        // response, so a stale configuration can be applied offline.
        service.setRequestBodyForJson(0, param, url, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e(TAG, "获取栏目结果 " + "来源于缓存" + response.isFromCache());
                try {
                    JSONObject j = new JSONObject(response.get().toString()).getJSONObject("data");
                    String state = j.getJSONObject("commentConfig").getString("audit_state");
                    auditState = "1".equals(state)?"yes":"no";
                    if(j.has("article")){
                        JSONObject jb = j.getJSONObject("article");
                        Iterator<String> keys = jb.keys();
                        // article 为空时可以评论
                        commentEditTextFocusable(keys == null || !keys.hasNext());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                auditState = "yes";
            }
        });
    }

    /**
     * Keeps canComment, focusability and the hint in step. When focusable is false the box cannot
     * take focus, so the login check in the focus listener never runs.
     */
    private void commentEditTextFocusable(boolean focusable) {
        String tip = getActivity().getResources().getString(R.string.comment_tip);
        if(!focusable){
            tip = getActivity().getResources().getString(R.string.cannot_comment_tip);
        }
        canComment = focusable;
        mCommentText.setFocusable(focusable);
        mCommentText.setHint(tip);
    }

    /**
     * 初始化组件
     */
    private void initView(View view) {
        mRootView = view.findViewById(R.id.fl_container);
        mCommentSend = (Button) view.findViewById(R.id.comment_send);
        mCommentLayout = view.findViewById(R.id.comment_layout);
        mProgressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        mThumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        mSave = (ImageView) view.findViewById(R.id.save_pic);
        mBackground = view.findViewById(R.id.background);
        webView = (WebView) view.findViewById(R.id.main_view);
        fl_container = (RelativeLayout) view.findViewById(R.id.fl_container);
        mComment = (ImageView) view.findViewById(R.id.comment_pic);
        mCommentSize = (TextView) view.findViewById(R.id.total_size);
        mShare = (ImageView) view.findViewById(R.id.share_pic);
        mVideoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        mWebviewLayout = (RelativeLayout) view.findViewById(R.id.webview_layout);
        textureView = (TextureView) view.findViewById(R.id.vv);
        mLiveState = (TextView) view.findViewById(R.id.livestate);
        mCurrentTime = (TextView) view.findViewById(R.id.currenttime);
        mTotalTime = (TextView) view.findViewById(R.id.totaltime);
        mProgress = (SeekBar) view.findViewById(R.id.media_progress);
        mPlayState = (ImageView) view.findViewById(R.id.play_control);
        mControlLayout = (RelativeLayout) view.findViewById(R.id.control);
        mMiddleIcon = (ImageView) view.findViewById(R.id.icon_play);
        mTitle = (Button) view.findViewById(R.id.title);
        mWebTitleLayout = (RelativeLayout) view.findViewById(R.id.title_layout);

        mProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        view.findViewById(R.id.icon_fullscreen).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        mRootView.addOnLayoutChangeListener(this);
        mCommentSend.setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
        mMiddleIcon.setOnClickListener(this);
        mPlayState.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mComment.setOnClickListener(this);
        mSave.setOnClickListener(this);

        // Live pages hide the comment bar and the save button. onLayoutChange follows the same
        // rule when the keyboard closes.
        if(videoType.equals("live")){
            mCommentLayout.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
        }else{
            mCommentLayout.setVisibility(View.VISIBLE);
            mSave.setVisibility(View.VISIBLE);
        }
        mGestureDetector = new GestureDetector(getActivity(), new MyGestureListener());

        mCommentText = (EditText)view.findViewById(R.id.comment_content);

        // Handles the keyboard's Send action or Enter. With trimmed text it hides the keyboard,
        // posts the comment and raises the count by one before the server answers. Blank input is
        // still reported as handled, so the IME does nothing further.
        mCommentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                String searchStr = mCommentText.getText().toString().trim();
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (searchStr != null && !"".equals(searchStr)) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                        routerAddComment();
                        updateCommentSize(++currentCommentSize);
                        handled = true;
                    }else{
                        handled = true;
                    }
                }
                return handled;
            }
        });

        // Focusing the box without a stored user id hides the keyboard, drops focus and opens the
        // login screen. Losing focus with an empty box while replying clears the reply target and
        // restores the normal hint.
        mCommentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance(getContext(), "firsteye");
                String userId = helper.getString(Consts.USERID);
                if (hasFocus && TextUtils.isEmpty(userId)) {
                    KeyboardUtils.hideKeyboard(mCommentText);
                    mCommentText.clearFocus();
                    EventBus.getDefault().post(new StartBrotherEvent(LoginFragment.newInstance()));
                }else if(!hasFocus && TextUtils.isEmpty(mCommentText.getText().toString()) && beComment != null){
                    beComment = null;
                    mCommentText.setHint(getActivity().getResources().getString(R.string.comment_tip));
                }
            }
        });
    }

    /**
     * Finishes the page setup after initView. A video page gets orientation sensing and a preview
     * image loaded with Glide; a page without video lets the web layout fill the screen and shows
     * the web title bar. Then the WebView is configured and loaded.
     */
    protected void initLazyView(){
        if(hasVideo) {
            initOrientationEvent();
            mThumbnailView.setVisibility(View.VISIBLE);

            Glide.with(getContext())
                    .load(thumbnailUrl)
                    .into(mThumbnailView);
        }else{
            ViewGroup.LayoutParams params=textureView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mWebviewLayout.setLayoutParams(params);
            mWebTitleLayout.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
        }
        // Article pages are identified by id=, all others by liveId=. The same id is given to the
        // script bridge so the page can refer to this document.
        if(videoType.equals("request")){
            id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
        }else{
            id = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
        }
        Log.d(TAG, "id :" + id);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        webView.getSettings().setUseWideViewPort(true);//关键点
        webView.getSettings().setLoadWithOverviewMode(true);
        // Exposes JavaScriptObject to page scripts under the name objFirsteye. This only works
        // because JavaScript is enabled a few lines above.
        webView.addJavascriptInterface(new JavaScriptObject(getContext(), id), "objFirsteye");
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(false);
        // The page is fetched from the network on each load and not from the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Applies the stored font choice as a text zoom percent (90, 100, 105 or 110) before the
        // first load.
        webView.getSettings().setTextZoom(getFontSize());
        webView.setWebChromeClient(mClient);
        webView.setWebViewClient(new MyWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.loadUrl(currentUrl);
        // Only article pages are written to history and checked against the favourites.
        if(videoType.equals("request")){
            saveToHistory();
            isSaveInDb();
        }
    }

    private WebChromeClient mClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }
    };

    /**
     * 将WebView中的html代码写入到sdcard上
     *
     * @param result
     */
    private void WriteStringToFile(String result) {
        try {
            String filePath = Environment.getExternalStorageDirectory() + "/onAirLive/result.html";
            FileOutputStream fos = new FileOutputStream(filePath);
            fos.write(("" + result).getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化mediaplay
     */
    private void initMediaPlayer() {
        // Reuses one MediaPlayer: an existing one is reset, a new one is created otherwise, and
        // then it prepares asynchronously. The prepared callback is posted to the player's looper,
        // so listeners attached right after prepareAsync in the same call still receive it.
        // Failures are logged, and no callback follows them.
        try {
            if(path == ""){
                return;
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }else{
                mediaPlayer.reset();
            }
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnErrorListener(this);
            // Hardware volume keys now adjust the music stream that the video plays on.
            getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) { Log.e(TAG, "error: " + e.getMessage(), e);
        }
        // Clearing temp means the first buffering start on a new source only records a time and
        // does not show the slow-network toast.
        temp = 0;
    }

    /**
     * Releasing and setting the field to null makes every mediaPlayer != null check treat the
     * video as absent, and the next initMediaPlayer builds a new player.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            surf = null;
        }
    }

    /**
     * Starts playback, hides the preview and live-state notice, and schedules the controls to hide
     * after 5 s. The caller must make sure mediaPlayer is not null.
     */
    private void startPlay(){
        mediaPlayer.start();
        //隐藏预览大图
        mThumbnailView.setVisibility(View.GONE);
        Log.d(TAG, "开始播放 直播状态隐藏");
        mLiveState.setVisibility(View.GONE);
        mMiddleIcon.setVisibility(View.GONE);
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
    }

    /**
     * Pauses and shows the middle play icon, which stays visible until the user taps it.
     */
    private void stopPlay(){
        mediaPlayer.pause();
        mMiddleIcon.setVisibility(View.VISIBLE);
        mMiddleIcon.setImageResource(R.drawable.videoicon_nomal);
    }
    /**
     * 适应视频的显示
     * @param videoWidth
     * @param videoHeight
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();
        double aspectRatio = (double) videoHeight / videoWidth;
        int newWidth, newHeight;
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            newWidth = (int) (viewHeight / aspectRatio);
            newHeight = viewHeight;
        }

        int xoff = (viewWidth - newWidth) / 2;
        int yoff = (viewHeight - newHeight) / 2;
        Log.v(TAG, "video=" + videoWidth + "x" + videoHeight
                + " view=" + viewWidth + "x" + viewHeight
                + " newView=" + newWidth + "x" + newHeight
                + " off=" + xoff + "," + yoff);
        Matrix txform = new Matrix();
        textureView.getTransform(txform);
        // setScale replaces the matrix that getTransform copied in, so the final transform is only
        // this scale followed by the centring offset.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);
    }

    /**
     * Switches between the full-screen video and the video box over the page. Either way,
     * changeActivityOrientation then flips the requested orientation from its current value, so
     * callers pass true only when the activity is in portrait and false when it is in landscape.
     */
    public void changeSurfaceViewSize (boolean isFullScreen){
        ViewGroup.LayoutParams params=textureView.getLayoutParams();
        if(isFullScreen){
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(params);
            mWebviewLayout.setVisibility(View.GONE);
        }else{
            params.height = surfaceViewHeight;
            params.width = surfaceViewWidth;
            mVideoLayout.setLayoutParams(params);
            // In portrait the page fills what the video box leaves: it is placed below
            // video_layout with a height of display height minus box height.
            RelativeLayout.LayoutParams mParam1=new RelativeLayout.LayoutParams(surfaceViewWidth,height-surfaceViewHeight);
            mParam1.addRule(RelativeLayout.BELOW, R.id.video_layout);
            mWebviewLayout.setLayoutParams(mParam1);
            mWebviewLayout.setVisibility(View.VISIBLE);
        }
        changeActivityOrientation();
        // If the play icon is showing, the controls are hidden 400 ms after the switch. Otherwise
        // they appear at 400 ms and hide again at 2400 ms, so the user briefly sees them in the
        // new layout.
        if(mMiddleIcon.getVisibility() == View.VISIBLE){
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 400);
        }else{
            myHandler.sendEmptyMessageDelayed(SHOWCONTROLBAR, 400);
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 2400);
        }
    }

    /**
     * Landscape becomes portrait and drops the full-screen window flag; portrait becomes landscape
     * and sets the flag. Any other requested orientation is left as it is.
     */
    private void changeActivityOrientation() {
        if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Cleared by the full-screen button so the sensor cannot undo a manual switch at once. It is
     * set again once the device's physical orientation matches the requested one.
     */
    private boolean enableOrientation = true;
    /**
     * 初始化 方向传感器
     */
    private void initOrientationEvent() {
        // Turns sensor angles into full-screen changes for the video. Only angles near the four
        // upright positions count; anything in between is ignored, so the layout does not flicker
        // while the phone is turning.
        mOrientationListener = new OrientationEventListener(getContext(),
                SensorManager.SENSOR_DELAY_NORMAL) {
            @SuppressLint("WrongConstant")
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    // 手机平放时，检测不到有效的角度
                    return;
                }
                // 归一为 0（竖屏）或 90（横屏）
                if (((orientation > 350) || (orientation < 10))) {
                    orientation = 0;
                } else if (((orientation > 80) && (orientation < 100))) {
                    orientation = 90;
                }else if (((orientation > 170) && (orientation < 190))) {
                    orientation = 0;
                }else if (((orientation > 260) && (orientation < 280))) {
                    orientation = 90;
                }else{
                    return;
                }

                // -1 when the fragment is detached, so neither branch below matches.
                int screenOrientation = -1;

                if(getActivity() != null){
                    screenOrientation = getActivity().getRequestedOrientation();
                }

                if (orientation == 0 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    enableOrientation = true;
                } else if (orientation == 90 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    enableOrientation = true;
                }

                // Example: the sensor reports 90 while portrait is requested and switching is
                // enabled, so changeSurfaceViewSize(true) enters full screen; 0 while landscape is
                // requested returns to the box.
                if(enableOrientation){
                    if (orientation == 0 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        changeSurfaceViewSize(false);
                    } else if (orientation == 90 && screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        changeSurfaceViewSize(true);
                    }
                }
            }
        };
        // Devices without a usable orientation sensor leave the listener off; onSupportVisible can
        // still enable it later.
        if (mOrientationListener.canDetectOrientation()) {
            Log.v(TAG, "Can detect orientation");
            mOrientationListener.enable();
        } else {
            Log.v(TAG, "Cannot detect orientation");
            mOrientationListener.disable();
        }
    }


    /**
     * 注册网络变化广播接收者
     */
    private void networkListener()
    {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, filter);
    }

    /**
     * 监听网络变化
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
            {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
                // Only acts when some network is connected. Losing the connection changes neither
                // flag nor playback.
                if (activeInfo != null && activeInfo.isConnected())
                {
                    Log.e(TAG, "-------------------网络连接改变------------------" + "mobile:" + (mobNetInfo != null && mobNetInfo.isConnected()) + "wifi:" + wifiNetInfo.isConnected());
                    isWifiEnable = wifiNetInfo.isConnected();
                    isMobelEnable = mobNetInfo != null && mobNetInfo.isConnected();
                    // Moving to mobile data without consent pauses a playing video and asks. If
                    // nothing is playing on a video page, it asks with the dialog that checks for
                    // a player first. Wi‑Fi needs no prompt.
                    if(isMobelEnable){
                        if(mediaPlayer != null && mediaPlayer.isPlaying() && !isNetworkAllowed){
                            stopPlay();
                            ShowStateDialog();
                        }else {
                            if (!isNetworkAllowed && hasVideo) {
                                ShowNetStateDialog();
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * 提示用户是否使用移动网络继续播放
     */
    private void ShowStateDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("无可用WIFI,使用移动网络继续播放?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = true;
                startPlay();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = false;
            }
        });
        builder.show();
    }

    /**
     * 提示用户是否使用移动网络继续播放
     */
    private void ShowNetStateDialog(){
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");
        builder.setMessage("无可用WIFI,使用移动网络继续播放?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(mMiddleIcon != null && mThumbnailView!= null && mediaPlayer != null){
                    startPlay();
                }
                isNetworkAllowed = true;
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = false;
            }
        });
        builder.show();
    }

    /**
     * Time in milliseconds of the last buffering start that counted in onInfo; 0 means none yet.
     * initMediaPlayer, onCompletion and user seeks set it back to 0.
     */
    private long temp = 0;
    /**
     * 手势探测器
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // 处理单击手势
            if(mediaPlayer == null || preLiveState == 3){
                return super.onSingleTapConfirmed(e);
            }
            if(mThumbnailView.getVisibility() == View.VISIBLE){
                mThumbnailView.setVisibility(View.GONE);
            }
            if(mControlLayout.getVisibility() == View.VISIBLE){
                myHandler.removeMessages(HIDE_CONTROLBAR);
                myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
            }else{
                mControlLayout.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
                mMiddleIcon.setVisibility(View.VISIBLE);
                // When the bar opens while the video plays, the icon shows pause and the bar hides
                // again after 5 s. While paused, the play icon stays up with no timer.
                if(mediaPlayer.isPlaying()){
                    mMiddleIcon.setImageResource(R.drawable.icon_play_pause);
                    myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
                }else{
                    mMiddleIcon.setImageResource(R.drawable.videoicon_nomal);
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * 播放进度条
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            if (fromUser && (videoType.equals("request") || preLiveState == 2)) {
                // 直播状态滑动则不进行跳转
                temp = 0;
                mediaPlayer.seekTo((mediaPlayer.getDuration() * progress) / seekbar.getMax());
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The auto-hide is cancelled while the thumb is held and scheduled again 5 s after
            // release.
            myHandler.removeMessages(HIDE_CONTROLBAR);
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
        }
    };

    /**
     * 判断按下位置是否在视频画面中
     *
     * @param ev
     * @return
     */
    private boolean inRangeOfView(View view, android.view.MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x
                || ev.getX() > (x + view.getWidth())
                || ev.getY() < y
                || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Attaches the new surface to an existing player. If the screen is on and path is still empty,
     * it toggles a rebuild: a pending UPDATEMEDIAPLAYER is cancelled, otherwise one is posted.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable");
        // Make sure we can get the power manager
        PowerManager pm = (PowerManager) _mActivity.getSystemService(Context.POWER_SERVICE);
        if (mediaPlayer != null){
            mediaPlayer.setSurface(new Surface(surface));
        }

        boolean isScreenOn = pm.isScreenOn();
        if(isScreenOn){
            surfaceTexture = surface;
            if(TextUtils.isEmpty(path)){
                if(myHandler.hasMessages(UPDATEMEDIAPLAYER)){
                    myHandler.removeMessages(UPDATEMEDIAPLAYER);
                }else{
                    myHandler.sendEmptyMessage(UPDATEMEDIAPLAYER);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
    }

    /**
     * Releasing the player here means playback always ends with the surface. Returning true lets
     * the TextureView release the SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseMediaPlayer();
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Runs on every successful prepare: it clears the error count, fits the picture, and shows the
     * time labels and progress loop only when the duration is over 1000 ms. A video with no size
     * reported is fitted using the box size.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mErrorTimes = 0;
        if (mediaPlayer.getVideoWidth() > 0 && mediaPlayer.getVideoHeight() > 0) {
            adjustAspectRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        } else {
            adjustAspectRatio(surfaceViewWidth, surfaceViewHeight);
        }

        if(mediaPlayer.getDuration() > 1000){
            mTotalTime.setText(UtilsTools.formatDuration(mediaPlayer.getDuration()));
            myHandler.sendEmptyMessage(PROGRESS_CHANGED);
            mCurrentTime.setVisibility(View.VISIBLE);
            mTotalTime.setVisibility(View.VISIBLE);
        }else{
            mCurrentTime.setVisibility(View.GONE);
            mTotalTime.setVisibility(View.GONE);
        }

        // Not-started live: the controls stay hidden and only the title is shown, whatever the
        // network state.
        if(preLiveState == 3){
            mMiddleIcon.setVisibility(View.GONE);
            mControlLayout.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
            mProgressbar.setVisibility(View.GONE);
        }else{
            // Wi‑Fi plays at once and resumes from currentPosition; mobile data plays only with
            // stored consent and otherwise shows the play icon. With neither flag set, nothing
            // starts.
            if(isWifiEnable){
                //隐藏预览大图
                Log.d(TAG, "wifi开始播放 直播状态隐藏");
                mThumbnailView.setVisibility(View.GONE);
                mMiddleIcon.setVisibility(View.GONE);
                myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
                if(currentPosition != 0){
                    mediaPlayer.seekTo(currentPosition);
                }
                mediaPlayer.start();
            }else if(isMobelEnable){
                if(isNetworkAllowed){
                    startPlay();
                }else{
                    mMiddleIcon.setVisibility(View.VISIBLE);
                }
            }
            mLiveState.setVisibility(View.GONE);
            mProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Playback finishing rewinds to the start and pauses, so the next tap replays from 0.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        temp = 0;
        mediaPlayer.seekTo(0);
        mediaPlayer.pause();
    }

    /**
     * Shows the slow-network toast and a spinner (removed after 10 s) only when buffering starts
     * more than 10 s after the last counted start and a start was counted before. Example: temp 0
     * just records 10 s; a start at 25 s is 15 s later, so the toast shows and temp becomes 25 s;
     * a start at 30 s is only 5 s later and is ignored.
     */
    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        long time = System.currentTimeMillis();
        if(what == MediaPlayer.MEDIA_INFO_BUFFERING_START){
            if(Math.abs(time - temp) > 10000){
                if(temp != 0){
                    mProgressbar.setVisibility(View.VISIBLE);
                    if(myHandler.hasMessages(HIDE_PROGRESS)){
                        myHandler.removeMessages(HIDE_PROGRESS);
                    }
                    myHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 10000);
                    Toast.makeText(getActivity(),
                            "您的网络较差，请耐心等待...", Toast.LENGTH_LONG).show();
                }
                temp = time;
            }
        }else if(what == MediaPlayer.MEDIA_INFO_BUFFERING_END){
            mProgressbar.setVisibility(View.GONE);
        }
        // Returning false leaves other info handling to MediaPlayer.
        return false;
    }

    /**
     * The secondary (buffered) bar only ever grows; smaller percentages are ignored.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (percent > mProgress.getSecondaryProgress()) {
            mProgress.setSecondaryProgress(percent);
        }
    }

    /**
     * Resets the player and schedules one rebuild 500 ms later unless one is already pending, up
     * to 10 retries in a row. After that, only a log line is written and the video stays stopped.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        mediaPlayer.reset();
        if(mErrorTimes < maxErrorTimes){
            mErrorTimes++;
            myHandler.removeMessages(PROGRESS_CHANGED);
            if(!myHandler.hasMessages(UPDATEMEDIAPLAYER)) {
                myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
            }
        }else{
            Log.e(TAG, "发生不可修复错误");
        }
        return false;
    }

    /**
     * Detects the soft keyboard from the root's bottom edge. Example: with a 1920 px display the
     * threshold is 640 px; bottom going from 1800 to 1000 means the keyboard opened, so only the
     * send button stays; going back up reverses it.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > height / 3) {
            mCommentSend.setVisibility(View.VISIBLE);
            mCommentLayout.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
            mShare.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > height / 3) {
            mCommentSend.setVisibility(View.GONE);
            // Live pages get back only the share button, matching the controls initView hid for
            // them.
            if(videoType.equals("live")){
                mShare.setVisibility(View.VISIBLE);
            }else{
                mCommentLayout.setVisibility(View.VISIBLE);
                mSave.setVisibility(View.VISIBLE);
                mShare.setVisibility(View.VISIBLE);
            }
            // Clears any width limits on the comment box once the keyboard closes.
            mCommentText.setMinWidth(0);
            mCommentText.setMaxWidth(Integer.MAX_VALUE);
        }
    }

    /**
     * Going to the background pauses the video and stops the progress loop; onPrepared or a new
     * prepare starts the loop again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mediaPlayer != null){
            stopPlay();
        }
        myHandler.removeMessages(PROGRESS_CHANGED);
    }

    /**
     * Restores the layout for the current orientation on return: landscape gives the full-screen
     * video, portrait gives the box with the page below and the preview image again.
     */
    @Override
    public void onResume(){
        super.onResume();
        if(hasVideo && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            ViewGroup.LayoutParams params=textureView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(params);
            mWebviewLayout.setVisibility(View.GONE);
        }else if(hasVideo && getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            RelativeLayout.LayoutParams mParam=new RelativeLayout.LayoutParams(surfaceViewWidth,surfaceViewHeight);
            mVideoLayout.setLayoutParams(mParam);
            RelativeLayout.LayoutParams mParam1=new RelativeLayout.LayoutParams(surfaceViewWidth,height-surfaceViewHeight);
            mParam1.addRule(RelativeLayout.BELOW, R.id.video_layout);
            mWebviewLayout.setLayoutParams(mParam1);
            mThumbnailView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 是否处理返回键 true为处理 false为不处理
     *
     * @return
     */
    @Override
    public boolean onBackPressedSupport() {
        EventBus.getDefault().post(new StartAgainEvent("refresh"));
        if (ImageShowerUtil.isVisvible()) {
            ImageShowerUtil.hide();
            return true;
        }
        if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            changeSurfaceViewSize (false);
            return true;
        }else if (webView != null) {
            webView.goBack();
            return false;
        }
        return super.onBackPressedSupport();
    }

    /**
     * Favourite state for this page; it chooses between cancel and save in onClick.
     */
    private boolean isSave = false;
    // 更新收藏状态与评论数
    @Subscribe
    public void updateUIevent(UpdateFragmentUIEvent event) {
        if (event.status.equals("true")) {
            isSave = true;
            mSave.setImageResource(R.drawable.icon_collection_s);
        } else if (event.status.equals("false")) {
            isSave = false;
            mSave.setImageResource(R.drawable.icon_save);
        }else if(event.status.equals("update")){
            routerGetCommentCount();
        }
    }

    /**
     * Live state: -1 unknown, 1 live, 2 ended, 3 not started, matching the mapping in the
     * NEW_LIVE_INFO_DATA branch. mediaState accepts only certain changes from it.
     */
    private int preLiveState = -1;//直播状态标示
    /**
     * Set by new-style live events; from then on comments and counts use the new API even on live
     * pages.
     */
    private boolean isNewH5 = false;
    /**
     * Index of the selected stream in the lives array, taken from liveIndex. Empty means the first
     * stream.
     */
    private String strPosition = "";
    /**被回复的评论*/
    private BeComment beComment = null;
    /**
     * Runs on the main thread because every branch touches views or the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLiveStateEvent(UpdateLiveStateEvent event){
        Log.e(TAG, "update live action " + event.action + "\n data" + event.json);
        int action = event.action;
        if (action == UpdateLiveStateEvent.OLD_LIVE_INFO) {
            //老直播状态
            try {
                JSONObject j = new JSONObject(event.json);
                int liveState = j.getInt("liveState");
                // Acts only on a changed state. The first event stores its state before calling
                // mediaState, so a first state of 1 does nothing, since mediaState starts a live
                // only from 3, while a first state of 3 shows the not-started notice.
                if(liveState != preLiveState){
                    if(preLiveState == -1){
                        preLiveState = liveState;
                    }
                    mediaState(liveState, j.getString("videoUrl"), j.getString("liveReviewUrl"));
                }
            } catch (JSONException e) {
            }

        } else if (action == UpdateLiveStateEvent.NEW_LIVE_INFO){
            //切换视频流
            try {
                JSONObject j = new JSONObject(event.json);
                // Switches to another stream: path is replaced and the player is rebuilt 500 ms
                // later. An empty liveUrl keeps the current source.
                String videoPath = j.getString("liveUrl");
                strPosition = j.getString("liveIndex");
                isNewH5 = true;
                //切换视频源
                if (!TextUtils.isEmpty(videoPath)) {
                    path = videoPath;
                    myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (action == UpdateLiveStateEvent.NEW_LIVE_INFO_DATA) {
            //新直播状态
            try {
                JSONObject j = new JSONObject(event.json);
                String liveState = j.getString("liveState");
                ArrayList<LiveData> datas = parserLiveDatas(j.getJSONArray("lives"));
                // Picks the selected stream. An index past the end is caught by the
                // IndexOutOfBoundsException handler, and the state and comment settings of that
                // event are then skipped.
                LiveData currentData = datas.get(TextUtils.isEmpty(strPosition) ? 0 : Integer.valueOf(strPosition));
                if("end".equals(liveState)){
                    mediaState(2, "", currentData.getBackUrl());
                }else if("live".equals(liveState)){
                    mediaState(1, currentData.getStream(), "");
                }else if("not".equals(liveState)){
                    mediaState(3, "", "");
                }
                // The comment settings come with the same event: the audit state, and whether the
                // menu list contains "comment", which decides if the box can take focus.
                auditState = j.getJSONObject("commentConfig").getString("state");
                JSONArray ja = j.getJSONArray("menu");
                mCommentText.setFocusable(optMenu(ja).contains("comment"));
                isNewH5 = true;
            } catch (JSONException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }else if(action == UpdateLiveStateEvent.BE_COMMENT_INFO){
            //收到回复评论通知
            try {
                // A reply request from the page. The hint changes to address the reply only when
                // commenting is allowed, but the reply target is stored either way.
                JSONObject j = new JSONObject(event.json);
                beComment = new BeComment();
                beComment.setPid(j.getString("pid"));
                beComment.setBeCommentedId(j.getString("beCommentedId"));
                beComment.setBeCommentedName(j.getString("beCommentedName"));
                if(canComment){
                    mCommentText.setHint("回复" + beComment.getBeCommentedName());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //解析多个直播流
    private ArrayList<LiveData> parserLiveDatas(JSONArray lives) {
        ArrayList<LiveData> lds = new ArrayList<>();
        if(lives == null || lives.length() == 0){
            return lds;
        }
        for (int i=0; i<lives.length(); i++){
            try {
                JSONObject jb = lives.getJSONObject(i);
                LiveData ld = new LiveData();
                ld.setName(jb.getString("name"));
                ld.setBack(jb.getString("isBack"));
                ld.setThumbnail(jb.getString("thumbnail"));
                ld.setStream(jb.getString("stream"));
                ld.setUuid(jb.getString("uuid"));
                ld.setBackUrl(jb.getString("backUrl"));
                ld.setType(jb.getString("type"));
                lds.add(ld);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return lds;
    }

    //直播/录播处理
    private void mediaState(int liveState, String livePath, String reviewPath) {
        //直播状态判断
        if(liveState == 3){
            //直播 --》 未开始
            preLiveState = liveState;
            // The player is paused and stopped but kept; a later rebuild resets it.
            if(mediaPlayer != null){
                mediaPlayer.pause();
                mediaPlayer.stop();
            }
            myHandler.sendEmptyMessage(SHOWLIVESTATE_1);
            myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
        } else if(liveState == 2){
            //直播 --》 结束
            if(preLiveState == 1){
                myHandler.sendEmptyMessage(SHOWLIVESTATE_2);
                myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
                if(!TextUtils.isEmpty(reviewPath)){
                    path = reviewPath;
                    // The replay rebuild waits 1 s and carries obj 1 so the spinner stays hidden
                    // behind the ended notice.
                    Message msg = new Message();
                    msg.what = UPDATEMEDIAPLAYER;
                    msg.obj = 1;
                    myHandler.sendMessageDelayed(msg, 1000);
                    preLiveState = liveState;
                }
            }
        }else if(liveState == 1){
            if(preLiveState == 3){
                //直播 --》 开始
                releaseMediaPlayer();
                if(!TextUtils.isEmpty(livePath)){
                    path = livePath;
                    myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
                    preLiveState = liveState;
                }
            }
        }
    }

    //解析菜单
    private ArrayList<String> optMenu(JSONArray ja) {
        ArrayList<String> strArray = new ArrayList<>();
        for (int i=0; i<ja.length(); i++){
            try {
                strArray.add((String) ja.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return strArray;

    }
    /**
     * Takes a new source from the page. "undefined" is ignored; a first source or a changed one
     * replaces path and rebuilds after 500 ms (any pending rebuild is dropped first); the same
     * source again is only logged. The position and progress loop are reset before any of this.
     */
    @Subscribe
    public void updateMediaInfo(UpdateMediaInfoEvent event){
        Log.e(TAG, "updateMediaInfo " + event.url);
        if(event.url.equals("undefined")){
            return;
        }
        currentPosition = 0;
        myHandler.removeMessages(PROGRESS_CHANGED);
        if(TextUtils.isEmpty(path)){
            path = event.url;
            if(myHandler.hasMessages(UPDATEMEDIAPLAYER)){
                myHandler.removeMessages(UPDATEMEDIAPLAYER);
            }
            if(!"".equals(event.url)){
                myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
            }
        }else if(!path.equals(event.url)){
            if(myHandler.hasMessages(UPDATEMEDIAPLAYER)){
                myHandler.removeMessages(UPDATEMEDIAPLAYER);
            }
            if(!"".equals(event.url)){
                path = event.url;
                myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
            }else{
                // A changed but empty source keeps the old path and only shows an error toast.
                Toast.makeText(getContext(), "视频地址不正确", Toast.LENGTH_SHORT).show();
            }
        }else{
            Log.e(TAG, "updateMediaInfo second" + event.url);
        }
    }

    /**
     * Tears down in the reverse order of setup: receiver, touch listener, pending rebuild, player,
     * EventBus, then the WebView. The page's closeSendLiveRoom function is called before destroy,
     * and the analytics page-end call matches the page-start call in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(isNeedRefreshHome){
            isNeedRefreshHome = false;
            EventBus.getDefault().post(new UpdateFragmentUIEvent("UPDATEHOMEDATA"));
        }
        getActivity().unregisterReceiver(networkReceiver);
        ((MainActivity)getActivity()).unRegisterMyTouchListener(mTouchListener);

        myHandler.removeMessages(UPDATEMEDIAPLAYER);

        releaseMediaPlayer();
        EventBus.getDefault().unregister(this);

        webView.clearCache(true);
        webView.onPause();
        webView.loadUrl("javascript:closeSendLiveRoom()"); // 关闭发送直播定时器
        mWebviewLayout.removeView(webView);
        webView.destroy();

        if(videoType.equals("live")){
            UMengMobclickAgent.onPageEnd(UMengMobclickAgent.LIVEPAGE);
        }else{
            UMengMobclickAgent.onPageEnd(UMengMobclickAgent.REQUESTPAGE);
        }

    }

    /**
     * 存储到历史记录
     */
    private void saveToHistory(){
        History history = new History();
        history.setNewsid("" + System.currentTimeMillis());
        history.setUrl(currentUrl);
        history.setImgUrl(thumbnailUrl);
        String title = UtilsTools.decodeUrlInfo(currentUrl,"title=");
        if(!title.equals("") && !title.equals("null")) {
            history.setNewsTitle(utf8ToString(title));
            history.setNewsTime(UtilsTools.getCurrTime());
            SaveHisDBTask task = new SaveHisDBTask(this, history);
            task.execute();
        }
    }

    /**
     * 存储到我的收藏
     */
    private void saveToLover(){
        Collection collection = new Collection();
        collection.setCollid("" + System.currentTimeMillis());
        collection.setUrl(currentUrl);
        collection.setImgUrl(thumbnailUrl);
        String title = UtilsTools.decodeUrlInfo(currentUrl,"title=");
        collection.setCollTitle(utf8ToString(title));
        collection.setCollTime(UtilsTools.getCurrTime());
        SaveCollDBTask task = new SaveCollDBTask(this, collection);
        task.execute();
    }

    /**
     * 查询是否存在数据库里
     */
    private void isSaveInDb(){
        Collection collection = new Collection();
        collection.setCollid("" + System.currentTimeMillis());
        collection.setUrl(currentUrl);
        String title = UtilsTools.decodeUrlInfo(currentUrl,"title=");
        collection.setCollTitle(utf8ToString(title));
        collection.setCollTime(UtilsTools.getCurrTime());
        CheckIsExitTask task = new CheckIsExitTask(this, collection);
        task.execute();
    }

    /**
     * 将数据传递到运营服务器
     * @param type 请求类型
     * @param overaddress 分享渠道
     */
    public void setDataToServer(String type, String overaddress){
        String userid;
        if(CheckUtil.checkNotNull(helper.getString("firsteye"))){
            userid = helper.getString("firsteye");
        }else{
            userid = UtilsPhone.getInstance(getActivity()).getIMEI();
        }
        String URL = Consts.LOGUR + Consts.COMPANYID + "/app/" + userid + "/LogService/v1/userLog/saveLog/";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accessToken", "123456");
            jsonObject.put("timeStamp",System.currentTimeMillis());
            jsonObject.put("type",type);
            if(type.equals("repeatLog")){
                jsonObject.put("repeatDest",overaddress);
            }
            jsonObject.put("productId", Consts.PRODUCTID);
            JSONObject j = new JSONObject();
            j.put("collectionTime", new Date());
            if(CheckUtil.checkNotNull(helper.getString(Consts.USERNAME))){
                j.put("loginName",helper.getString(Consts.USERNAME));
            }
            if(CheckUtil.checkNotNull(helper.getString(Consts.NICKNAME))){
                j.put("userName",helper.getString(Consts.NICKNAME));
            }
            if(CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
                j.put("userId",helper.getString(Consts.USERID));
            }
            j.put("terminalType","android");
            j.put("title", UtilsTools.decodeUrlInfo(currentUrl, "title="));
            j.put("url", currentUrl);
            jsonObject.put("createTime",new Date());
            jsonObject.put("logInfo",j);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("jsonObject",jsonObject.toString());
        SaveLogTask topTask = new SaveLogTask(getContext(), Consts.POST, URL, jsonObject);
        Thread t = new Thread(topTask);
        t.start();
    }

    /**
     * 添加评论路由
     */
    private void routerAddComment(){
        if("live".equals(videoType) && !isNewH5){
            //老直播评论
            addCommentTask();
        }else{
            //新 直播点播评论
            prepareAddComment();
        }
    }

    /**
     * 获取评论数路由
     */
    private void routerGetCommentCount(){
        if("live".equals(videoType) && !isNewH5){
            //老直播评论
            getCommentSizeTask();
        }else{
            //新 直播点播评论
            getCommentSizeTaskNew();
        }
    }

    /**
     * Posts a comment to the old service. The module and system ids below must match the pairs in
     * getCommentSizeTask or the count will not include the posted comments. Success clears the box
     * and reloads the page; failure also clears the box.
     */
    private void addCommentTask() {
        String modelId;
        String modelName;
        String systemId;
        String id;
        // Live pages use the live module pair and liveId=; other pages use the non-live pair and
        // id=.
        if(videoType.equals("live")){
            modelId = "5832959e0cf28c50dcecca71";
            modelName = "直播-互动评论";
            systemId = "5832951b0cf28c50dcecca6f";
            id = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
        }else{
            modelId = "58329b7b0cf28c50dcecca78";
            modelName = "点播-普通评论";
            systemId = "58329b580cf28c50dcecca77";
            id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
        }
        JSONObject map = new JSONObject();
        try {
            map.put("accessToken",accessToken);
            map.put("timeStamp","" + System.currentTimeMillis());
            map.put("userId",UtilsTools.getUserId(getContext()));
            map.put("systemId",systemId);
            map.put("moduleName",modelName);
            map.put("companyId", Consts.COMPANYID);
            map.put("appCode",Consts.PRODUCTID);
            map.put("moduleId",modelId);
            map.put("commentContent",mCommentText.getText().toString());
            map.put("entityId",id);
            map.put("entityTitle",mTitle.getText().toString());
            map.put("nickName",UtilsTools.getNickName(getContext()));
            map.put("headUrl",UtilsTools.getUserHeadUrl(getContext()));
            String URL = Consts.COMMENTAPIURLOLD + "comment/addComment/";
            Log.d(TAG,""+ map.toString());
            NetworkService service = new NetworkService();
            service.setRequestBodyForJson(0, map.toString(), URL, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    mCommentText.setText("");
                    Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
                    webView.reload();
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    mCommentText.setText("");
                    Toast.makeText(getActivity(), "评论失败", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布评论
     */
    private void prepareAddComment() {
        CommentCheckUtils.checkUserBanned(getContext(), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                String result = response.get().toString();
                Log.e(TAG, "sss" + result);
                try {
                    JSONObject j = new JSONObject(result);
                    JSONArray json = new JSONArray(j.getString("data"));
                    if(json.length() > 0){
                        //用户被禁言
                        CommentCheckUtils.addCommentTask(getContext(), currentUrl, videoType,
                                auditState, beComment, mTitle.getText().toString(),
                                mCommentText.getText().toString(), true);
                    }else{
                        CommentCheckUtils.addCommentTask(getContext(), currentUrl, videoType,
                                auditState, beComment, mTitle.getText().toString(),
                                mCommentText.getText().toString(), false);
                    }
                } catch (Exception e) {
                    CommentCheckUtils.addCommentTask(getContext(), currentUrl, videoType,
                            auditState, beComment, mTitle.getText().toString(),
                            mCommentText.getText().toString(), false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                CommentCheckUtils.addCommentTask(getContext(), currentUrl, videoType,
                        auditState, beComment, mTitle.getText().toString(),
                        mCommentText.getText().toString(), false);
            }
        });
    }

    /**
     * Any tab event clears the box. REFRESHVIEW also drops the reply target, and reloads live
     * pages only when auditState is "yes".
     */
    @Subscribe
    public void onTabSelectedEvent(TabSelectedEvent event) {
        mCommentText.setText("");//清空输入内容
        if(event.position == CommentDetailTabFragment.REFRESHVIEW){
            beComment = null;//去除reply
            mCommentText.setHint(getActivity().getResources().getString(R.string.comment_tip));
            if("yes".equals(auditState)){
                if("live".equals(videoType)){
                    webView.reload();
                }
            }
        }
    }

    /**
     * 获取评论数
     */
    private void getCommentSizeTask() {
        String modelId;
        String systemId;
        if(videoType.equals("live")){
            modelId = "5832959e0cf28c50dcecca71";
            systemId = "5832951b0cf28c50dcecca6f";
        }else{
            modelId = "58329b7b0cf28c50dcecca78";
            systemId = "58329b580cf28c50dcecca77";
        }
        String id =  UtilsTools.decodeUrlInfo(currentUrl, "id=");
        JSONObject map = new JSONObject();
        try {
            map.put("accessToken",accessToken);
            map.put("timeStamp","" + System.currentTimeMillis());
            map.put("systemId",systemId);
            map.put("moduleId",modelId);
            map.put("entityId",id);
            map.put("userId",UtilsTools.getUserId(getContext()));
            map.put("companyId", Consts.COMPANYID);
            map.put("appCode",Consts.PRODUCTID);
            map.put("currentPage",1);
            map.put("pageSize",1);
            String URL = Consts.COMMENTAPIURLOLD+"comment/pageComment/";
            Log.d(TAG,""+ map.toString());
            if(getContext() != null){
                GetCommentSizeTask tokenTask = new GetCommentSizeTask(NewsDetailTabFragment.this, "post", URL, map);
                Thread t = new Thread(tokenTask);
                t.start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取点播评论详情
     */
    private void getCommentSizeTaskNew() {
        String id =  UtilsTools.decodeUrlInfo(currentUrl, "id=");
        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("accessToken",accessToken);
        map.put("timeStamp","" + System.currentTimeMillis());
        map.put("companyId", Consts.COMPANYID);
        map.put("appCode",Consts.PRODUCTID);
        map.put("beCountId", id);
        map.put("token","token");
        map.put("countType", "comment");
        map.put("userId",UtilsTools.getUserId(getContext()));
        String URL = Consts.COMMENTAPIURL+"api/statistic/v1/queryStatisticNum";
        Log.d(TAG,""+ map.toString());
        NetworkService service = new NetworkService();
        service.getData(0, map, URL, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jb = new JSONObject(response.get().toString());
                    int code = jb.getInt("code");
                    if(code == 0){
                        int num = new JSONObject(jb.getString("data")).getInt("num");
                        updateCommentSize(num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /***
     * 更新评论数
     * @param commentSize
     */
    public void updateCommentSize(int commentSize) {
        Log.d(TAG, "comment size ;" + commentSize);
        currentCommentSize = commentSize;
        if(commentSize != 0){
            mCommentSize.setVisibility(View.VISIBLE);
            if(commentSize > 99){
                mCommentSize.setText("...");
            }else{
                mCommentSize.setText("" + commentSize);
            }
        }else{
            mCommentSize.setVisibility(View.GONE);
        }
    }

    /**
     * Saved on every click so that the asynchronous share started by getImageFromNetByUrl can read
     * them in myHandler.
     */
    private String shareUrl = "";
    private String shareTitle = "";
    @Override
    public void onClick(View v) {
        final String title = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        String url1 = currentUrl.replace("viewType=app", "viewType=pc");
        String url2 = url1.replace("&thumbnail=" + thumbnailUrl, "");
        final String url = url2 + "&showShadow=true";
        shareUrl = url;
        shareTitle = title;
        switch (v.getId()) {
            // In landscape the title button only leaves full screen. In portrait it cancels the
            // pending player messages, posts the refresh event, hides the keyboard and closes the
            // page.
            case R.id.title:
                if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    changeSurfaceViewSize (false);
                    break;
                }
                myHandler.removeMessages(HIDE_CONTROLBAR);
                myHandler.removeMessages(UPDATEMEDIAPLAYER);
                myHandler.removeMessages(PROGRESS_CHANGED);
                EventBus.getDefault().post(new StartAgainEvent("refresh"));
                hideSoftInput();
                pop();
                break;

            case R.id.back:
                hideSoftInput();
                pop();
                break;

            // Sends the comment and then requests the count at once, so the count request can be
            // answered before the new comment is stored.
            case R.id.comment_send:
                String searchStr = mCommentText.getText().toString().trim();
                if (searchStr != null && !"".equals(searchStr)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    routerAddComment();
                    routerGetCommentCount();
                    UMengMobclickAgent.onDefineEvent(getContext(),UMengMobclickAgent.COMMENT);
                } else {
                    Toast.makeText(getActivity(), "请输入评论内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.comment_pic:
                Log.d(TAG, "firstDetail current url" + currentUrl);
                hideSoftInput();
                // Opens the comment list 200 ms later so the keyboard finishes closing first. The
                // "xxxx" marker in the comment URL template is replaced with the id= value.
                new Handler().postDelayed(new Runnable(){
                    public void run() {
                        String id =  UtilsTools.decodeUrlInfo(currentUrl, "id=");
                        String url = Consts.NEW_COMMENTURL + "&userId=" + UtilsTools.getUserId(getContext());
                        EventBus.getDefault().post(new StartBrotherEvent(CommentDetailTabFragment.newInstance(url.replace("xxxx", id), mTitle.getText().toString(), auditState, videoType, canComment)));
                    }
                }, 200);
                break;

            case R.id.save_pic:
                // Only logged-in users can toggle the favourite. The icon changes at once and the
                // database work runs in the task.
                if(CheckUtil.checkNotNull(helper.getString(Consts.USERID))){
                    if (isSave) {
                        mSave.setImageResource(R.drawable.icon_save);
                        Collection collection = new Collection();
                        collection.setCollid("" + System.currentTimeMillis());
                        collection.setUrl(currentUrl);
                        collection.setCollTitle(utf8ToString(title));
                        CancelCollDBTask task = new CancelCollDBTask(this, collection);
                        task.execute();
                    }else {
                        UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SAVE);
                        saveToLover();
                        mSave.setImageResource(R.drawable.icon_collection_s);
                        setDataToServer("collectionLog","");
                    }
                }else{
                    UtilsTools.showShortToast(getActivity(), "请先登录");
                }
                break;

            case R.id.share_pic:
                hideSoftInput();
                showPopupWindow();
                break;

            case R.id.icon_fullscreen:
                // A manual switch turns off sensor switching until the device physically matches
                // the new orientation.
                enableOrientation = false;
                if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    changeSurfaceViewSize (false);
                }else if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
                    changeSurfaceViewSize (true);
                }
                break;

            case R.id.icon_play:
                if(mediaPlayer != null){
                    if(mediaPlayer.isPlaying()){
                        stopPlay();
                        myHandler.removeMessages(HIDE_CONTROLBAR);
                    }else{
                        // Resuming on mobile data without consent asks first; otherwise it plays
                        // at once.
                        if(isMobelEnable && !isNetworkAllowed){
                            ShowStateDialog();
                        }else {
                            startPlay();
                        }
                    }
                }
                break;

            case R.id.cancel:
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                break;

            case R.id.wx:
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                // With a thumbnail, the share waits for the download and finishes in myHandler.
                // Without one, the launcher icon scaled to 200x200 is sent as PNG bytes straight
                // away.
                if(!TextUtils.isEmpty(thumbnailUrl)){
                    getImageFromNetByUrl(thumbnailUrl,0);
                }else{
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                    bmp.recycle();
                    ShareUtil shareUtil = new ShareUtil();
                    shareUtil.shareMediaSetToWX(getContext(), url, utf8ToString(title), utf8ToString(title), false, bmpToByteArray(thumbBmp, true));
                    setDataToServer("repeatLog","微信");
                    HashMap<String, String> map  = new HashMap<String, String>();
                    map.put("title", utf8ToString(title));
                    map.put("url", url);
                    map.put("type", "微信");
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);
                }
                break;

            case R.id.circle:
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                if(!TextUtils.isEmpty(thumbnailUrl)){
                    getImageFromNetByUrl(thumbnailUrl, 1);
                }else{
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
                    bmp.recycle();
                    ShareUtil shareUtil = new ShareUtil();
                    shareUtil.shareMediaSetToWX(getContext(), url, utf8ToString(title), utf8ToString(title), true, bmpToByteArray(thumbBmp, true));
                    setDataToServer("repeatLog","朋友圈");
                    HashMap<String, String> map  = new HashMap<String, String>();
                    map.put("title", utf8ToString(title));
                    map.put("url", url);
                    map.put("type", "朋友圈");
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);
                }
                break;

            case R.id.qq:
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                String picurl = thumbnailUrl;
                if(thumbnailUrl.contains("100q.src")){
                    int end = picurl.indexOf(".jpg@") + 4;
                    if(end < 5){
                        end = picurl.indexOf(".png@") + 4;
                    }
                    if(end > 4){
                        picurl = thumbnailUrl.substring(0, end);
                    }
                }
                new ShareUtil().shareToQQ(getContext(), url, utf8ToString(title), utf8ToString(title), picurl);
                setDataToServer("repeatLog","QQ");
                HashMap<String, String> map  = new HashMap<String, String>();
                map.put("title", utf8ToString(title));
                map.put("url", url);
                map.put("type", "QQ");
                UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map);
                break;

            case R.id.sina:
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                // Checks whether the com.sina.weibo package is installed; if it is not, only a
                // toast is shown and nothing is logged.
                if(UtilsTools.isAppInstall(getContext(), "com.sina.weibo")){
                    if(TextUtils.isEmpty(thumbnailUrl)){
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        //分享到新浪微博的逻辑
                        ShareUtil shareUtil2 = new ShareUtil();
                        shareUtil2.shareToSina(getActivity(), url, utf8ToString(title), utf8ToString(title), bitmap);
                    }else{
                        getImageFromNetByUrl(thumbnailUrl, 2);
                    }
                    setDataToServer("repeatLog","新浪");
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("title", utf8ToString(title));
                    map1.put("url", url);
                    map1.put("type", "新浪");
                    UMengMobclickAgent.onDefineEvent(getContext(), UMengMobclickAgent.SHARE, map1);
                }else{
                    Toast.makeText(getContext(), "未发现微博客户端", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.copy:
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
                // Puts the share link, not the page URL, on the clipboard.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData myClip = ClipData.newPlainText("text", url);
                cm.setPrimaryClip(myClip);
                Toast.makeText(getActivity(), "复制链接地址成功", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 图片转化为byte数组
     */
    private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 根据网络url获取图片，并交给myHandler分享
     *
     * @param strUrl
     * @param toWhere 0微信 1朋友圈 2新浪微博
     */
    private void getImageFromNetByUrl(String strUrl, final int toWhere) {
        // 增强型图片
        Log.e(TAG,"strUrl"+strUrl);
        String regex = "x-oss-process=style/.*src";
        if (!TextUtils.isEmpty(strUrl)) {
            strUrl = strUrl.replaceAll(regex, Consts.IMAGETYPE_SHARE);
        }
        if (!strUrl.contains(Consts.IMAGETYPE_SHARE)) {
            strUrl += "?" + Consts.IMAGETYPE_SHARE;
        }
        Log.e(TAG,"strUrl"+strUrl);

        try {
            // A fresh queue serves this single request and is stopped in onFinish, whether the
            // request succeeded or failed.
            final RequestQueue requestQueue = NoHttp.newRequestQueue();
            Request<String> request = NoHttp.createStringRequest(strUrl, RequestMethod.GET);
            request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
            requestQueue.add(0, request, new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.e(TAG, "get image url success");
                    byte[] bytes = response.getByteArray();
                    Message msg = new Message();
                    // The two targets that share through ShareUtil.shareMediaSetToWX get bytes
                    // recompressed to about 32 KB; undecodable data becomes null. The third target
                    // gets the raw bytes.
                    if(toWhere == 1){
                        msg.what = SHARECIRCLE;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        bytes = bitmap == null ? null : qualityCompress(bitmap, 32);
                    }else if(toWhere == 0){
                        msg.what = SHAREWX;
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        bytes = bitmap == null ? null : qualityCompress(bitmap, 32);

                    }else if(toWhere == 2){
                        msg.what = SHARESINA;
                    }
                    msg.obj = bytes;
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                }

                @Override
                public void onFinish(int what) {
                    requestQueue.stop();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 质量压缩法
    private byte[] qualityCompress(Bitmap bmp, int targetSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > targetSize) { // 循环判断压缩后图片是否大于targetSize kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            bmp.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;
            if(options <= 0){
                break;
            }
        }
        return baos.toByteArray();
    }

    /**
     * utf-8 转码
     */
    public String utf8ToString(String strUtf8){
        String strChinese = "";
        try {
            strChinese = URLDecoder.decode(strUtf8.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            strChinese = "decode error";
        }
        return strChinese;
    }

    /**
     * 初始化底部分享与收藏popupwindow
     */
    private void showPopupWindow() {
        mBackground.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_live_param, null);
        popupWindow = new PopupWindow(contentView,
                -1, -2, true);
        mWXIcon = (ImageView)contentView.findViewById(R.id.wx);
        mCircleIcon = (ImageView)contentView.findViewById(R.id.circle);
        mQQ = (ImageView)contentView.findViewById(R.id.qq);
        mSina = (ImageView)contentView.findViewById(R.id.sina);
        mCancel = (Button)contentView.findViewById(R.id.cancel);
        mCopy = (Button)contentView.findViewById(R.id.copy);
        mFontSmall =  (TextView)contentView.findViewById(R.id.font_small);
        mFontMiddle =  (TextView)contentView.findViewById(R.id.font_middle);
        mFontBig =  (TextView)contentView.findViewById(R.id.font_big);
        mFontLarge =  (TextView)contentView.findViewById(R.id.font_large);
        mSliderView =(RangeSliderView) contentView.findViewById(R.id.rsv_small);
        mSliderView.setOnSlideListener(listener);
        contentView.findViewById(R.id.line).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.slide_text).setVisibility(View.VISIBLE);
        mSliderView.setVisibility(View.VISIBLE);
        // 设置按钮的点击事件
        mWXIcon.setOnClickListener(this);
        mCircleIcon.setOnClickListener(this);
        mQQ.setOnClickListener(this);
        mSina.setOnClickListener(this);
        mCopy.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBackground.setVisibility(View.GONE);
            }
        });
        initFontTextView(getFontSize());
        ColorDrawable dw = new ColorDrawable(000000000);
        popupWindow.setBackgroundDrawable(dw);
        int padding = 0;
        // Raises the popup by 150 px when on-screen navigation keys take part of the display.
        if(hasSoftKeys(getActivity().getWindowManager())){
            padding = 150;
        }
        popupWindow.showAtLocation(fl_container, Gravity.BOTTOM, 0, padding);
    }

    /**
     * 判断手机是否可用虚拟按键
     * @param windowManager
     * @return
     */
    @TargetApi(17)
    private boolean hasSoftKeys(WindowManager windowManager){
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * Turns a zoom percent back into the slider position and highlights the matching label: 90→0,
     * 100→1, 105→2, 110→3. Any other value leaves the panel unchanged.
     */
    private void initFontTextView (int persent){
        if(persent == 90){
            mSliderView.setInitialIndex(0);
            mFontSmall.setTextColor(getResources().getColor(R.color.titlecolor));
            mFontMiddle.setTextColor(getResources().getColor(R.color.bghuise));
            mFontBig.setTextColor(getResources().getColor(R.color.bghuise));
            mFontLarge.setTextColor(getResources().getColor(R.color.bghuise));
        }else if(persent == 100){
            mSliderView.setInitialIndex(1);
            mFontSmall.setTextColor(getResources().getColor(R.color.bghuise));
            mFontMiddle.setTextColor(getResources().getColor(R.color.titlecolor));
            mFontBig.setTextColor(getResources().getColor(R.color.bghuise));
            mFontLarge.setTextColor(getResources().getColor(R.color.bghuise));
        }else if(persent == 105){
            mSliderView.setInitialIndex(2);
            mFontSmall.setTextColor(getResources().getColor(R.color.bghuise));
            mFontMiddle.setTextColor(getResources().getColor(R.color.bghuise));
            mFontBig.setTextColor(getResources().getColor(R.color.titlecolor));
            mFontLarge.setTextColor(getResources().getColor(R.color.bghuise));
        }else if(persent == 110){
            mSliderView.setInitialIndex(3);
            mFontSmall.setTextColor(getResources().getColor(R.color.bghuise));
            mFontMiddle.setTextColor(getResources().getColor(R.color.bghuise));
            mFontBig.setTextColor(getResources().getColor(R.color.bghuise));
            mFontLarge.setTextColor(getResources().getColor(R.color.titlecolor));
        }
    }

    /**
     * 获取字体大小
     * @return
     */
    private int getFontSize(){
        int fontSize = 100;
        String fontsize = helper.getString(Consts.FONTSIZE);
        if(!TextUtils.isEmpty(fontsize)){
            if(fontsize.equals(Consts.FONTSMALL)){
                fontSize = 90;
            }else if(fontsize.equals(Consts.FONTBIG)){
                fontSize = 105;
            }else if(fontsize.equals(Consts.FONTLARGE)){
                fontSize = 110;
            }
        }
        return fontSize;
    }

    /**
     * Stores the chosen size and applies it to the page at once, so the next pages start with it
     * through getFontSize. An index outside 0–3 applies 100 without storing anything.
     */
    final RangeSliderView.OnSlideListener listener = new RangeSliderView.OnSlideListener() {
        @Override
        public void onSlide(int index) {
            int persent = 100;
            if(index == 0){
                helper.putString(Consts.FONTSIZE, Consts.FONTSMALL);
                persent = 90;
            }else if(index == 1){
                helper.putString(Consts.FONTSIZE, Consts.FONTMIDDLE);
                persent = 100;
            }else if(index == 2){
                helper.putString(Consts.FONTSIZE, Consts.FONTBIG);
                persent = 105;
            }else if(index == 3){
                helper.putString(Consts.FONTSIZE, Consts.FONTLARGE);
                persent = 110;
            }
            initFontTextView (persent);
            webView.getSettings().setTextZoom(persent);
        }
    };

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) // (本函数在内部跳转链接时调用)
        {
            boolean handled = true;
            Log.d(TAG,"shouldOverrideUrlLoading " + url);
            // 在A页面中如果存在href超链接或形如window.location='xxx.html'的JS代码，则WebView会拦截A中的这个链接
            try{
                if(url.contains("actionCount.html")){
                    EventBus.getDefault().post(new StartBrotherEvent(ADTabFragment.newInstance("show", url, "互动答题","")));
                }else if(Uri.parse(url).getLastPathSegment().equals("text_detail.html") || Uri.parse(url).getLastPathSegment().equals("live_detail.html")){
                    currentUrl = url;
                    webView.clearCache(true);
                    webView.onPause();
                    webView.loadUrl("javascript:closeSendLiveRoom()"); // 关闭发送直播定时器
                    pop();
                    EventBus.getDefault().post(new StartBrotherEvent(NewsDetailTabFragment.newInstance(url)));
                    handled = false;
                }
            }catch (Exception e){
            }
            return handled;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            isFinish = false;
            String id;
            if (videoType.equals("request")) {
                id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
            } else {
                id = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
            }
            String data = cacheHelper.getString(id);
            if(mDialog == null && TextUtils.isEmpty(data)){
                mDialog = new SharePopupWindow(_mActivity, "加载中");
                mDialog.showAtLocation(fl_container, Gravity.CENTER,0,0);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(mDialog != null){
                mDialog.dismiss();
            }
            if(!isFinish){
                isFinish = true;
                myHandler.sendEmptyMessageDelayed(WAITLOAD, 1000);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            String id;
            if (videoType.equals("request")) {
                id = UtilsTools.decodeUrlInfo(currentUrl, "id=");
            } else {
                id = UtilsTools.decodeUrlInfo(currentUrl, "liveId=");
            }
            String url = cacheHelper.getString(id);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if( TextUtils.isEmpty(url)&&request.getUrl().toString().equals(currentUrl)){
                    view.loadUrl("file:///android_asset/default.html");
                }
            }

            super.onReceivedError(view, request, error);
        }
    }

    /**
     * Cleared by onPageStarted and set by onPageFinished and WAITLOAD; it keeps a single finish
     * action per page load.
     */
    private boolean isFinish = false;
}
