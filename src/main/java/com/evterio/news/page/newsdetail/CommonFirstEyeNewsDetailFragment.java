/*
 * Shows one news article chosen by docId. The detail request fills the header views, loads the
 * body into NewDetailWebView, starts the first video and records a browse; once the page finishes
 * loading, a delayed request adds recommended articles to a RecyclerView. Side requests fetch the
 * comment count (again on each resume), whether comments are closed, the view count when app
 * config allows it, and, for a logged-in user, the like and collection state. When the stored
 * onlineVoiceShow flag is set, the article text can be read aloud with the Tencent Cloud TTS
 * library: split breaks it into short segments, a few are synthesized ahead, QCloudMediaPlayer
 * queues the audio, and each onTTSPlayNext callback synthesizes one more. The pending list mTetxs,
 * the full copy mTetxsFuBen, cout and index are shared by the play buttons, the voice picker and
 * the player callbacks, and EventBus registration spans onCreateView to onDestroy.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.CommentDialog;
import com.evterio.add_comment.CommonSheetDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.VideoPathEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.business.model.ContentDetailResult;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.CallBack;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.RoundImageView;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.smartrefreshlayout.util.DensityUtil;
import com.evterio.base.ui.view.FloatingMagnetView;
import com.evterio.base.utils.ActivityStayUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.R;
import com.evterio.news.model.AnchorBean;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.CommonDetailShowModel;
import com.evterio.news.model.MediaNumberDetailResult;
import com.evterio.news.model.ReleaseContentResult;
import com.evterio.news.model.configmodel.DocDetailPageBean;
import com.evterio.news.network.Api;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.comment.CommentDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.cloud.libqcloudtts.MediaPlayer.QCloudMediaPlayer;
import com.tencent.cloud.libqcloudtts.MediaPlayer.QCloudPlayerCallback;
import com.tencent.cloud.libqcloudtts.MediaPlayer.QPlayerError;
import com.tencent.cloud.libqcloudtts.TtsController;
import com.tencent.cloud.libqcloudtts.TtsError;
import com.tencent.cloud.libqcloudtts.TtsMode;
import com.tencent.cloud.libqcloudtts.TtsResultListener;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.AuthErrorCode;
import com.tencent.cloud.libqcloudtts.engine.offlineModule.auth.QCloudOfflineAuthInfo;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the back, share, comment, edit-comment, collection and like
 * views; onClick tells them apart by view id or by comparing the view reference.
 */
