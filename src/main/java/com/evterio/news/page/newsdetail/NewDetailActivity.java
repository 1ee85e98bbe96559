/*
 * Shows one news article: the page body loads in a WebViewFragment from the URL passed to launch,
 * while this activity adds a title header, an optional video and a bottom bar for commenting,
 * collecting, liking and sharing. onCreate parses docId from the URL first, and the article,
 * comment, collection and like requests send that docId. Server replies arrive through callbacks
 * that update shared fields such as title, thumbnail, isFocus, checkFlag and commentSize. Later
 * clicks read those fields to choose between add and cancel requests. A global-layout listener
 * watches for the soft keyboard and swaps the action icons for the comment input, and onResume and
 * onPause send paired entry and leave events and set the video player's orientations.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.point.IPointEvent;
import com.evterio.base.service.point.PointEvent;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.player.PlayerStandardShowBack;
import com.evterio.base.utils.ApplicationUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.PatternUtils;
import com.evterio.base.utils.TimeUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.imageShower.ImageShowerUtil;
import com.evterio.news.R;
import com.evterio.news.model.ArticleModel;
import com.evterio.news.network.CommentApi;
import com.evterio.news.page.comment.CommentDetailActivity;
import com.evterio.news.page.htmlcontent.WebViewFragment;
import com.evterio.news.page.topic.PvCountApi;
import com.evterio.seedingmaster.network.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as its own click listener, so onClick dispatches by comparing the clicked view against
 * the bar views stored in the fields below.
 */
