/*
 * Renders one short-video entry of a news list as a vertical layout: an inline 16:9 player, the
 * title, the publisher name and avatar, the publish time, a view counter, a share button and like
 * and follow controls. setData stores a ShortVideoInfoModel and its list position, picks the first
 * video that has a playable URL, and works out the player's orientation. When the width and height
 * are not yet known, it probes them on a background thread. onClick sends taps to sharing, opening
 * a detail page, following or liking; these go through the IService registry (share, interact,
 * user data, log) or DefaultHttpManager. Most handlers, callbacks and log helpers read fields that
 * setData fills (data, companyId, userId, describe, lookCount), so setData must run before any
 * click or player callback.
 */
package com.evterio.news.page.list.items;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.model.ShortVideoInfoModel;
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
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.player.VideoPlayerStandard;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.base.utils.VideoPlayTimeUtil;
import com.evterio.news.R;
import com.evterio.news.page.videodetail.VideoDetailActivity;
import com.evterio.news.utils.JumpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @ClassName ItemShortVideoView
 * @Description 短视频
 */
public class ItemShortVideoView extends LinearLayout implements View.OnClickListener {
    private FrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private TextView videoTitleTv;
    private RelativeLayout infoLayout;
    private TextView tvDuration;
    private TextView videoTitle;
    private TextView time;
    private TextView viewCount;
    private ImageView share;
    private FrameLayout bottomLayout;
    private RelativeLayout likeLayout;
    private ImageView headpic;
    private ImageView ivVip;
    private NumImageView likePic;
    private RelativeLayout focusLayout;
    private TextView focusBtn;
    private ImageView thumbnail;

    /**
     * The model last passed to setData. Handlers, the player listener and the log helpers read it
     * at call time, and the background size probe compares against it.
     */
    private ShortVideoInfoModel data;
    /**
     * Like state of the bound item. It starts from getIsPushUp being "yes", and the support
     * service's status and like or unlike results later overwrite it.
     */
    private boolean isLike = false;
    /**
     * Follow state, seeded from getIsFollow being "yes". It chooses between cancelFocus and
     * addFocus on click and changes only after a successful server response.
     */
    private boolean isFollowed = false;
    /**
     * List index from setData. It is stored as the player thumbnail's tag and handed to
     * ViewCountApi when the detail page opens.
     */
    private int position;

    /**
     * Displayed view count. It starts from the model's count clamped to at least 0, and
     * updateViewCount raises it and writes it back to the model.
     */
    private int lookCount = 0;
    /**
     * Set while setData scans the videos, then used as the share description.
     */
    private String describe = "";// 分享描述
    /**
     * Publisher user id. It is compared with the signed-in user's id and carried in
     * AttentionEvent.
     */
    private String userId = "";
    /**
     * Taken from getCompanyid, or from getCompanyId when that is empty. It feeds the share URL
     * base and the statistics record.
     */
    private String companyId = "";

    public ItemShortVideoView(Context context) {
        this(context, null);
    }