public class CommonFirstEyeNewsDetailFragment extends Fragment implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivLike;
    private RelativeLayout rlGiveUp;
    private TextView likeCount;
    private TextView tvPvNum;
    private ImageView sharePic;
    private TextView tvSoucre;
    private TextView tvTime;
    private NestedScrollView nsv_layout;
    private LinearLayout ll_newLayout;
    private NewDetailWebView newDetailWebView;

    /**
     * Set once from the title bar's measured height after its first layout pass.
     */
    private int titleHeight;
    private FrameLayout fl_news_detail_title;

    /**
     * Read from the fragment arguments; it keys every request here and filters WebviewHeightEvent
     * so only this article's height is applied.
     */
    private String docId;
    private String mediaId;
    private String mediaName;
    /**
     * Null until the detail response arrives, taken from companyid with companyId as the fallback;
     * onResume checks it before recording the stay.
     */
    private String docCompanyId;
    private String thumbnail;
    /**
     * HTML source of the article, stripped to text when it is used as the share description
     * fallback.
     */
    private String srcContent = "";
    private String content = "";
    /**
     * Plain article text read aloud by TTS; the play handlers show a toast instead of starting
     * when it is empty.
     */
    private String ttsText = "";
    private String summary = "";

    ContentDetailModel.CDetailBean cDetail;

    /**
     * Mapped to a document type by StatisticsInfo.getDocType for stay records and statistics.
     */
    private int articleType;
    private String contentType;
    /**
     * True when the source is "媒体号" or the content type is "official"; it switches URLs to the
     * media-number variants and the comment type to "mthContent".
     */
    private boolean isMediaNum = false;
    /**
     * Mirrors the server's collection flag and decides whether a focusPic tap adds or cancels the
     * collection.
     */
    private boolean isCollected = false;
    /**
     * Message shown when the edit-comment tap is refused, filled by checkBanned or the
     * speak-status check.
     */
    private String toast = "";

    private ImageView commentPic;
    private ImageView focusPic;
    private TextView totalSize;
    private int commentSize = 0;
    /**
     * Starts true and is set to false when checkBanned finds the article closed or the user may
     * not speak.
     */
    private boolean isComment = true;
    private LinearLayout llEditComment;
    private CommentDialog commentDialog;
    /**
     * Publish time from the detail response; showDetailPv compares it with the configured pvTime.
     */
    private String pushTime = null;
    /**
     * Last height applied to the web view, in dp; an event with the same positive height is
     * ignored.
     */
    private float webViewHeight = 0;

    private boolean isMini = false;//是否小程序
    private PlayerStandardShowBack jzVideo;


    //-----------------tts--------------------
    private boolean onlineVoiceShow = false;
    /**
     * Created in initTts only when onlineVoiceShow is set, so it stays null otherwise; it is set
     * to null again in onDestroy.
     */
    private QCloudMediaPlayer mediaPlayer;
    private TextView play_btn;
    private RecyclerView mRecommendRecyclerView;
    private CommonNewsDetailAdapter adapter;
    /**
     * Rows bound to the recommendation adapter; recreated empty on each detail success so rows
     * from an earlier load are dropped.
     */
    private List<CommonDetailShowModel> showModels;
    /**
     * TTS settings applied in initTts; mVoiceType is replaced in onCreateView by the stored
     * anchor's type before initTts runs, so the chosen anchor is the starting voice.
     */
    float mVoiceSpeed = 0.0F;
    float mVoiceVolume = 1.0F;
    int mVoiceType = 1001;
    int mPrimaryLanguage = 1;
    int mConnectTimeout = 1000;
    int mReadTimeout = 3000;
    int mCheckNetworkIntervalTime = 300;
    TtsMode mTtsmode = TtsMode.ONLINE;
    /**
     * Running id passed to synthesize for each segment. It is reset to 0 when reading starts and
     * when the voice changes.
     */
    Integer cout = 0;
    /**
     * Target of ShowMsg, which appends one line per TTS or audio-focus message.
     */
    private TextView mMsgText;
    private LinearLayout bottom_layout;
    private RoundImageView headpic1;
    private LinearLayout headpic1_parent;
    /**
     * Floating reading-control panel, shown when reading starts and hidden by voice_close.
     */
    private FloatingMagnetView floatingMagnetView;
    private ImageView voice_play;
    private ImageView voice_close;
    /**
     * Together with isPlayFnish, picks the branch of a voice_play tap: finished restarts from the
     * first segment, playing pauses, and otherwise playback resumes.
     */
    private boolean isPlay = false;//只是表示是否在播放
    private boolean isPlayFnish = false;//只是表示是否播放完成
    private boolean isPlayUp = false;//进入页面是否自动播放
    /**
     * Kept index-aligned with showModels: the header row gets the placeholder "1" and each article
     * row gets its docid.
     */
    private List<String> contentIds;

    /**
     * Packs the arguments that onCreateView reads back; the "isPlay" key carries isPlayUp, which
     * makes initTitle start reading as soon as the detail arrives.
     */
    public static CommonFirstEyeNewsDetailFragment newInstance(String docId, String docTitle, boolean isPlayUp) {
        CommonFirstEyeNewsDetailFragment fragment = new CommonFirstEyeNewsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("docId", docId);
        bundle.putString("docTitle", docTitle);
        bundle.putBoolean("isPlay", isPlayUp);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * The order of steps matters: the anchor choice sets mVoiceType before initTts, and initViews
     * creates the views and adapter before the detail request whose response writes to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_news_detail_new_layout, container, false);
        // Arguments are expected from newInstance.
        docId = this.getArguments().getString("docId");
        isPlayUp = this.getArguments().getBoolean("isPlay",false);
        isMini = SpManager.getInstance().getBool("isMini");

        onlineVoiceShow = SpManager.getInstance().getBool("onlineVoiceShow");
        String onlineVoice = SpManager.getInstance().get("onlineVoice");
        Gson gson = new Gson();
        if(onlineVoice != null) {
            // TypeToken keeps the generic element type so Gson builds AnchorBean objects rather
            // than maps.
            Type type = new TypeToken<ArrayList<AnchorBean>>(){
            }.getType();
            anchorBeanList = gson.fromJson(onlineVoice, type);
        }
        headpic1 = view.findViewById(R.id.headpic1);//朗读主播头像
        headpic1_parent = view.findViewById(R.id.headpic1_parent);

        boolean isCheck = false;
        if(anchorBeanList != null) {
            // The loop does not stop at the first checked anchor, so when several are checked the
            // last one wins; with entries 0 and 2 checked, mVoiceType comes from entry 2.
            // Integer.parseInt throws NumberFormatException on a non-numeric type.
            for(int i=0;i<anchorBeanList.size();i++){
                if(anchorBeanList.get(i).isCheck()) {
                    mVoiceType = Integer.parseInt(anchorBeanList.get(i).getType());
                    ImageBinder.bind(headpic1, anchorBeanList.get(i).getImgUrl(), R.drawable.tx);
                    isCheck = true;
                }
            }
            // When no anchor is checked, the first one is selected and the list is saved back, so
            // the next open finds a checked entry; an empty list leaves mVoiceType at 1001.
            if(!isCheck){
                if(anchorBeanList.size() < 1){

                }else {
                    mVoiceType = Integer.parseInt(anchorBeanList.get(0).getType());
                    anchorBeanList.get(0).setCheck(true);
                    String anchorJson =gson.toJson(anchorBeanList);
                    SpManager.getInstance().set("onlineVoice",anchorJson);
                    ImageBinder.bind(headpic1, anchorBeanList.get(0).getImgUrl(), R.drawable.tx);
                }
            }


        }


        // Without this flag mTtsController, mediaPlayer, mTetxs and mTetxsFuBen all stay null.
        if(onlineVoiceShow){
            initTts();
        }
        initViews(view);
        // The listener is attached before the first request so that the detail response is
        // delivered to commonNewsDetailListener.
        commonNewsDetailApi = new CommonNewsDetailApi(docId);
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        queryContentByDocId();
        checkBanned();

        //小程序打开隐藏分享按钮
        if (isMini) {
            sharePic.setVisibility(View.GONE);
            bottom_layout.setVisibility(View.GONE);
        }
        // Both checks need a logged-in user; guests keep the default icons.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
            checkLike();
        }

        // Registration is needed for the @Subscribe methods below and is undone in onDestroy.
        EventBus.getDefault().register(this);

        return view;
    }

    /**
     * The result comes back asynchronously through commonNewsDetailListener.onDetailInfoSuccess.
     */
    private void queryContentByDocId() {
        commonNewsDetailApi.queryContentByDocId();
    }

    /**
     * The user's current like state; onClick uses it to choose between cancelLike and addLike.
     */
    private boolean checkFlag;

    /**
     * Re-enables rlGiveUp, which onClick disables while a like request is pending. A count of zero
     * or below shows an empty label instead of a number.
     */
    private void updateLikepicStatus(boolean checkFlag, int count) {
        this.checkFlag = checkFlag;
        rlGiveUp.setEnabled(true);
        if (this.checkFlag) {
            ivLike.setImageResource(R.drawable.base_icon_like_select);
        } else {
            ivLike.setImageResource(R.drawable.base_icon_like);
        }

        if (count > 0) {
            likeCount.setText(count + "");
        } else {
            likeCount.setText("");
        }
    }

    private CommonNewsDetailApi commonNewsDetailApi;

    /**
     * Reads data.pv and shows pv + 1 so that the current view is counted, for example 41 becomes
     * "42"; a network error shows "1".
     */
    private void queryPvUv() {
        String url = Api.queryPvUv();
        Map<String, String> params = new HashMap<>();
        params.put("beCountId", docId);
        params.put("token", "TOKEN");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryPvUv: " + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int pv = data.getInteger("pv");
                        tvPvNum.setText(pv + 1 + "");
                        ViewCountApi.getInstance().setRefreshViewCount(pv + 1);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                tvPvNum.setText("1");
            }
        });
    }

    /**
     * 资讯详情人气统计 传递docId
     */
    private void queryPvUvNew() {
        String url = Api.queryPvUvNew();
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryPvUv: " + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        int pv = jsonObject.getInteger("data");
                        tvPvNum.setText(getLiveLikeCount(pv + 1));
                        ViewCountApi.getInstance().setRefreshViewCount(pv + 1);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                tvPvNum.setText("1");
            }
        });

    }

    /**
     * Formats a count with the ten-thousand unit 万. For example 9999 gives "9999", 12345 gives
     * 1.2345 and so "1.2万" with one decimal, 123456 gives "12万" with none, 10000000 gives "1000万",
     * and anything larger gives "1000万+". Negative values fall into the first branch and are shown
     * as they are.
     */
    private String getLiveLikeCount(int pv) {
        String result = "";
        if (pv < 10000) {
            result = String.valueOf(pv);
        } else if (10000 <= pv && 100000 > pv) {
            float liveReportCount = pv / 10000.0F;
            DecimalFormat df = new DecimalFormat("0.0");
            result = df.format(liveReportCount) + "万";
        } else if (100000 <= pv && 10000000 >= pv) {
            float liveReportCount = pv / 10000.0F;
            DecimalFormat df = new DecimalFormat("0");
            result = df.format(liveReportCount) + "万";
        } else {
            result = "1000万+";
        }

        return result;
    }


    /**
     * Zero hides the badge, 1 to 99 are shown as numbers, and anything above 99 (for example 150)
     * is shown as "..."; the count is also stored in the ViewCountApi singleton.
     */
    public void updateCommentSize(int size) {
        commentSize = size;
        if (commentSize != 0) {
            totalSize.setVisibility(View.VISIBLE);
            if(commentSize > 99) {
                totalSize.setText("...");
            }else {
                totalSize.setText(commentSize + "");
            }
        } else {
            totalSize.setVisibility(View.GONE);
        }
        ViewCountApi.getInstance().setComment(true);
        ViewCountApi.getInstance().setCommentNum(commentSize);
    }

    /**
     * Last count reported by supportCallback; it is sent as countNum with the next add or cancel
     * request.
     */
    private int currentSupportNum = 0;
    /**
     * Shared by checkLike, addLike and cancelLike; each success branch updates the icon, the count
     * and ViewCountApi.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean result, int count) {
            currentSupportNum = count;
            updateLikepicStatus(result, count);
        }

        @Override
        public void addSupportSuccess(int count) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(count);
            ViewCountApi.getInstance().setLiked(true);
            updateLikepicStatus(true, count);
            currentSupportNum = count;
            ToastUtils.show("点赞成功");
        }

        @Override
        public void cancelSupportSuccess(int count) {
            ViewCountApi.getInstance().setRefreshItem(true);
            ViewCountApi.getInstance().setViewCount(count);
            ViewCountApi.getInstance().setLiked(false);
            updateLikepicStatus(false, count);
            currentSupportNum = count;
            ToastUtils.show("取消点赞");
        }

        // On failure only the button is re-enabled; the like state and count stay as they were.
        @Override
        public void failed(boolean result) {
            rlGiveUp.setEnabled(true);
        }
    };

    /**
     * The JZVideoPlayer orientation fields are static and so global; they are set here and changed
     * again in onPause. The comment count is refetched on each resume so the badge reflects
     * comments added on other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        getCommentSizeTaskNew();
        if (newDetailWebView != null) {
            newDetailWebView.onResume();
        }
        // docCompanyId is null until the detail arrives; the first stay record is made by
        // onDetailInfoSuccess instead.
        if (docCompanyId != null) {
            ActivityStayUtil.getInstance().addActivity(docId, docCompanyId, StatisticsInfo.getDocType(articleType));
        }

    }

    /**
     * 获取最新评论条数。
     */
    private void getCommentSizeTaskNew() {
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        int size = data.getInteger("num");
                        updateCommentSize(size);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                updateCommentSize(0);
                Log.e("TAG", String.valueOf(throwable.getMessage()));
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Handles the responses started through commonNewsDetailApi: the detail, the media-number
     * name, the focus results and the page-view display config.
     */
    private CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(String json) {
            Log.d("TAG", "/queryContentByDocId: " + json);
            ContentDetailResult result = JSON.parseObject(json, ContentDetailResult.class);
            if (result != null && result.getCode() == 0) {
                String src = result.getData().getSrc();
                contentType = result.getData().getContentType();
                // 媒体号来源或官方内容按媒体新闻处理
                if ("媒体号".equals(src) || "official".equals(contentType)) {
                    isMediaNum = true;
                } else {
                    isMediaNum = false;
                }

                thumbnail = result.getData().getThumbnail();
                mediaName = result.getData().getAuthor();
                ttsText = result.getData().getContent();

                // The lists are replaced and the adapter rebound before anything else, so a reload
                // starts from an empty recommendation list.
                showModels = new ArrayList<>();
                contentIds = new ArrayList<>();
                adapter.setShowModels(showModels);
                adapter.notifyDataSetChanged();

                articleType = result.getData().getArticleType();
                docCompanyId = result.getData().getCompanyid();
                if (TextUtils.isEmpty(docCompanyId)) {
                    docCompanyId = result.getData().getCompanyId();
                }
                mediaId = result.getData().getUserid();
                if (TextUtils.isEmpty(mediaId)) {
                    mediaId = result.getData().getCuserId();
                }

                // Media-number articles fetch the account name, which onMediaNumInfo writes over
                // the source text that initTitle sets.
                if (isMediaNum) {
                    commonNewsDetailApi.queryMediaNumDetail(mediaId);
                }
                summary = result.getData().getSummary();
                initTitle(result.getData());
                // pushTime is assigned before queryAppConfig is sent, because its answer arrives
                // in showDetailPv, which compares against pushTime.
                pushTime = result.getData().getPushtime();
                commonNewsDetailApi.queryAppConfig(docCompanyId);
                ActivityStayUtil.getInstance().addActivity(docId, docCompanyId, StatisticsInfo.getDocType(articleType));
            }
        }

        // Replaces the source label with the account name only when the response code is 0.
        @Override
        public void onMediaNumInfo(String result) {
            MediaNumberDetailResult mediaNumberDetailResult = JSON.parseObject(result, MediaNumberDetailResult.class);
            if (mediaNumberDetailResult != null && mediaNumberDetailResult.getCode() == 0) {
                tvSoucre.setText(mediaNumberDetailResult.getData().getColorfulCloudName());
            }
        }

        @Override
        public void focusStatus(boolean result, boolean targetFocus) {

        }

        @Override
        public void focusFail() {
            ToastUtils.show("关注失败");
        }

        @Override
        public void cancelFocusFail() {
            ToastUtils.show("取关失败");
        }

        // The view count is shown and fetched only when pvShow is "yes", pvTime and pushTime are
        // both non-empty legal dates, and TimeUtils.compareTwoTime(pvTime, pushTime) returns true;
        // in every other case tvPvNum keeps its current visibility.
        @Override
        public void showDetailPv(DocDetailPageBean docDetailPageBean) {
            String pvShow = docDetailPageBean.getPvShow();
            String pvTime = docDetailPageBean.getPvTime();
            if (pvTime != null && !TextUtils.isEmpty(pvTime)) {
                if (pushTime != null && !TextUtils.isEmpty(pushTime)) {
                    if (TimeUtils.isLegalDate(pvTime, null) && TimeUtils.isLegalDate(pushTime, null)
                            && TimeUtils.compareTwoTime(pvTime, pushTime) && pvShow != null
                            && !TextUtils.isEmpty(pvShow)) {
                        if ("yes".equals(pvShow)) {
                            tvPvNum.setVisibility(View.VISIBLE);
                            queryPvUvNew();
                        }
                    }
                }
            }
        }
    };

    /**
     * Detail H5 address built in initTitle and also handed to CommentDetailActivity; empty until
     * the detail arrives.
     */
    String url = "";
    /**
     * Fills the header from the detail model, loads the body and video, and records browse and
     * explore events; when isPlayUp is set and TTS exists, reading starts first.
     */
    private void initTitle(ContentDetailModel model) {
        if (model == null) {
            return;
        }
        cDetail = model.getCDetail();
        srcContent = model.getSrcontent();
        content = model.getContent();
        // Auto-reading starts like a play_btn tap: the text is split into segments, a full copy is
        // kept in mTetxsFuBen for voice changes, and cout restarts at 0.
        if (isPlayUp && mTtsController != null) {
            if (!TextUtils.isEmpty(ttsText) && ttsText != null) {
                isPlayFnish = false;
                isPlay = true;
                floatingMagnetView.setVisibility(View.VISIBLE);
                mTetxs.clear();
                mTtsController.cancel();
                mediaPlayer.StopPlay();
                if (mTtsController == null) {
                    return;
                }
                mTetxs.addAll(split(ttsText));
                mTetxsFuBen.clear();
                cout = 0;
                mTetxsFuBen.addAll(mTetxs);
                // Fills the player's free queue slots minus one. If getAudioAvailableQueueSize
                // returns 4, q runs 0 to 2 and segments with ids 0, 1 and 2 are synthesized and
                // removed from mTetxs; onTTSPlayNext supplies the rest.
                for (int q = 0; q < mediaPlayer.getAudioAvailableQueueSize() - 1; q++) {
                    if (mTetxs.size() > 0) {
                        String outPutPath = mTtsController.synthesize(mTetxs.get(0), cout.toString());
                        if (outPutPath != null) {
                            return;
                        }
                        cout = cout + 1;
                        mTetxs.remove(0);
                    }
                }
                voice_play.setImageResource(R.mipmap.voice_pause);
            }
        }

        tvTitle.setText(model.getTitle());
        String originSource = model.getSource();
        // An empty source hides the label, which onMediaNumInfo may later fill.
        if (TextUtils.isEmpty(originSource)) {
            tvSoucre.setVisibility(View.GONE);
        } else {
            tvSoucre.setVisibility(View.VISIBLE);
            tvSoucre.setText(originSource + "");
        }
        // Falls back to the creation time when there is no publish time.
        String pubTime = model.getPushtime();
        if (!TextUtils.isEmpty(pubTime)) {
            tvTime.setText(pubTime);
        } else {
            tvTime.setText(model.getCtime());
        }

        // The URL is the company's detail H5 base followed by the document id and "&isNew=yes";
        // media-number articles use the MN base.
        if (isMediaNum) {
            url = CommonApi.getSingleMNDetailH5Url(docCompanyId) + model.getDocid() + "&isNew=yes";
        } else {
            url = CommonApi.getSingleDetailH5Url(docCompanyId) + model.getDocid() + "&isNew=yes";
        }
        newDetailWebView.load(url, docId);

        // Runs after the title is set because addFocus sends tvTitle's text as beFollowedName.
        addFocus("browse");

        // Video defaults to shown when ctime is empty; otherwise TimeUtils.isShowVideo(ctime)
        // decides. Only the first video with a non-empty vh5url is set up and started.
        String ctime = model.getCtime();
        boolean isShowVideo = true;
        if (!TextUtils.isEmpty(ctime)) {
            isShowVideo = TimeUtils.isShowVideo(ctime);
        }
        List<ContentDetailModel.VideosBean> videos = model.getVideos();
        if (videos != null && !videos.isEmpty()) {
            ContentDetailModel.VideosBean bean = videos.get(0);
            if (bean != null) {
                if (isShowVideo) {
                    String path = bean.getVh5url();
                    if (!TextUtils.isEmpty(path)) {
                        jzVideo.setVisibility(View.VISIBLE);
                        jzVideo.setUp(path, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                        jzVideo.startVideo();
                    }
                }
            }
        }
        uploadExploreIntegral(model.getTitle());
    }

    /**
     * The title is URL-encoded as UTF-8 before it is sent; UnsupportedEncodingException cannot
     * occur for UTF-8, which every Java platform supports. A code 0 response shows the server's
     * message as a toast.
     */
    private void uploadExploreIntegral(String title) {
        String url = Api.exploreIntegral();
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        try {
            params.put("title", URLEncoder.encode(title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        ToastUtils.show(jsonObject.getString("message"));
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Binds every view, wires the click listeners and the web view load callback, and requests
     * audio focus at the end.
     */
    private void initViews(View view) {
        mMsgText = view.findViewById(R.id.showText);
        play_btn = view.findViewById(R.id.play_btn);
        if(onlineVoiceShow){
            play_btn.setVisibility(View.VISIBLE);
        }
        bottom_layout = view.findViewById(R.id.bottom_layout);
        ivBack = view.findViewById(R.id.leftButton);
        sharePic = view.findViewById(R.id.rightButton);
        ivLike = view.findViewById(R.id.iv_like);
        tvTitle = view.findViewById(R.id.tv_title);
        rlGiveUp = view.findViewById(R.id.rl_give_up);
        likeCount = view.findViewById(R.id.likeCount);
        tvPvNum = view.findViewById(R.id.tv_pv_num);
        tvSoucre = view.findViewById(R.id.tv_source);
        tvTime = view.findViewById(R.id.tv_date);
        // The like area is shown only when the stored app_check_show_key flag is true.
        boolean isAppCheckShow = SpManager.getInstance().get("app_check_show_key", false);
        if (!isAppCheckShow) {
            rlGiveUp.setVisibility(View.GONE);
        } else {
            rlGiveUp.setVisibility(View.VISIBLE);
        }
        fl_news_detail_title = view.findViewById(R.id.fl_news_detail_title);
        // The listener removes itself first so the height is read only once, after the first
        // layout has measured the title bar.
        fl_news_detail_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl_news_detail_title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                titleHeight = fl_news_detail_title.getMeasuredHeight();
            }
        });

        nsv_layout = view.findViewById(R.id.nsv_layout);
        ll_newLayout = view.findViewById(R.id.ll_newLayout);
        newDetailWebView = view.findViewById(R.id.news_webview);

        llEditComment = view.findViewById(R.id.ll_edit_comment);

        commentPic = view.findViewById(R.id.commentPic);
        focusPic = view.findViewById(R.id.focusPic);
        totalSize = view.findViewById(R.id.totalSize);

        ivBack.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        commentPic.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        llEditComment.setOnClickListener(this);
        rlGiveUp.setOnClickListener(this);

        likeCount.setVisibility(View.GONE);

        jzVideo = view.findViewById(R.id.jz_video);
        PlayerStandardShowBack.setVideoImageDisplayType(1);

        mRecommendRecyclerView = view.findViewById(R.id.recommend_recy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecommendRecyclerView.setLayoutManager(layoutManager);
        // HFRecyclerControl attaches the adapter to the RecyclerView.
        adapter = new CommonNewsDetailAdapter();
        HFRecyclerControl hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(mRecommendRecyclerView, adapter);

        // isLoaded makes the recommendations load at most once per fragment even if the page
        // finishes loading again. The one-second delay runs on the main thread, and the null
        // checks cover a page that finishes before the detail response has created the lists.
        newDetailWebView.setOnLoadFinishListener(new NewDetailWebView.OnLoadFinishListener() {
            @Override
            public void onFinish() {
                if (isLoaded) {
                    return;
                }
                HandlerUtils.post(() -> {
                    if(showModels == null) {
                        showModels = new ArrayList<>();
                    }
                    if(contentIds == null) {
                        contentIds = new ArrayList<>();
                    }
                    // RippleApi.isRelatedShow decides between requesting related articles and
                    // hiding that section.
                    if(RippleApi.getInstance().isRelatedShow()) {
                        queryReleaseContent();
                    }else {
                        adapter.setSeeShow(false);
                    }
                    adapter.notifyDataSetChanged();
                }, 1000);

                isLoaded = true;
            }
        });

        floatingMagnetView = view.findViewById(R.id.floatView);
        voice_play = view.findViewById(R.id.voice_play);
        voice_close = view.findViewById(R.id.voice_close);
        //点击播放按钮
        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ttsText) && ttsText != null) {
                    isPlayFnish = false;
                    isPlay = true;
                    floatingMagnetView.setVisibility(View.VISIBLE);
                    mTetxs.clear();
                    mTtsController.cancel();
                    mediaPlayer.StopPlay();
                    if (mTtsController == null) {
                        return;
                    }
                    mTetxs.addAll(split(ttsText));
                    mTetxsFuBen.clear();
                    cout = 0;
                    mTetxsFuBen.addAll(mTetxs);
                    for (int q = 0; q < mediaPlayer.getAudioAvailableQueueSize() - 1; q++) {
                        if (mTetxs.size() > 0) {
                            String outPutPath = mTtsController.synthesize(mTetxs.get(0), cout.toString());
                            if (outPutPath != null) {
                                return;
                            }
                            cout = cout + 1;
                            mTetxs.remove(0);
                        }
                    }
                    voice_play.setImageResource(R.mipmap.voice_pause);
                } else {
                    ToastUtils.show("资源为空");
                }

            }
        });

        // Opens the voice picker; its choice comes back through commentResultListener.
        headpic1_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommonSheetDialog();
            }
        });
        //点击播放暂停按钮
        voice_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ttsText) && ttsText != null) {
                    if (isPlayFnish) {
                        isPlayFnish = false;
                        isPlay = true;
                        floatingMagnetView.setVisibility(View.VISIBLE);
                        mTetxs.clear();
                        mTtsController.cancel();
                        mediaPlayer.StopPlay();
                        if (mTtsController == null) {
                            return;
                        }
                        mTetxs.addAll(split(ttsText));
                        mTetxsFuBen.clear();
                        cout = 0;
                        mTetxsFuBen.addAll(mTetxs);
                        for (int q = 0; q < mediaPlayer.getAudioAvailableQueueSize() - 1; q++) {
                            if (mTetxs.size() > 0) {
                                String outPutPath = mTtsController.synthesize(mTetxs.get(0), cout.toString());
                                if (outPutPath != null) {
                                    return;
                                }
                                cout = cout + 1;
                                mTetxs.remove(0);
                            }
                        }
                        voice_play.setImageResource(R.mipmap.voice_pause);
                    } else if (isPlay) {
                        voice_play.setImageResource(R.mipmap.voice_play);
                        if (mediaPlayer != null) {
                            mediaPlayer.PausePlay();
                            isPlay = false;
                        }
                    } else {
                        voice_play.setImageResource(R.mipmap.voice_pause);
                        if (mediaPlayer != null) {
                            isPlay = true;
                            mediaPlayer.ResumePlay();
                        }
                    }

                } else {
                    ToastUtils.show("资源为空");
                }

            }
        });

        // Hides the panel, drops the pending segments, cancels synthesis, stops the player and
        // clears both state flags.
        voice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingMagnetView.setVisibility(View.GONE);
                mTetxs.clear();
                if (mTtsController != null) {
                    mTtsController.cancel();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.StopPlay();
                }
                isPlay = false;
                isPlayFnish = false;
            }
        });
        requestAudioFocus();
    }

    /**
     * Set after the first page-load callback so later finishes are ignored.
     */
    private boolean isLoaded = false;

    /**
     * Shown on the parent's fragment manager, unlike the comment dialog, which uses the child
     * manager; the listener is set after show.
     */
    private void showCommonSheetDialog() {
        commonSheetDialog = CommonSheetDialog.newInstance(buidlBundle());
        commonSheetDialog.show(requireFragmentManager(), "COMMENT");
        commonSheetDialog.setListener(commentResultListener);
    }

    /**
     * On code 0 with data, a header row of type 4097 and its placeholder id "1" are added before
     * the article rows; empty data, another code or a network error hides the section through
     * setSeeShow(false).
     */
    private void queryReleaseContent() {
        String url = Api.queryRecommend(docCompanyId);
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        params.put("userName", IService.getService(IUserData.class).getNickName());
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", "/queryReleaseContent: " + s);
                ReleaseContentResult result = JSON.parseObject(s, ReleaseContentResult.class);
                if (result != null && result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        CommonDetailShowModel titleModel = new CommonDetailShowModel();
                        titleModel.setType(4097);
                        showModels.add(titleModel);
                        contentIds.add("1");
                        handleSuccess(result.getData());
                    } else {
                        adapter.setSeeShow(false);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.setSeeShow(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("dev", throwable.getMessage() + "");
                adapter.setSeeShow(false);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Each article becomes a row of type 4098, and its docid is appended to contentIds at the same
     * position.
     */
    private void handleSuccess(List<ArticleInfo> infos) {
        mRecommendRecyclerView.setVisibility(View.VISIBLE);
        for (ArticleInfo articleInfo : infos) {
            contentIds.add(articleInfo.getDocid());
            CommonDetailShowModel model = new CommonDetailShowModel();
            model.setType(4098);
            model.setArticleModel(articleInfo);
            showModels.add(model);
        }
        // The header row added just before this call and the article rows are all new rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the document id as the "docids" list; a non-empty data array means comments are
     * closed. An empty array or a network error falls back to the user's speak status, and a
     * non-zero code leaves isComment unchanged.
     */
    private void checkBanned() {
        String address = Api.queryArticleIsNoComment();
        List<String> docIds = new ArrayList<>();
        docIds.add(docId);
        JSONObject params = new JSONObject();
        params.put("docids", docIds);
        DefaultHttpManager.getInstance().postJsonStringForData(2, address, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null && jsonArray.size() > 0) {
                            isComment = false;
                            toast = "评论已关闭";
                        } else {
                            isNoComment();
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                isNoComment();
            }
        });
    }

    /**
     * Runs only for a logged-in user; a false speak status blocks commenting with the cannot_speak
     * string as the message.
     */
    private void isNoComment() {
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(new CallBack() {
                @Override
                public void status(boolean speakStatus) {
                    if (speakStatus) {
                        isComment = true;
                    } else {
                        isComment = false;
                        toast = getResources().getString(R.string.cannot_speak);
                    }
                }
            });
        }
    }

    /**
     * Uses the child fragment manager; a successful post dismisses the dialog and refreshes the
     * count.
     */
    private void showCommentDialog() {
        commentDialog = CommentDialog.newInstance(buidlBundle());
        commentDialog.show(getChildFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    private CommonSheetDialog commonSheetDialog;

    private CommentDialog.CommentResultListener resultListener = new CommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            getCommentSizeTaskNew();
        }
    };

    /**
     * mTetxs holds segments not yet handed to synthesize, and its head is removed after each call;
     * mTetxsFuBen holds the whole current reading, and a voice change trims it to resume.
     */
    List<String> mTetxs;
    List<String> mTetxsFuBen;
    /**
     * Numeric id reported by onTTSPlayNext; a voice change uses it as the number of leading
     * segments in mTetxsFuBen already played.
     */
    private int index;
    private volatile TtsController mTtsController;

    /**
     * Applies a voice picked in the sheet dialog, which returns the updated anchor list as JSON
     * together with the picked position.
     */
    private CommonSheetDialog.CommentResultListener commentResultListener = new CommonSheetDialog.CommentResultListener() {
        @Override
        public void onSuccess(int pos, String AnchorBeanList) {
            //点击选中某音色
            Gson gson = new Gson();
            if (AnchorBeanList != null) {
                Type type = new TypeToken<ArrayList<AnchorBean>>() {
                }.getType();
                anchorBeanList = gson.fromJson(AnchorBeanList, type);
            }
            if(anchorBeanList != null) {
                if(anchorBeanList.size() < pos) {

                }else {
                    ImageBinder.bind(headpic1, anchorBeanList.get(pos).getImgUrl(), R.drawable.tx);

                    // Re-selecting the current voice only refreshes the avatar.
                    if (mVoiceType == Integer.parseInt(anchorBeanList.get(pos).getType())) {
                        //如果选中的音色和当前的音色相同，则不操作
                        return;
                    }
                    mVoiceType = Integer.parseInt(anchorBeanList.get(pos).getType());
                    if (mTtsController != null) {
                        mTtsController.setOnlineVoiceType(mVoiceType);
                    }
                    anchorBeanList.get(pos).setType(mVoiceType + "");
                    String anchorJson = gson.toJson(anchorBeanList);
                    SpManager.getInstance().set("onlineVoice", anchorJson);
                    // Resumes from the current segment in the new voice. With 10 segments and
                    // index 3, mTetxsFuBen keeps segments 3 to 9, mTetxs is refilled with those 7,
                    // and ids start at 0 again; index is reset so a later change trims relative to
                    // this shorter list.
                    cout = 0;
                    mTetxs.clear();
                    mTetxsFuBen.subList(0, Math.min(index, mTetxsFuBen.size())).clear();
                    index = 0;
                    mTetxs.addAll(mTetxsFuBen);

                    floatingMagnetView.setVisibility(View.VISIBLE);
                    mTtsController.cancel();
                    mediaPlayer.StopPlay();

                    // Refills the queue the same way as when reading starts, then marks the
                    // reading as playing.
                    for (int q = 0; q < mediaPlayer.getAudioAvailableQueueSize() - 1; q++) {
                        if (mTetxs.size() > 0) {
                            String outPutPath = mTtsController.synthesize(mTetxs.get(0), cout.toString());
                            if (outPutPath != null) {
                                return;
                            }
                            cout = cout + 1;
                            mTetxs.remove(0);
                        }
                    }
                    isPlay = true;
                    isPlayFnish = false;
                    voice_play.setImageResource(R.mipmap.voice_pause);
                }

            }
        }
    };

    /**
     * Builds the arguments for both the comment dialog and the voice sheet. The title is read from
     * tvTitle, so values are complete only after initTitle has run; "source" is "official" for
     * media-number articles and "dazzle" otherwise.
     */
    private Bundle buidlBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("sid", docId);

        String stype = "content";
        if (isMediaNum) {
            stype = "mthContent";
        }
        bundle.putString("pid", docId);
        bundle.putString("beCommentedId", "");
        bundle.putString("beCommentedName", "");
        bundle.putBoolean("secondComment", false);
        bundle.putString("stype", stype);
        bundle.putString("title", tvTitle.getText().toString());

        String pathUrl = CommonApi.getH5Url(docCompanyId) + (docId);
        bundle.putString("commentLink", pathUrl);
        bundle.putBoolean("oldInterface", false);
        bundle.putString("companyId", docCompanyId);
        bundle.putString("sourceType", "0");
        bundle.putString("docCompanyId", docCompanyId);
        bundle.putString("docUserId", mediaId);
        bundle.putString("source", isMediaNum ? "official" : "dazzle");
        bundle.putString("pageId", "articleDetails");
        bundle.putString("docType", "article");
        bundle.putString("userName", mediaName);
        return bundle;
    }

    /**
     * The answer arrives in supportCallback.supportStatus, which sets the icon, the count and
     * checkFlag.
     */
    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docId, supportCallback);
    }

    /**
     * Sets isCollected and the focusPic icon from data.checkFlag; errors are only logged, leaving
     * the default icon.
     */
    private void checkIsFocused() {
        String address = CommonApi.isFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, address, params.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                Log.d("TAG", s + "");
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        isCollected = data.getBoolean("checkFlag");
                        if (isCollected) {
                            focusPic.setImageResource(R.drawable.news_icon_collection_s);
                        } else {
                            focusPic.setImageResource(R.drawable.base_icon_save);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG", throwable.getMessage() + "");
            }
        });
    }

    /**
     * Back submits the video play time before finishing the activity. Commenting, collecting and
     * liking send a guest to login first, and the like area is disabled until supportCallback
     * re-enables it.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.leftButton) {
            submitVideoTimeByBackground();
            getActivity().finish();
        } else if (v == commentPic) {
            String stype = "content";
            if (isMediaNum) {
                stype = "mthContent";
            }
            CommentDetailActivity.launch(
                    getActivity(),
                    url,
                    tvTitle.getText().toString(),
                    "yes",
                    stype,
                    false,
                    "request",
                    false,
                    docCompanyId,
                    docCompanyId,
                    mediaId,
                    mediaName, mediaName, 1
            );
        } else if (v == sharePic) {
            doShare(v);
        } else if (v.getId() == R.id.ll_edit_comment) {
            if (IService.getService(IUserData.class).isLogined()) {
                if (isComment) {
                    showCommentDialog();
                } else {
                    ToastUtils.show(toast);
                }
            } else {
                Router.launchLoginActivity(getActivity());
            }
        } else if (viewId == R.id.focusPic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }

            if (isCollected) {
                cancelFocus();
            } else {
                addFocus("collection");
            }
        } else if (viewId == R.id.rightButton) {
            doShare(v);
        } else if (v == rlGiveUp) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }

            rlGiveUp.setEnabled(false);
            if (IService.getService(IUserData.class).isLogined()) {
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            } else {
                addLike();
            }
        }
    }

    /**
     * Sends the current count and the media id so the service can report the new count to
     * supportCallback.addSupportSuccess.
     */
    private void addLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = tvTitle.getText().toString();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.sid = mediaId;
        supportInfo.countNum = currentSupportNum;
        IService.getService(IInteract.class).addSupportNew(supportInfo, supportCallback);
    }

    /**
     * Same as addLike but without sid; the result arrives in cancelSupportSuccess.
     */
    private void cancelLike() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = tvTitle.getText().toString();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        supportInfo.countNum = currentSupportNum;
        IService.getService(IInteract.class).cancelSupportNew(supportInfo, supportCallback);
    }

    /**
     * The description comes from the stored descSwitch: "0" uses the stored description, "1" uses
     * the summary, and each falls back to srcContent stripped of HTML; a missing switch uses
     * stripped srcContent directly, and any other value leaves it unset.
     */
    private void doShare(View v) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = thumbnail;
        shareInfo.copyShow = true;
        shareInfo.title = tvTitle.getText().toString();

        String descSwitchStr = SpManager.getInstance().get("descSwitch", null);
        if (!TextUtils.isEmpty(descSwitchStr)) {
            if ("0".equals(descSwitchStr)) {
                String description0 = SpManager.getInstance().get("description", null);
                if (!TextUtils.isEmpty(description0)) {
                    shareInfo.description = description0;
                } else {
                    shareInfo.description = UtilsTools.Html2Text(srcContent);
                }

            } else if ("1".equals(descSwitchStr)) {
                if (!TextUtils.isEmpty(summary)) {
                    shareInfo.description = summary;
                } else {
                    shareInfo.description = UtilsTools.Html2Text(srcContent);
                }
            }
        } else {
            shareInfo.description = UtilsTools.Html2Text(srcContent);
        }

        // For a normal article the link is getH5Url(companyId) + docId +
        // "&isNew=yes&downloadTips=true"; media-number articles use getH5MNUrl.
        String shareUrl = "";

        if (isMediaNum) {
            shareUrl = CommonApi.getH5MNUrl(docCompanyId) + (docId) + "&isNew=yes";
        } else {
            shareUrl = CommonApi.getH5Url(docCompanyId) + (docId) + "&isNew=yes";
        }

        shareUrl = shareUrl + "&downloadTips=true";

        shareInfo.pathUrl = shareUrl;
        // start records the share log and requests share points for the chosen platform, and
        // onSuccess adds one to the share count.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
                addShareIntegral(shareInfo.title);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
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
        // Copy builds the same link as the share, puts it on the clipboard and logs it as the COPY
        // platform.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String url = "";
                if (isMediaNum) {
                    url = CommonApi.getH5MNUrl(docCompanyId) + (docId) + "&isNew=yes";
                } else {
                    url = CommonApi.getH5Url(docCompanyId) + (docId) + "&isNew=yes";
                }
                url = url + "&downloadTips=true";
                CopyUtils.copy(getActivity(), url);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
    }

    /**
     * Same request shape as uploadExploreIntegral, sent to the share-points address; errors are
     * ignored.
     */
    private void addShareIntegral(String title) {
        String url = Api.shareIntegral();
        Map<String, String> params = new HashMap<>();
        params.put("docId", docId);
        try {
            params.put("title", URLEncoder.encode(title, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String s) {
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        ToastUtils.show(jsonObject.getString("message"));
                    }
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
            }
        });
    }

    /**
     * 数据上传
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = docId;
        if (TextUtils.isEmpty(contentType)) {
            if (isMediaNum) {
                contentType = "normal";
            } else {
                contentType = "official";
            }
        }
        info.source = contentType;
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = docCompanyId;
        info.docType = StatisticsInfo.getDocType(articleType);
        info.title = tvTitle.getText().toString();
        String type = "content";
        if (isMediaNum) {
            type = "mthContent";
        }
        info.type = type;
        info.pageId = "articleDetails";
        info.docUserId = mediaId;
        info.userName = mediaName;
        return info;
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * Sent after a collection succeeds.
     */
    private void keepUploadLog() {
        IService.getService(ILog.class).addActionLogByKeep(getInfo());
    }

    /**
     * Adds one share count with ACTION 2 and no callback, so the result is not shown.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = docId;
        supportInfo.name = tvTitle.getText().toString();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }


    /**
     * On code 0 the article is marked not collected and the icon reset; a network error only shows
     * a toast, keeping the current state.
     */
    private void cancelFocus() {
        String address = CommonApi.cancelFocus();
        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis());
        params.put("beFollowedId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, address, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String s) {
                Log.e("TAG", "" + s);
                JSONObject jsonObject = JSON.parseObject(s);
                if (jsonObject != null) {
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        ToastUtils.show("取消收藏成功");
                        isCollected = false;
                        focusPic.setImageResource(R.drawable.base_icon_save);
                    }
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * "browse" posts to the browse-record address and any other type to the collection address.
     * The "others" object carries the thumbnail, the H5 link and the author shown in tvSoucre, and
     * only "collection" responses are read.
     */
    private void addFocus(final String beFollowedType) {

        JSONObject params = new JSONObject();
        params.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        params.put("timeStamp", System.currentTimeMillis() + "");
        params.put("beFollowedId", docId);
        params.put("beFollowedName", tvTitle.getText().toString());
        params.put("beFollowedType", beFollowedType);

        JSONObject otherInfo = new JSONObject();
        otherInfo.put("thumbnail", thumbnail);
        if (isMediaNum) {
            otherInfo.put("url", CommonApi.getH5MNUrl(docCompanyId) + (docId) + "&isNew=yes");
        } else {
            otherInfo.put("url", CommonApi.getH5Url(docCompanyId) + (docId) + "&isNew=yes");
        }
        otherInfo.put("type", "CLOUDTYPE");
        if (!"详情".equals(tvSoucre.getText().toString())) {
            otherInfo.put("author", tvSoucre.getText().toString());
        } else {
            otherInfo.put("author", "详情");
        }
        otherInfo.put("isNew", "yes");
        params.put("others", otherInfo);
        String address;
        if ("browse".equals(beFollowedType)) {
            address = CommonApi.addBrowse();
        } else {
            address = CommonApi.addFocus();
        }
        Log.d("http", "url: " + address);
        DefaultHttpManager.getInstance().postJsonStringForData(2, address, params.toString(), new DefaultHttpCallback<String>() {

            @Override
            public void handleResponse(String s) {
                Log.e("TAG", "" + s);
                if ("collection".equals(beFollowedType)) {
                    JSONObject jsonObject = JSON.parseObject(s);
                    if (jsonObject != null) {
                        int code = jsonObject.getInteger("code");
                        if (code == 0) {
                            ToastUtils.show("收藏成功");
                            isCollected = true;
                            focusPic.setImageResource(R.drawable.news_icon_collection_s);
                            keepUploadLog();
                        }
                    }
                }

            }

            @Override
            public void onResponseError(Throwable throwable) {

            }
        });
    }

    /**
     * Stops audio before releasing the TTS engine through its static release, and gives back audio
     * focus last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        newDetailWebView.destroy();
        if (mediaPlayer != null) {
            mediaPlayer.StopPlay();
            mediaPlayer = null;
        }
        if (mTtsController != null) {
            TtsController.release();
            mTtsController = null;
        }
        abandonAudioFocus();
    }

    /**
     * Delivered on the main thread; only events for this docId are used. A new height in dp is
     * converted to pixels with DensityUtil.dp2px before it is applied as the web view's height.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event) {
        if (docId.equals(event.docId)) {
            Log.i("TAG", "getWebviewHeight: " + event.height);
            if (webViewHeight > 0 && (webViewHeight == event.height)) {
                return;
            }
            webViewHeight = event.height;
            newDetailWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(webViewHeight)));
        }
    }

    /**
     * Accepts a path from any VideoPathEvent, whatever its docId, and ignores empty paths.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoPath(VideoPathEvent event) {
        if (!TextUtils.isEmpty(event.path)) {
            newDetailWebView.setVideoUrl(event.path);
        }
    }

    /**
     * Releases every JZVideoPlayer video and sets the fullscreen orientation to sensor landscape
     * until onResume sets fixed landscape again.
     */
    @Override
    public void onPause() {
        super.onPause();
        newDetailWebView.onPause();
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Reacts only to the string event "onActivityDestroyed" by submitting the web view's play
     * time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitVideoTime(String s) {
        if ("onActivityDestroyed".equals(s)) {
            newDetailWebView.submitPlayTime();
        }
    }

    public void submitVideoTimeByBackground() {
        newDetailWebView.submitPlayTime();
    }

    /**
     * Configures the shared TtsController before init, in online mode with mp3 output, and then
     * creates the player that the synthesis callback feeds.
     */
    private void initTts() {
        mTetxs = new ArrayList<>();
        mTetxsFuBen = new ArrayList<>();

        mTtsController = TtsController.getInstance();
        mTtsController.setSecretId(OnAirConsts.online_secret_id);
        mTtsController.setSecretKey(OnAirConsts.online_secret_key);
        mTtsController.setOnlineProjectId(0);
        mTtsController.setOnlineVoiceSpeed(mVoiceSpeed);
        mTtsController.setOnlineVoiceVolume(mVoiceVolume);
        mTtsController.setOnlineCodec("mp3");
        mTtsController.setOnlineVoiceType(mVoiceType);
        mTtsController.setOnlineVoiceLanguage(mPrimaryLanguage);
        mTtsController.setConnectTimeout(mConnectTimeout);
        mTtsController.setReadTimeout(mReadTimeout);
        mTtsController.setCheckNetworkIntervalTime(mCheckNetworkIntervalTime);

        mTtsController.init(this.requireContext(), mTtsmode, new TtsResultListener() {
            //鉴权回调
            @Override
            public void onOfflineAuthInfo(QCloudOfflineAuthInfo it) {
                // Whatever the auth result, the failure text is also passed to ShowMsg after the
                // if block.
                if (it.getError().getCode() == AuthErrorCode.OFFLINE_AUTH_SUCCESS.getCode()) {
                    Log.d("TAG", "tts离线引擎授权成功到期时间：" + it.getExpireTime() + "deviceid：" + it.getDeviceId() + "debug info:" + it.getResponse());
                    ShowMsg("tts离线引擎授权成功到期时间：" + it.getExpireTime() + "deviceid：" + it.getDeviceId() + "debug info:" + it.getResponse());
                } else {
                    Log.d("TAG", "tts离线引擎授权失败,请校验授权信息后重新init:" + it.getError().getMessage() + " 到期时间：" + it.getExpireTime() + "deviceid：" + it.getDeviceId() + "debug info:" + it.getResponse());
                }
                ShowMsg("tts离线引擎授权失败,请校验授权信息后重新init:" + it.getError().getMessage() + " 到期时间：" + it.getExpireTime() + "deviceid：" + it.getDeviceId() + "debug info:" + it.getResponse());
            }

            //合成语音数据返回,推送qcloudaudioplayer进行播放
            @Override
            public void onSynthesizeData(byte[] data, String requestId, String s, int seq, String ext) {
                Log.d("TAG", "onSynthesizeData: " + data.length + ":" + requestId + ":" + s + ":" + seq + ":" + ext);
                ShowMsg("onSynthesizeData: " + data.length + ":" + requestId + ":" + s + ":" + seq + ":" + ext);
                if (mediaPlayer == null) {
                    return;
                }
                QPlayerError error = mediaPlayer.enqueue(data, s, requestId);
                if (error != null) {
                    ShowMsg(error.getmMessage());
                    Log.d("TAG", "mediaPlayer enqueue error" + error.getmMessage());
                }
            }

            @Override
            public void onSynthesizeData(byte[] data, String requestId, String s, int seq, String ext, String ext2) {
            }

            @Override
            public void onSynthesizeData(byte[] data, String requestId, String s, int seq) {
            }

            // Only reports the error through the log and ShowMsg.
            @Override
            public void onError(TtsError ttsError, String requestId, String s) {
                Log.d("TAG", "onError: " + ttsError.getCode() + ":" + ttsError.getMessage() + ":" + requestId);
                ShowMsg("onError: " + ttsError.getCode() + ":" + ttsError.getMessage() + ":" + requestId);
                if (ttsError.getServiceError() != null) {
                    Log.d("TAG", "Server response error: " + ttsError.getServiceError().getCode() + ":" + ttsError.getServiceError().getMessage() + ":" + requestId);
                    ShowMsg("Server response error：" + ttsError.getServiceError().getCode() + ":" + ttsError.getServiceError().getMessage());
                    if (ttsError.getServiceError().getResponse() != null) {
                        ShowMsg("Server response :" + ttsError.getServiceError().getResponse());
                    }
                } else {
                    ShowMsg("合成失败：" + ttsError.getCode() + ":" + ttsError.getMessage());
                }
                if (ttsError.getThrowable() != null) {
                    Log.d("TAG", "Throwable err: " + ttsError.getThrowable().toString());
                    ShowMsg("Throwable err：" + ttsError.getThrowable().toString());
                }
            }
        });
        mediaPlayer = new QCloudMediaPlayer(new QCloudPlayerCallback() {
            //音频播放器的回调
            @Override
            public void onTTSPlayStart() {
                Log.d("TAG", "开始播放");
            }

            // Called when the queue runs dry; marking the reading finished makes the next
            // voice_play tap restart from the beginning.
            @Override
            public void onTTSPlayWait() {
                isPlay = false;
                isPlayFnish = true;
                voice_play.setImageResource(R.mipmap.voice_play);
                Log.d("TAG", "播放完成，等待音频数据");
            }

            @Override
            public void onTTSPlayResume() {
                Log.d("TAG", "恢复播放");
            }

            @Override
            public void onTTSPlayPause() {
                Log.d("TAG", "暂停播放");
            }

            // Each segment that starts playing records its id in index and, when the queue has
            // room, synthesizes one more pending segment. After ids 0 to 2 were queued at start,
            // ids 3, 4 and so on follow until mTetxs is empty.
            @Override
            public void onTTSPlayNext(String s, String s1) {
                index = Integer.parseInt(s1);
                Log.d("TAG", "开始播放: " + s1 + "|" + s);
                if (mediaPlayer.getAudioAvailableQueueSize() > 0) {
                    if (mTetxs.size() > 0) {
                        String outPutPath = mTtsController.synthesize(mTetxs.get(0), cout.toString());
                        if (outPutPath != null) {
                            return;
                        }
                        cout = cout + 1;
                        mTetxs.remove(0);
                    }
                }
            }

            @Override
            public void onTTSPlayStop() {
                voice_play.setImageResource(R.mipmap.voice_play);
                Log.d("TAG", "播放停止，内部队列已清空");
            }

            @Override
            public void onTTSPlayError(QPlayerError qPlayerError) {
                Log.d("TAG", "播放器发生异常");
            }

            @Override
            public void onTTSPlayProgress(String s, int i) {
                Log.d("TAG", "onTTSPlayProgress: " + s + "|" + i);
            }
        });
    }

    /**
     * Anchor list parsed from the stored onlineVoice JSON, or from the sheet dialog's result after
     * a pick.
     */
    private List<AnchorBean> anchorBeanList;

    /**
     * Splits text for synthesis. Sentences end at colons, full stops, ! and ?; any sentence over
     * 150 bytes in the default charset (UTF-8 on Android, where a CJK character takes 3 bytes) is
     * split again at commas and semicolons, and each piece is cut into chunks of 80 characters. A
     * 200-character piece gives chunks 0–80, 80–160 and 160–200.
     */
    private List<String> split(String content) {
        content = filterEmoji(content, " ");
        List<String> sentences = new ArrayList<>();
        String[] repSentences = separatedText(content, "[:：。！？!?]").toArray(new String[0]);
        for (int k = 0; k < repSentences.length; k++) {
            String repSentence = repSentences[k];

            if (repSentence.getBytes().length > 150) {

                String[] sentenceByCommas = separatedText(repSentence, "[，；,;]").toArray(new String[0]);

                for (int i = 0; i < sentenceByCommas.length; i++) {
                    for (int j = 0; j < (int) Math.ceil(sentenceByCommas[i].length() / 80f); j++) {
                        String commaSentence = sentenceByCommas[i].substring(j * 80, Math.min(sentenceByCommas[i].length(), (j + 1) * 80));
                        // Blank chunks and chunks made only of ASCII punctuation are dropped.
                        if (!isEmpty(commaSentence) && !isPunct(commaSentence)) {
                            sentences.add(commaSentence);
                        }
                    }
                }

            } else {
                if (!isEmpty(repSentence) && !isPunct(repSentence)) {
                    sentences.add(repSentence);
                }
            }
        }
        return sentences;
    }

    /**
     * Java regex reads the escaped pair as one supplementary code point, so each code point above
     * U+FFFF (most emoji, for example) and each lone surrogate becomes one copy of slipStr. Null
     * or empty input is returned unchanged.
     */
    private String filterEmoji(String source, String slipStr) {
        if (!TextUtils.isEmpty(source)) {
            return source.replaceAll("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]", slipStr);
        } else {
            return source;
        }

    }

    /**
     * Walks the text one character at a time; regular is not compiled, and each character is
     * tested with String.contains, so every character of that string, brackets included, acts as a
     * delimiter.
     */
    private List<String> separatedText(String inputText, String regular) {
        List<String> sentences = new ArrayList<>();
        int start = 0;
        int end = 0;
        for (int i = 0; i < inputText.length(); ++i) {
            String word = inputText.substring(i, ++end);
            // A piece ending at a delimiter is emitted only if it holds a CJK ideograph, a Latin
            // letter or a digit; otherwise start stays put and the piece joins the next one. For
            // "好。！你好" the result is "好。" and "！你好".
            if (regular.contains(word)) {
                String sentence = inputText.substring(start, end);
                Pattern pattern_caps = Pattern.compile("[\\u4e00-\\u9fa5]|[A-Z]|[a-z]|[0-9]");
                Matcher mat_caps = pattern_caps.matcher(sentence);
                boolean isCapital = mat_caps.find();
                if (isCapital) {
                    sentences.add(sentence);
                    start = end;
                }
            }
            // Trailing text without a final delimiter becomes its own sentence if it has a letter
            // or digit, otherwise it is appended to the last sentence; a letterless tail that ends
            // on a delimiter, such as the second "。" in "好。。", is not added.
            if (end == inputText.length() && !regular.contains(word)) {
                String sentence = inputText.substring(start, end);
                Pattern pattern_caps = Pattern.compile("[\\u4e00-\\u9fa5]|[A-Z]|[a-z]|[0-9]");
                Matcher mat_caps = pattern_caps.matcher(sentence);
                boolean isCapital = mat_caps.find();
                if (isCapital) {
                    sentences.add(sentence);
                } else if (sentences.size() != 0) {
                    String oldSentence = sentences.get(sentences.size() - 1);
                    sentences.set(sentences.size() - 1, oldSentence + sentence);
                }
            }
        }
        return sentences;
    }

    /**
     * \p{Punct} covers ASCII punctuation only, so a chunk of full-width marks such as "。" does not
     * count as punctuation here.
     */
    private boolean isPunct(String chars) {
        Pattern pattern_punct = Pattern.compile("\\p{Punct}+");
        Matcher mat_punct = pattern_punct.matcher(chars);
        if (mat_punct.matches()) {
            return true;
        }
        return false;
    }

    /**
     * True if any argument is null or only whitespace.
     */
    private boolean isEmpty(String... args) {
        for (String arg : args) {
            if (arg == null || arg.trim().length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kept in a field so abandonAudioFocus passes the same instance that was registered.
     */
    private AudioManager.OnAudioFocusChangeListener listener;

    /**
     * Requests lasting music focus; a permanent loss stops the player, while transient losses and
     * ducking only post messages.
     */
    private void requestAudioFocus() {
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                if (i == AudioManager.AUDIOFOCUS_LOSS) {//如果是-1，代表其他App获取到焦点
                    if (mediaPlayer != null) {
                        mediaPlayer.StopPlay();
                    }
                    ShowMsg("丢失焦点，直接");
                } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    ShowMsg("丢失焦点，但是马上又能恢复");
                } else if (i == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                    ShowMsg("降低音量");
                }
            }
        };
        AudioManager audioManager = (AudioManager) requireContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

    }

    private void abandonAudioFocus() {
        AudioManager audioManager = (AudioManager) requireContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    /**
     * Logs the message, then a new thread posts the append to the UI thread, because TextView must
     * only be changed from the main thread.
     */
    private void ShowMsg(final String str) {
        Log.i("TAG", str);
        new Thread() {
            @Override
            public void run() {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMsgText.append(str + "\n");
                    }
                });
            }
        }.start();
    }

}