public class NewDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which launch stores the article URL and onCreate reads it back.
     */
    public static final String LOADURL = "load_url";

    private String currentUrl;
    private String docId;
    private EditText commentContent;
    private Button commentSend;
    private FrameLayout webContent;
    private ImageView commentPic;
    private ImageView focusPic;
    private ImageView sharePic;
    private LinearLayout actionLayout;
    private RelativeLayout rootLayout;
    private TextView totalSize;
    private WebViewFragment webViewFragment;
    private NestedScrollView bottom_layout;
    private TextView tvTitle;
    private TextView tvSource;
    private TextView tvDate;
    private String title;
    private String thumbnail;
    private String source;
    private String pushTime;
    private String showTime;
    private String author;
    private String shareContent;
    private String isNew;
    private TextView tvPvNum;
    private RelativeLayout rlGiveUp;
    private TextView likeCount;
    /**
     * Set together with commentSize by updateCommentSize to the count the badge currently
     * reflects.
     */
    private int currentCommentSize = 0;
    /**
     * Comment count kept for local increments: after a successful post that skips review,
     * addComment(boolean) adds one to it and redraws the badge.
     */
    private int commentSize;
    /**
     * Whether the current user has liked the article, as last set by checkLike, addLike or
     * cancelLike; the like button's click calls cancelLike when true and addLike when false.
     */
    private boolean checkFlag;
    /**
     * Whether the article is in the user's collection; filled by checkIsFocused, flipped by
     * addFocus("collection") and cancelFocus, and read by the focus icon's click.
     */
    private boolean isFocus = false;
    private PlayerStandardShowBack jzVideo;
    /**
     * Passed unchanged to CommentDetailActivity.launch from onClick.
     */
    private String videoType = "request";
    /**
     * Starts the activity with the article URL in the LOADURL extra; the docid parameter parsed
     * from this URL is the id that the requests on this page send.
     */
    public static void launch(Context context, String loadUrl) {
        Intent intent = new Intent(context, NewDetailActivity.class);
        intent.putExtra(LOADURL, loadUrl);
        context.startActivity(intent);
    }

    /**
     * Treats a large drop in the window's visible frame as the soft keyboard being open. Example:
     * with a 1920 px screen height and a visible frame ending at 1100, diff is 820, above a
     * quarter of the height (480), so the bottom bar is raised by 820 px and the comment input
     * replaces the action icons. When the frame returns to near full height, the bar drops back
     * and the icons return.
     */
    ViewTreeObserver.OnGlobalLayoutListener mLayoutChangeListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int height = DPUtils.getScreenHeight(NewDetailActivity.this);
            int width = DPUtils.getScreenWidth(NewDetailActivity.this);
            //计算出可见屏幕的高度
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int diff = height - rect.bottom;
            boolean flag = diff > (height / 4.0f);
            if (flag) {
                // The integer division by width gives 1 on a 1920+60 by 1080 screen (1980 / 1080) and 2 on a
                // 2160+60 by 1080 screen, so only screens at least twice as tall as wide take the
                // next branch.
                int heightWithStatusBar = height + getStatusBarHeight();
                int heightToWidth = heightWithStatusBar / width;
                if (heightToWidth >= 2) {
                    // On tall screens the offset is taken from the visible frame's height (bottom
                    // minus top) instead of its bottom edge.
                    diff = height - (rect.bottom - rect.top);
                }
                // A zero duration moves the bar at once, so it sits on top of the keyboard without
                // a visible slide.
                bottom_layout.animate().translationY(-diff).setDuration(0).start();
                actionLayout.setVisibility(View.GONE);
                commentSend.setVisibility(View.VISIBLE);
                commentContent.setVisibility(View.VISIBLE);
                // Focus goes to the input so typed text lands there while the keyboard is up.
                commentContent.requestFocus();
            } else {
                bottom_layout.animate().translationY(0).start();
                actionLayout.setVisibility(View.VISIBLE);
                commentSend.setVisibility(View.GONE);
                commentContent.setVisibility(View.GONE);
            }

        }
    };
    /**
     * Holds "yes" or "no"; queryArticleConfig sets "no" when the server's comment state is "1".
     * With "yes" a successful comment bumps the badge locally, and with "no" it only shows a
     * pending-review message. It is also sent with each comment and passed to
     * CommentDetailActivity.
     */
    private String auditState = "yes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fehome_activity_newdetailnew_layout);
        setImmersiveStatusBar(false, MainColorUtils.getMainColor(this));
        // docId is parsed right after reading the URL, before the PvCountApi below is built and
        // before any request, because they send it.
        currentUrl = getIntent().getStringExtra(LOADURL);
        preparedParamFromUrl();
        initTitle();
        initViews();
        // The title field has not been assigned yet here, so the api is built with its current
        // value. This one instance later fetches both the article detail and the page-view count.
        final PvCountApi api = new PvCountApi(docId, title, "");
        queryArticleConfig();
        // Attached after initViews because the listener moves the bottom bar and toggles input
        // views found there.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutChangeListener);
        // After a recreation the fragment manager has already restored the fragment, so it is
        // looked up instead of being added a second time.
        if (savedInstanceState != null) {
            webViewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webContent);
        }
        if (webViewFragment == null) {
            webViewFragment = WebViewFragment.newInstance(currentUrl);
            // commitAllowingStateLoss lets the add go through even if the activity's state was
            // already saved.
            getSupportFragmentManager().beginTransaction().add(R.id.webContent, webViewFragment).commitAllowingStateLoss();
        }

        // Fills the header fields from the article detail, then starts the video and builds the
        // share text from the HTML-stripped body. Example: 250 characters of stripped content give
        // a 100-character share description, while 60 characters are used whole.
        api.querydetailstr(new PvCountApi.NewsDetailListener() {
            @Override
            public void getData(ArticleModel articleModel) {
                if (articleModel != null) {

                    NewDetailActivity.this.title = articleModel.getTitle();
                    NewDetailActivity.this.thumbnail = articleModel.getThumbnail();
                    NewDetailActivity.this.source = articleModel.getSource();
                    NewDetailActivity.this.pushTime = articleModel.getPushTime();
                    NewDetailActivity.this.showTime = articleModel.getShowTime();
                    NewDetailActivity.this.author = articleModel.getAuthor();
                    NewDetailActivity.this.isNew = articleModel.getIsNew();
                    setDataTitile();
                    setVideoData(articleModel);
                    String content = PatternUtils.deleteHtml(articleModel.getSrcontent());
                    if (!TextUtils.isEmpty(content)) {
                        if (content.length() > 100) {
                            shareContent = content.substring(0, 100);
                        } else {
                            shareContent = content;
                        }
                        Log.e("shareCon", shareContent);
                    }
                }

                // Runs even when no article came back, recording the page in browse history. It
                // sits after the field assignments so the record carries the fetched title,
                // thumbnail, author and isNew.
                addFocus("browse");
            }
        });
        // Collection state is only asked for a logged-in user; otherwise isFocus stays false.
        if (IService.getService(IUserData.class).isLogined()) {
            checkIsFocused();
        }

        // Feature switches read from SpManager default to "no", and only the exact value "yes"
        // shows the like count or the page views.
        String like_key = SpManager.getInstance().get("NEWS_LIKE_KEY", "no");
        boolean isShow = "yes".equals(like_key);

        if (isShow) {
            if (IService.getService(IUserData.class).isLogined()) {
                checkLike();
            }
            // The like count is fetched for everyone while the feature is on, but the user's like
            // state only when logged in.
            getCount(1);
        } else {
            rlGiveUp.setVisibility(View.INVISIBLE);
        }
        String pv_key = SpManager.getInstance().get("NEWS_PV_KEY", "no");
        boolean isShowPv = "yes".equals(pv_key);

        if (isShowPv) {
            // Displays the server count plus one to include this visit: "41" shows 42, and an
            // empty reply shows 1.
            api.queryPv(new PvCountApi.PvCountListener() {
                @Override
                public void getPv(String pv) {
                    if (TextUtils.isEmpty(pv)) {
                        tvPvNum.setText("1");
                    } else {
                        int pvInt = Integer.parseInt(pv);
                        int tem = pvInt + 1;
                        tvPvNum.setText(String.valueOf(tem));
                    }

                }
            });

        } else {
            tvPvNum.setVisibility(View.INVISIBLE);
        }

        String source_key = SpManager.getInstance().get("NEWS_SOURCE_KEY", "no");

        // Source is hidden only when the flag reads exactly "no", which includes a missing key
        // because of the default.
        if ("no".equals(source_key)) {
            tvSource.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays only the first video of the article, and only when it has a non-empty vh5url. A
     * missing ctime leaves showVideo true; otherwise TimeUtils.isShowVideo decides from it. When
     * nothing qualifies, the player keeps its current visibility.
     */
    public void setVideoData(ArticleModel articleModel) {
        if (null == articleModel){
            return;
        }
        // 根据创建时间决定视频是否展示
        String ctime = articleModel.getCtime();
        boolean showVideo = true;
        if (!TextUtils.isEmpty(ctime)) {
            showVideo = TimeUtils.isShowVideo(ctime);
        }
        List<ArticleModel.Video> videoList = articleModel.getVideos();
        if (videoList != null && !videoList.isEmpty()) {
            ArticleModel.Video video = videoList.get(0);
            if (video != null && showVideo) {
                String vh5url = video.getVh5url();
                if (!TextUtils.isEmpty(vh5url)) {
                    jzVideo.setVisibility(View.VISIBLE);
                    // Playback starts right away without the user pressing play.
                    jzVideo.setUp(vh5url, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
                    jzVideo.startVideo();
                }
            }
        }
    }

    private void preparedParamFromUrl() {
        //获取docId
        docId = UtilsTools.decodeUrlInfo(currentUrl, "docid=");
    }

    /**
     * 通过docId判断是否被收藏
     */
    private void checkIsFocused() {
        // The reply's data.checkFlag holds the collection state and goes into isFocus, not into
        // the like field checkFlag, and the icon is switched to match. A non-zero code or an error
        // leaves isFocus and the icon unchanged.
        String url = CommonApi.isFocus();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.d("TAG", data + "");
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    JSONObject resultData = result.getJSONObject("data");
                    isFocus = resultData.getBoolean("checkFlag");
                    if (isFocus) {
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        focusPic.setImageResource(R.drawable.news_icon_save);
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Log.e("TAG", error.getMessage() + "");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes, in order, an open image viewer, then a fullscreen video, and only then the
        // activity; each earlier step consumes the press.
        if (ImageShowerUtil.isVisvible()) {
            ImageShowerUtil.hide();

            return;
        }

        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player's orientations are static, so they are set on every resume; onPause switches
        // fullscreen to sensor landscape, and these lines restore fixed landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // Refreshed on every resume so the badge picks up comments posted from
        // CommentDetailActivity.
        getCommentSizeTaskNew();
        // Paired with the "leave" event that onPause sends for the same docId and URL.
        IService.getService(IPointEvent.class).comeIn_leave_praise(this, new PointEvent(docId, currentUrl, "comeIn"));
    }

    /**
     * 获取新闻评论最新数
     */
    private void getCommentSizeTaskNew() {
        // Empty data or a non-zero code leaves the badge as it is, while a request error sets the
        // count to 0, which hides the badge.
        CommentApi.getCommentSizeTaskNew(docId, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                if (!TextUtils.isEmpty(data)) {
                    JSONObject sizeJson = JSON.parseObject(data);
                    if (sizeJson != null && sizeJson.getInteger("code") == 0) {
                        JSONObject dataInfo = sizeJson.getJSONObject("data");
                        int size = dataInfo.getInteger("num");
                        updateCommentSize(size);
                    }
                }

            }

            @Override
            public void onResponseError(Throwable error) {
                updateCommentSize(0);
                error.printStackTrace();
            }
        });

    }

    /**
     * 获取评论审核状态
     */
    private void queryArticleConfig() {
        // Runs asynchronously from onCreate, so a comment sent before the reply arrives uses the
        // default "yes". A reply without a data or comment object also keeps the current value.
        CommentApi.requestCommentConfig(new DefaultHttpCallback<String>() {

            @Override
            public void onResponseError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void handleResponse(String data) {
                Log.e("TAG", "article config：" + data);
                JSONObject response = JSON.parseObject(data);
                if (response != null && response.getInteger("code") == 0) {
                    JSONObject dataInfo = response.getJSONObject("data");
                    if (dataInfo != null) {
                        JSONObject commentInfo = dataInfo.getJSONObject("comment");
                         if (commentInfo != null) {
                             String state = commentInfo.getString("state");
                             auditState = "1".equals(state) ? "no" : "yes"; //1 需要审核 不显示评论数字
                         }
                    }
                }
            }
        });
    }

    private void initViews() {
        actionLayout = findViewById(R.id.actionLayout);
        rootLayout = findViewById(R.id.rootLayout);
        webContent = findViewById(R.id.webContent);
        commentContent = findViewById(R.id.commentContent);
        commentSend = findViewById(R.id.commentSend);
        commentPic = findViewById(R.id.commentPic);
        focusPic = findViewById(R.id.focusPic);
        sharePic = findViewById(R.id.sharePic);
        totalSize = findViewById(R.id.totalSize);
        bottom_layout = findViewById(R.id.bottom_layout);
        tvPvNum = findViewById(R.id.tv_pv_num);
        rlGiveUp = findViewById(R.id.rl_give_up);
        likeCount = findViewById(R.id.likeCount);
        tvSource = findViewById(R.id.tv_source);
        tvDate = findViewById(R.id.tv_date);

        rlGiveUp.setOnClickListener(this);
        commentSend.setOnClickListener(this);
        commentPic.setOnClickListener(this);
        focusPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        // Only the IME send action posts a comment, but returning true consumes every editor
        // action, so other keyboard actions do nothing here.
        commentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    addComment(v);
                }
                return true;
            }
        });
        jzVideo = findViewById(R.id.jz_video);
        PlayerStandardShowBack.setVideoImageDisplayType(1);
    }

    /**
     * Prefers showTime for the date and falls back to pushTime when showTime is empty; a null
     * source or null times leave their text views untouched. An empty title is replaced with a
     * fixed default, which then also becomes the title used in later requests and shares.
     */
    public void setDataTitile() {
        if (source != null) {
            tvSource.setText(source);
        }

        if (!TextUtils.isEmpty(showTime)) {
            tvDate.setText(showTime);
        } else {
            if (pushTime != null) {
                tvDate.setText(pushTime);
            }
        }
        if (TextUtils.isEmpty(title)) {
            title = "详情";
        }
        tvTitle.setText(title);
    }

    /**
     * Must run before setDataTitile, which writes into the tvTitle found here; the comment entry
     * row is also routed to onClick from here.
     */
    private void initTitle() {
        ImageView rightButton = findViewById(R.id.rightButton);
        ImageView leftButton = findViewById(R.id.leftButton);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(v);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.ll_edit_comment).setOnClickListener(this);
    }

    /**
     * Writes both counters and the badge: 0 hides it, 1 to 99 show the number, and larger values
     * show an ellipsis, so 42 shows "42" and 150 shows "...".
     */
    public void updateCommentSize(int size) {
        commentSize = size;
        Log.d("TAG", "comment size ;" + size);
        currentCommentSize = size;
        if (size != 0) {
            totalSize.setVisibility(View.VISIBLE);
            if (size > 99) {
                totalSize.setText("...");
            } else {
                totalSize.setText("" + size);
            }
        } else {
            totalSize.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name, and returns 0 when the lookup
     * finds no resource. The keyboard listener adds this to the screen height for its aspect test.
     */
    @Override
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, except the comment entry row, which has no field and is
        // matched by id.
        if (v == commentSend) {
            addComment(v);
        } else if (v == commentPic) {
            // Articles whose URL contains the H5MN base URL use the "mthContent" comment channel,
            // and all others use "content"; addComment(boolean) makes the same choice.
            String sig = "content";
            if (currentUrl.contains(CommonApi.getH5MNUrl(null)))
                sig = "mthContent";

            CommentDetailActivity.launch(this, currentUrl, title, auditState, sig, false, videoType, false, null, null, null, null, null, 0);
        } else if (v == focusPic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            // After the login check, the current isFocus decides whether the collection entry is
            // removed or added.
            if (isFocus) {
                cancelFocus();
            } else {
                addFocus("collection");
            }
        } else if (v == sharePic) {
            doShare(v);
        } else if (v.getId() == R.id.ll_edit_comment) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(this);
                return;
            }
            // Showing the input and keyboard shrinks the visible frame, which makes
            // mLayoutChangeListener raise the bar and hide the action icons.
            commentContent.setVisibility(View.VISIBLE);
            commentContent.setHint(R.string.comment_hint);
            KeyboardUtils.showSoftKeyboard(commentContent);
        } else if (v == rlGiveUp) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(v.getContext());
                return;
            }
            // Stays disabled until a like request's callback re-enables it, so further taps are
            // ignored while a reply is pending.
            rlGiveUp.setEnabled(false);
            if (IService.getService(IUserData.class).isLogined()){
                // checkFlag is only known after checkLike has answered, and it stays false before
                // that, so an early tap always takes the addLike path.
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }else {
                addLike();
            }
        }
    }

    /**
     * Builds a share link by removing the thumbnail, title, source and pushTime parameters from
     * the article URL and tagging it for viewing outside the app. Each removal is a literal match
     * of "&name=value", using the thumbnail field or the value decodeUrlInfo returns. Example: for
     * ...?docid=7&title=A&source=B, with decodeUrlInfo returning A and B, the link becomes
     * ...?docid=7&downloadTips=true&viewType=app&isappinstalled=0.
     */
    private void doShare(View view) {
        ShareInfo shareInfo = new ShareInfo();
        String pathUrl = currentUrl + "&downloadTips=true";

        shareInfo.imgUrl = thumbnail;
        shareInfo.title = title;
        // Without fetched article text, the description falls back to a fixed app string.
        shareInfo.description = TextUtils.isEmpty(shareContent) ? "第1眼新闻" : shareContent;

        String shareTitle = UtilsTools.decodeUrlInfo(currentUrl, "title=");
        String shareSource = UtilsTools.decodeUrlInfo(currentUrl, "source=");
        String sharePushTime = UtilsTools.decodeUrlInfo(currentUrl, "pushTime=");
        pathUrl = pathUrl.replace("&thumbnail=" + thumbnail, "")
                .replace("&title=" + shareTitle, "")
                .replace("&source=" + shareSource, "")
                .replace("&pushTime=" + sharePushTime, "") + "&viewType=app&isappinstalled=0";

        shareInfo.pathUrl = pathUrl;
        // A successful share also sends a "forward" point event for this article.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void onSuccess(ShareInfo shareInfo) {
                IService.getService(IPointEvent.class).comeIn_leave_praise(NewDetailActivity.this, new PointEvent(docId, currentUrl, "forward"));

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

            @Override
            public void start() {
            }
        });

        IService.getService(IShare.class).share((Activity) view.getContext(), shareInfo);
    }


    /**
     * 发表评论
     */
    private void addComment(View v) {
        // Empty or whitespace-only input is rejected before the login check. For a logged-in user
        // CommentApi.noSpeak answers first: with code 0 the keyboard is hidden, a comment point
        // event is sent with the text, the field is cleared and a pending-review toast is shown,
        // with no call to addCommentTask. Any other code posts the comment through
        // addComment(false), and a logged-out user is sent to login.
        String comment = commentContent.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtils.show("评论内容为空！");
            return;
        }
        if (IService.getService(IUserData.class).isLogined()) {
            CommentApi.noSpeak(new CommentApi.NoSpeakListener() {
                @Override
                public void noSpeak(int code) {
                    if (code == 0) {
                        KeyboardUtils.hideSoftKeyboard(NewDetailActivity.this);
                        IService.getService(IPointEvent.class).comeIn_leave_praise(NewDetailActivity.this, new PointEvent(docId, currentUrl, "comment", commentContent.getText().toString()));
                        commentContent.setText("");
                        ToastUtils.show("评论成功,正在审核中...");
                    }else{
                        addComment(false);
                    }
                }
            });
        } else {
            Router.launchLoginActivity(v.getContext());
        }
    }

    /**
     * Posts the comment text with docId, the comment channel and auditState, and sends the point
     * event on any reply before parsing it. On code "0" the badge is bumped and addOneCommentCount
     * is called only when auditState is "yes"; in both cases the keyboard closes and the field is
     * cleared. A non-zero code shows the server's message and keeps the text for another try.
     */
    private void addComment(boolean askquestion) {
        String sig = "content";
        if (currentUrl.contains(CommonApi.getH5MNUrl(null)))
            sig = "mthContent";

        // Copied to a final local so the callback can pass the same channel to addOneCommentCount.
        final String finalSig = sig;
        CommentApi.addCommentTask(docId, sig, auditState, null, title, commentContent.getText().toString(), askquestion, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                IService.getService(IPointEvent.class).comeIn_leave_praise(NewDetailActivity.this, new PointEvent(docId, currentUrl, "comment", commentContent.getText().toString()));
                Log.e("TAG", "add comment: " + data + "");

                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject != null) {
                    String resultCode = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (resultCode.equals("0")) {
                        if ("yes".equals(auditState)) {
                            Toast.makeText(NewDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            ++commentSize;
                            updateCommentSize(commentSize);
                            CommentApi.addOneCommentCount(docId, null, finalSig, title);
                        } else {
                            Toast.makeText(NewDetailActivity.this, "评论成功,正在审核中...", Toast.LENGTH_SHORT).show();
                        }
                        KeyboardUtils.hideSoftKeyboard(NewDetailActivity.this);
                        commentContent.setText("");
                    } else {
                        Toast.makeText(NewDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(NewDetailActivity.this, "评论失败, 请稍后重试", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onResponseError(Throwable error) {
                Toast.makeText(NewDetailActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }
        });
    }

    /**
     * 取消收藏
     */
    private void cancelFocus() {
        // On code 0 isFocus is cleared and the icon reset; any other reply, or an error, only
        // shows a failure toast and leaves isFocus true.
        String url = CommonApi.cancelFocus();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis());
        jsonObject.put("beFollowedId", docId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", data + "");
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    ToastUtils.show("取消收藏成功");
                    isFocus = false;
                    focusPic.setImageResource(R.drawable.news_icon_save);
                } else {
                    ToastUtils.show("取消收藏失败");
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                ToastUtils.show("取消收藏失败");
            }
        });
    }

    /**
     * 添加收藏或浏览记录
     */
    private void addFocus(final String beFollowedType) {
        // Shared by the browse record sent from onCreate and the collection request from the focus
        // icon; the type picks both the endpoint and the beFollowedType value. Only "collection"
        // gives feedback and sets isFocus, while browse replies are logged and otherwise ignored.
        // Unlike the other requests, timeStamp is sent as a string here.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", System.currentTimeMillis() + "");
        jsonObject.put("beFollowedId", docId);
        jsonObject.put("beFollowedName", title);
        jsonObject.put("beFollowedType", beFollowedType);

        JSONObject valueJsonOBj = new JSONObject();
        valueJsonOBj.put("thumbnail", thumbnail);
        valueJsonOBj.put("url", currentUrl);
        valueJsonOBj.put("type", "CLOUDTYPE");
        valueJsonOBj.put("author", author);
        valueJsonOBj.put("isNew", isNew);
        // The extra source "1" marks articles from the H5MN site, the same URL test that picks the
        // comment channel.
        if (currentUrl.contains(CommonApi.getH5MNUrl(null))) {
            valueJsonOBj.put("source", "1");
        }
        jsonObject.put("others", valueJsonOBj);

        String url = "browse".equals(beFollowedType) ? CommonApi.addBrowse() : CommonApi.addFocus();
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                Log.e("TAG", data + "");
                if ("collection".equals(beFollowedType)) {
                    JSONObject result = JSON.parseObject(data);
                    if (result != null && result.getInteger("code") == 0) {
                        ToastUtils.show("收藏成功");
                        isFocus = true;
                        focusPic.setImageResource(R.drawable.news_icon_collection_s);
                    } else {
                        ToastUtils.show("收藏失败");
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                if ("collection".equals(beFollowedType)) {
                    ToastUtils.show("收藏失败");
                }
            }
        });
    }

    /**
     * 查询点赞状态
     */
    private void checkLike() {
        // Sends the device IMEI in the timeStamp field, as addLike and cancelLike do. checkFlag
        // changes only when the reply has code 0 and contains checkFlag; otherwise it keeps its
        // prior value, false by default.
        String url = Api.checkLike();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", ApplicationUtils.getImei(this));
        jsonObject.put("beLikeId", docId);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url,
                jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.d("TAG", "--data:" + data + "");
                        JSONObject result = JSON.parseObject(data);
                        if (result != null && result.getInteger("code") == 0) {
                            JSONObject resultData = result.getJSONObject("data");
                            if (resultData.containsKey("checkFlag")) {
                                checkFlag = resultData.getBooleanValue("checkFlag");
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        Log.e("TAG", "check like error: " + error.getMessage() + "");
                        error.printStackTrace();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video stops whenever the page is left, so returning does not resume playback; onResume
        // replaces the sensor landscape set here.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        IService.getService(IPointEvent.class).comeIn_leave_praise(this, new PointEvent(docId, currentUrl, "leave"));
    }

    /**
     * 取消点赞
     */
    private void cancelLike() {
        // An influenceNum of 1 is taken as the like having been removed, and only then is the
        // shared counter lowered through addOneCount(-1). Any reply containing influenceNum clears
        // checkFlag, even when it is not 1. The button is re-enabled on every reply.
        String url = Api.cancelLike();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", ApplicationUtils.getImei(this));
        jsonObject.put("beLikeId", docId);

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                rlGiveUp.setEnabled(true);
                Log.d("TAG", "--data:" + data + "");
                JSONObject result = JSON.parseObject(data);
                if (result != null && result.getInteger("code") == 0) {
                    JSONObject resultData = result.getJSONObject("data");
                    if (resultData.containsKey("influenceNum")) {
                        checkFlag = false;
                        int influenceNum = resultData.getInteger("influenceNum");
                        if (influenceNum == 1) {
                            int num = -1;
                            addOneCount(num);
                        } else {
                            ToastUtils.show("取消点赞失败");
                        }
                    } else {
                        ToastUtils.show("取消点赞失败");
                    }
                } else {
                    ToastUtils.show("取消点赞失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                rlGiveUp.setEnabled(true);
                ToastUtils.show("取消点赞失败");
            }
        });

    }

    /**
     * 更新点赞数
     */
    private void addOneCount(final int num) {
        // Sends num as a delta on the support counter (1 after a like, -1 after an unlike) and
        // shows the total returned in data.num; a total of 0 or less blanks the count. The toast
        // follows the sign: -1 reports an unlike, anything else a like. A non-zero code shows
        // nothing, while an unparsable reply shows the failure toast.
        String url = Api.addSupport();
        Map data = new HashMap();
        data.put("userName", IService.getService(IUserData.class).getNickName());
        data.put("beCountId", docId);
        data.put("beCountName", title);
        data.put("type", "content");
        data.put("token", "TOKEN");
        data.put("num", num + "");
        data.put("countType", "support");

        DefaultHttpManager.getInstance().callForStringData(1, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                rlGiveUp.setEnabled(true);
                Log.d("TAG", "--data:" + data + "");
                JSONObject result = JSON.parseObject(data);
                if (result != null) {
                    if (result.getInteger("code") == 0) {
                        if (num == -1) {
                            Toast.makeText(NewDetailActivity.this, "取消点赞成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewDetailActivity.this, "点赞成功", Toast.LENGTH_SHORT).show();
                        }
                        JSONObject resultData = result.getJSONObject("data");
                        int resultNum = resultData.getInteger("num");
                        Log.e("Like", "--------" + resultNum);
                        if (resultNum > 0) {
                            likeCount.setText(String.valueOf(resultNum));
                        } else {
                            likeCount.setText("");
                        }
                    }
                } else {
                    ToastUtils.show("点赞失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                rlGiveUp.setEnabled(true);
                ToastUtils.show("点赞失败");
            }
        });
    }

    /**
     * 获取点赞数
     */
    private void getCount(final int num) {
        // Calls the same counter endpoint as addOneCount with a delta of 0, so it reads the
        // current total without changing it and shows it the same way, with no toast on any
        // outcome.
        String url = Api.addSupport();
        Map<String, String> data = new HashMap<>();
        data.put("userName", IService.getService(IUserData.class).getNickName());
        data.put("beCountId", docId);
        data.put("beCountName", title);
        data.put("type", "content");
        data.put("token", "TOKEN");
        data.put("num", 0 + "");
        data.put("countType", "support");

        DefaultHttpManager.getInstance().callForStringData(1, url, data, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                rlGiveUp.setEnabled(true);
                Log.d("TAG", "--data:" + data + "");
                JSONObject result = JSON.parseObject(data);
                if (result != null) {
                    if (result.getInteger("code") == 0) {

                        JSONObject resultData = result.getJSONObject("data");
                        int resultNum = resultData.getInteger("num");
                        Log.e("Like", "--------" + resultNum);
                        if (resultNum > 0) {
                            likeCount.setText(String.valueOf(resultNum));
                        } else {
                            likeCount.setText("");
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                rlGiveUp.setEnabled(true);
            }
        });
    }

    /**
     * 点赞
     */
    private void addLike() {
        // Sends a praise point event on any reply. With code 0 and influenceNum present, checkFlag
        // becomes true. A logged-out user then always adds one to the counter, while a logged-in
        // user adds one only when influenceNum is 1, so other values leave the counter unchanged.
        String url = Api.addLike();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        jsonObject.put("timeStamp", ApplicationUtils.getImei(this));
        jsonObject.put("beLikeId", docId);
        jsonObject.put("beLikeName", title);
        jsonObject.put("beLikeType", "content");

        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                rlGiveUp.setEnabled(true);
                IService.getService(IPointEvent.class).comeIn_leave_praise(NewDetailActivity.this, new PointEvent(docId, currentUrl, "praise"));
                Log.e("TAG", "--data:" + data + "");
                JSONObject result = JSON.parseObject(data);
                if (result != null) {
                    if (result.getInteger("code") == 0) {
                        JSONObject resultData = result.getJSONObject("data");
                        if (resultData.containsKey("influenceNum")) {
                            checkFlag = true;
                            int influenceNum = resultData.getInteger("influenceNum");
                            if (!IService.getService(IUserData.class).isLogined()) {
                                int num = 1;
                                addOneCount(num);
                            } else {
                                if (influenceNum == 1) {
                                    int num = 1;
                                    addOneCount(num);
                                }
                            }
                        }
                    } else {
                        ToastUtils.show("点赞失败");
                    }
                } else {
                    ToastUtils.show("点赞失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                rlGiveUp.setEnabled(true);
                ToastUtils.show("点赞失败");
            }
        });

    }
}