    public ItemShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutParams mainLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(mainLayoutParams);
        inflate(context, R.layout.fehome_commonlist_item_shortvideo, this);
        flVideo = findViewById(R.id.fl_video);
        jz_video = findViewById(R.id.jz_video);
        // The container spans the screen width minus 10dp on each side, with a 16:9 height. For
        // example, a 1080px screen at 3x density gives 1080 - 2*30 = 1020px wide and 1020*9/16 =
        // 573px high after integer division.
        jz_video.setCheckAdapter(true);
        FrameLayout.LayoutParams frameLayout = (FrameLayout.LayoutParams) flVideo.getLayoutParams();
        frameLayout.width = DPUtils.getScreenWidth(context) - 2 * DPUtils.dp2px(10);
        frameLayout.height = frameLayout.width * 9 / 16;
        flVideo.setLayoutParams(frameLayout);
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        jz_video.setLiving(false);
        thumbnail = findViewById(R.id.thumbnail);
        ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
        // The static thumbnail uses the full screen width at 16:9. For example, 1080px wide gives
        // 1080*9/16 = 607px high.
        layoutParams.width = DPUtils.getScreenWidth(context);
        layoutParams.height = layoutParams.width * 9 / 16;
        thumbnail.setLayoutParams(layoutParams);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        videoTitleTv = findViewById(R.id.video_title);
        videoTitleTv.setOnClickListener(this);
        infoLayout = findViewById(R.id.infoLayout);
        tvDuration = findViewById(R.id.videoLength);
        videoTitle = findViewById(R.id.videoTitle);
        time = findViewById(R.id.time);
        viewCount = findViewById(R.id.viewCount);
        share = findViewById(R.id.sharePic);
        bottomLayout = findViewById(R.id.bottomLayout);
        likeLayout = findViewById(R.id.likeLayout);
        headpic = findViewById(R.id.headpic);
        ivVip = findViewById(R.id.iv_vip);
        likePic = findViewById(R.id.likePic);
        focusLayout = findViewById(R.id.focusLayout);
        focusBtn = findViewById(R.id.focusBtn);
        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        SpManager.getInstance().get("app_check_show_key", false);
        // The like control is hidden from construction on, and setData does not change its
        // visibility.
        likeLayout.setVisibility(GONE);
        share.setOnClickListener(this);
        // Player events drive the bottom bar and play-time reporting. onPlay hides the bar and
        // registers the bound doc with VideoPlayTimeUtil, onProgress feeds it position and
        // duration, and pause or completion report the accumulated time.
        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {
                bottomLayout.setVisibility(GONE);
                // The doc type is derived from the model's article type, the same mapping getInfo
                // uses for logs.
                VideoPlayTimeUtil.getInstance().addActivity(data.getDocid(), data.getCompanyid(), StatisticsInfo.getDocType(data.getArticleType()));
            }

            @Override
            public void onComplete() {
                bottomLayout.setVisibility(GONE);
                VideoPlayTimeUtil.getInstance().reportVideoPlayTime();
            }

            @Override
            public void onPause() {
                VideoPlayTimeUtil.getInstance().reportVideoPlayTime();
            }

            @Override
            public void onError() {
                bottomLayout.setVisibility(GONE);
            }

            @Override
            public void addPvCount() {
                // Each page view the player reports raises the local counter and sends a PV
                // statistics log.
                updateViewCount(true);
                pvUploadLog();
            }

            @Override
            public void startWindowFullscreen() {

            }

            @Override
            public void onProgress(int progress, long current, long duration) {
                VideoPlayTimeUtil.getInstance().setVideoPlayTime(current, duration);
            }
        });
    }

    /**
     * Builds a ShareInfo from the bound model and opens the share panel. getContext() must be an
     * Activity for the cast below.
     */
    private void doShare() {
        ShareInfo info = new ShareInfo();
        info.imgUrl = data.getThumbnail();
        info.title = data.getTitle();
        info.description = describe;
        // Official content uses the getH5MNUrl base and other content uses getH5Url, both keyed by
        // companyId. The result is base + docid + "&isNew=yes", and the next line appends
        // "&downloadTips=true".
        String h5Url = "official".equals(data.getContentType()) ? CommonApi.getH5MNUrl(companyId) + data.getDocid() + "&isNew=yes" : CommonApi.getH5Url(companyId) + data.getDocid() + "&isNew=yes";
        h5Url += "&downloadTips=true";
        info.pathUrl = h5Url;
        // Listeners are registered before share() is called. start logs the channel and a PV,
        // success also adds one to the server-side share count, and error and cancel only show a
        // toast.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
                pvUploadLog();
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                addShareCount();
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
        // A final copy of the finished URL, so the copy-link lambda can capture it.
        final String shareUrl = h5Url;
        info.copyShow = true;
        // The copy action, shown because copyShow is true, puts the share URL on the clipboard and
        // logs a share on the COPY channel.
        IService.getService(IShare.class).addActionListener(() -> {
            CopyUtils.copy(getContext(), shareUrl);
            ToastUtils.show("复制成功");
            shareUploadLog(IShare.Platform.COPY);
        });
        IService.getService((IShare.class)).share((Activity) getContext(), info);
    }

    /**
     * Asks the interact service to add one share for the item.
     */
    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = data.getDocid();
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        // sid is the cbid of the first cibiao entry when that list is non-empty, otherwise the doc
        // id.
        supportInfo.sid = data.getCibiao() != null && data.getCibiao().size() > 0 ? data.getCibiao().get(0).getCbid() : data.getDocid();
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * 数据绑定
     *
     * @param data
     */
    public void setData(ShortVideoInfoModel data, int position) {
        // Binds a model and resets every view from it. If the model is null, only the data and
        // position fields change and the views keep the previous item's content.
        this.data = data;
        this.position = position;
        if (data != null) {
            thumbnail.setVisibility(GONE);
            jz_video.setVisibility(VISIBLE);
            List<ShortVideoInfoModel.VideosBean> videos = data.getVideos();
            // GIF covers go through the GIF binder so they animate; other covers load as plain
            // images, with the same placeholder.
            if (UrlUtils.isGif(data.getThumbnail())) {
                ImageBinder.bindGifFromNet(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
            } else {
                ImageBinder.bind(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
            }
            String urlVideo = "";
            ShortVideoInfoModel.VideosBean bean = null;
            if (videos != null && videos.size() > 0) {
                // Duration always comes from the first video, even when a later video supplies the
                // URL. It is in milliseconds and divided down to whole seconds before formatting,
                // so 95000 formats as 95 seconds, and 0 hides the label.
                long duration = videos.get(0).getDuration();
                if (duration == 0) {
                    tvDuration.setVisibility(GONE);
                } else {
                    tvDuration.setVisibility(VISIBLE);
                    tvDuration.setText(UtilsTools.timeFormat(duration / 1000));
                }

                // Finds the first video with a non-empty vh5url. urlVideo and describe hold the
                // values of the last video visited, so if none has a URL, urlVideo ends null or
                // empty and bean stays null.
                for (int i = 0; i < videos.size(); i++) {
                    ShortVideoInfoModel.VideosBean b = videos.get(i);
                    urlVideo = b.getVh5url();
                    describe = b.getDescribe();
                    if (!TextUtils.isEmpty(urlVideo)) {
                        bean = b;
                        break;
                    }
                }
            } else {
                tvDuration.setVisibility(GONE);
            }

            // Official content shows the author with the VIP badge, and other content shows the
            // source. Either name is cut to 8 characters plus "..." when longer, so a 10-character
            // name keeps its first 8.
            if ("official".equals(data.getContentType())) {
                focusLayout.setVisibility(View.GONE);
                ivVip.setVisibility(VISIBLE);
                String author = data.getAuthor();
                if (!TextUtils.isEmpty(author)) {
                    if (author.length() > 8) {
                        author = author.substring(0, 8) + "...";
                    }
                    videoTitle.setText(author);
                } else {
                    videoTitle.setText("");
                }
            } else {
                focusLayout.setVisibility(View.GONE);
                ivVip.setVisibility(GONE);
                String source = data.getSource();
                if (!TextUtils.isEmpty(source)) {
                    if (source.length() > 8) {
                        source = source.substring(0, 8) + "...";
                    }
                    videoTitle.setText(source);
                } else {
                    videoTitle.setText("");
                }

            }
            // A missing avatar URL falls back to the app icon without a network load.
            if (TextUtils.isEmpty(data.getAuthorThumbnail())) {
                headpic.setImageResource(R.mipmap.app_icon);
            } else {
                ImageBinder.bind(headpic, data.getAuthorThumbnail(), R.mipmap.app_icon);
            }

            userId = data.getUserid();
            String myUserId = IService.getService(IUserData.class).getUserId();
            // Hides the follow control on the signed-in user's own items.
            if (myUserId.equals(userId)) {
                focusLayout.setVisibility(GONE);
            }

            if (urlVideo != null && !TextUtils.isEmpty(urlVideo)) {
                // If the chosen video already has a positive width and height, the orientation is
                // set at once: landscape when width > height, so 1280x720 gives true.
                if (bean != null && bean.getWidth() > 0 && bean.getHeight() > 0) {
                    this.jz_video.setScreenOrientation(bean.getWidth() > bean.getHeight());
                } else {
                    String finalUrlVideo = urlVideo;
                    // getVideoSize reads metadata over the network with MediaMetadataRetriever, so
                    // it runs on a new thread and posts its answer back to the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean fullScreen = getVideoSize(finalUrlVideo, data.getVideos());
                            post(() -> {
                                // The view may be rebound while the probe runs. Applying the
                                // result only when the same model is still bound keeps a late
                                // answer from setting another item's orientation.
                                if (ItemShortVideoView.this.data == data) {
                                    jz_video.setScreenOrientation(fullScreen);
                                }
                            });
                        }
                    }).start();
                }
            }

            TextView titleTextView = jz_video.titleTextView;
            titleTextView.setMaxLines(1);
            // Gives the player's own title 16dp side margins and a 10dp top margin, limited to one
            // line.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = DPUtils.dp2px(16);
            params.rightMargin = DPUtils.dp2px(16);
            params.topMargin = DPUtils.dp2px(10);
            titleTextView.setLayoutParams(params);
            // Sets up the player in list-window mode with an empty title string.
            jz_video.setUp(urlVideo, JZVideoPlayer.SCREEN_WINDOW_LIST, "");
            if (null != data.getTitle()) {
                videoTitleTv.setText(data.getTitle());
            }

            // The player title follows the app's current font size setting.
            int fontSize = RippleApi.getInstance().getCurrentFontSize();
            this.jz_video.titleTextView.setTextSize(fontSize);
            time.setText(RelativeDateFormat.format(data.getPushTime()));
            // Negative view counts are shown as 0.
            lookCount = data.getViewCount() >= 0 ? data.getViewCount() : 0;
            viewCount.setText(lookCount + "人看过");
            //绑定position id
            jz_video.thumbImageView.setTag(R.id.news_image_tag, position);

            // The flags come from "yes" strings in the model. checkLike then asks the interact
            // service, and its supportStatus callback replaces isLike and the like count.
            isFollowed = "yes".equals(data.getIsFollow());
            updateFocusBtn();
            isLike = "yes".equals(data.getIsPushUp());
            updateLike(isLike);
            checkLike();
            companyId = data.getCompanyid();
            if (TextUtils.isEmpty(companyId)) {
                companyId = data.getCompanyId();
            }
        }
    }

    /**
     * Reads a remote video's width and height, stores them on the matching VideosBean so later
     * binds skip the probe, and returns whether the video is landscape. Only paths starting with
     * "http" are probed. Any exception, such as Integer.parseInt failing on missing metadata, is
     * logged and the method returns false.
     */
    private boolean getVideoSize(String path, List<ShortVideoInfoModel.VideosBean> videos) {
        if (TextUtils.isEmpty(path) || !(path.startsWith("http") || path.startsWith("https"))) {
            return false;
        }
        MediaMetadataRetriever mediaMetaData = new MediaMetadataRetriever();
        try {
            // The metadata request is sent with a fixed User-Agent header.
            HashMap<String, String> headerMap = new HashMap<>();
            String contentType = "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1";
            headerMap.put("User-Agent", contentType);
            mediaMetaData.setDataSource(path, headerMap);
            //get video width
            String w = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            //get video height
            String h = mediaMetaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // Only the first bean whose URL matches is updated. This write runs on the worker
            // thread against the model's list.
            for (ShortVideoInfoModel.VideosBean b : videos) {
                if (path.equals(b.getVh5url())) {
                    b.setWidth(Integer.parseInt(w));
                    b.setHeight(Integer.parseInt(h));
                    break;
                }
            }
            Log.d("getVideoSize", "w=" + w + ",h=" + h + "\nurl:=" + path);
            return Integer.parseInt(w) > Integer.parseInt(h);
        } catch (Exception e) {
            Log.e("getVideoSize", "MediaMetadataRetriever exception " + e);
        } finally {
            try {
                mediaMetaData.release();
            } catch (IOException e) {
                Log.e("getVideoSize", "MediaMetadataRetriever release " + e);
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Dispatches by the identity of the tapped view. Share opens the share panel and the title
        // opens a detail page. Follow and like act only when logged in; otherwise the login screen
        // opens.
        if (view == headpic) {

        } else if (view == share) {
            doShare();
        } else if (view == videoTitleTv) {
            // The view count is raised one second after the tap.
            viewCount.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViewCount(false);
                }
            }, 1000);
            int type = data.getType();

            // ViewCountApi is given the list position, the doc id and action type 12 for the page
            // being opened.
            ViewCountApi.getInstance().setItemPosition(ItemShortVideoView.this.position);
            ViewCountApi.getInstance().setDocId(data.getDocid());
            ViewCountApi.getInstance().setActionType(12);
            // Items of type 6 open through JumpUtils.jumpDetailNew, and all others open
            // VideoDetailActivity.
            if (type == 6) {
                JumpUtils.jumpDetailNew(view.getContext(), data.getDocid());
            } else {
                VideoDetailActivity.launch(view.getContext(), data.getDocid());
            }
        } else if (view == focusLayout) {
            boolean isLogined = IService.getService(IUserData.class).isLogined();
            if (isLogined) {
                if (isFollowed) {
                    cancelFocus();
                } else {
                    addFocus();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (view == likeLayout) {
            boolean isLogined = IService.getService(IUserData.class).isLogined();
            if (isLogined) {
                // The control stays disabled until supportCallback reports success or failure, so
                // a double tap cannot send two requests.
                likeLayout.setEnabled(false);
                if (isLike) {
                    cancelLike();
                } else {
                    addLike();
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        }
    }

    /**
     * 更新阅读数
     *
     * @param add
     */
    private void  updateViewCount(boolean add) {
        // Raises the count by one, so 41 becomes 42. It refreshes the label and stores the value
        // in the model so a rebind shows it.
        lookCount++;
        viewCount.setText(lookCount + "人看过");
        data.setViewCount(lookCount);
    }

    /**
     * Builds the statistics record shared by the share, like, PV and attention logs.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        // The doc id prefers getDocid and falls back to getDocId when that is empty.
        if (TextUtils.isEmpty(data.getDocid())) {
            info.docId = data.getDocId();
        } else {
            info.docId = data.getDocid();
        }
        info.docCompanyId = companyId;
        info.source = data.getContentType();
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(data.getArticleType());
        info.title = data.getTitle();
        // The type is "mthContent" for official content and "content" otherwise.
        info.type = "official".equals(data.getContentType()) ? "mthContent" : "content";
        info.pageId = "articleList";
        info.docUserId = data.getUserid();
        info.userName = data.getAuthor();
        info.beAttentionCompanyId = data.getCompanyid();
        info.beAttentionFansId = data.getUserid();
        return info;
    }

    /**
     * 分享
     *
     * @param platform
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // The share platform is mapped to a channel value before the share log is sent.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * 点赞
     */
    private void likeUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByLike(info);
    }


    /**
     * pv
     */
    private void pvUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByPv(info);
    }

    /**
     * 关注
     */
    private void attentionUploadLog() {
        StatisticsInfo info = getInfo();
        IService.getService(ILog.class).addActionLogByAttention(info);
    }

    /**
     * Switches the follow button between its followed and unfollowed text and color based on
     * isFollowed.
     */
    private void updateFocusBtn() {
        if (isFollowed) {
            focusBtn.setText("已关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.color_3c));
        } else {
            focusBtn.setText("关注");
            focusBtn.setTextColor(getContext().getResources().getColor(R.color.maincolor));
        }
    }

    /**
     * Posts a follow request with the signed-in user as fan, the app's fixed company id and the
     * publisher as target.
     */
    private void addFocus() {
        String url = CommonApi.attention();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", data.getUserid());
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url, jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                        // State changes only when the response parses and its code is 0. Then
                        // isFollowed is set, an AttentionEvent with "yes" is broadcast, the button
                        // is redrawn and an attention log is sent.
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            ToastUtils.show("关注成功");
                            isFollowed = true;
                            updateFocusStatus("yes");
                            updateFocusBtn();
                            attentionUploadLog();
                        } else {
                            ToastUtils.show("关注失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        throwable.printStackTrace();
                        ToastUtils.show("关注失败");
                    }
                });
    }

    /**
     * 发送状态改变通知
     *
     * @param status
     */
    private void updateFocusStatus(String status) {
        // Broadcasts the follow change for this publisher on the default EventBus, carrying the
        // "yes" or "no" status.
        AttentionEvent event = new AttentionEvent();
        event.status = status;
        event.userId = userId;
        EventBus.getDefault().post(event);
    }

    /**
     * Sends an unfollow request with the same fields as addFocus.
     */
    private void cancelFocus() {
        String url = CommonApi.unsubscribe();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("fansId", IService.getService(IUserData.class).getUserId());
        jsonObject.put("companyId", OnAirConsts.COMPANY_ID);
        jsonObject.put("attentionFansId", data.getUserid());
        DefaultHttpManager.getInstance().postJsonStringForData(2,
                url, jsonObject.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String response) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(response);
                        // Success needs both code 0 and data 1. Any other response, or a network
                        // error, leaves isFollowed unchanged and shows a failure toast.
                        // Unfollowing sends no attention log.
                        if (jsonObject != null && jsonObject.getInteger("code") == 0) {
                            if (jsonObject.getInteger("data") == 1) {
                                ToastUtils.show("取消关注");
                                isFollowed = false;
                                updateFocusStatus("no");
                                updateFocusBtn();

                            } else {
                                ToastUtils.show("取消关注失败");
                            }
                        } else {
                            ToastUtils.show("取消关注失败");
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        Log.e("TAG", String.valueOf(throwable.getMessage()));
                        throwable.printStackTrace();
                        ToastUtils.show("取消关注失败");
                    }
                });
    }

    private void checkLike() {
        // Queries the like status of the bound doc; the answer arrives in supportStatus.
        IService.getService(IInteract.class).checkSupport(data.getDocid(), supportCallback);
    }

    /**
     * Requests a like, sending the current like count, with the publisher's user id as sid. The
     * result arrives on supportCallback.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.sid = data.getUserid();
        info.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    /**
     * Requests an unlike, sending the current count; unlike addLike, it sets no sid.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * Shows the selected red icon when liked and the grey one otherwise, and hides the number
     * badge in both cases.
     */
    private void updateLike(boolean isLike) {
        if (isLike) {
            likePic.setImageResource(R.drawable.base_icon_small_like_select);
            likePic.setTextColor("#E34652");
        } else {
            likePic.setImageResource(R.drawable.base_icon_small_like);
            likePic.setTextColor("#666666");
        }
        likePic.hidePoint();
    }

    /**
     * Shared by checkLike, addLike and cancelLike. Each outcome except failure stores the server's
     * count in the model and redraws the icon. The success and failure callbacks re-enable the
     * control that onClick disabled.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isSupport, int countNum) {
            isLike = isSupport;
            data.setLikeNum(countNum);
            updateLike(isLike);
        }

        @Override
        public void addSupportSuccess(int countNum) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(countNum);
            updateLike(isLike);
            // Only a new like broadcasts AddLikeEvent with add 1 and sends like and PV logs.
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            likeUploadLog();
            pvUploadLog();
        }

        @Override
        public void cancelSupportSuccess(int countNum) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(countNum);
            updateLike(isLike);
        }

        @Override
        public void failed(boolean isSupport) {
            // A failed request only re-enables the control; isLike and the count keep their
            // earlier values.
            likeLayout.setEnabled(true);
        }
    };
}
