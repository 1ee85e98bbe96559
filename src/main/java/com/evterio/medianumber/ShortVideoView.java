/*
 * Displays one short-video item: setData fills an inline 16:9 player, the author row, publish
 * time, view count and like state from a DynamicInfo, then asks the interaction service for the
 * current like status. Tapping the info area bumps the shown view count after a short delay and
 * opens the video detail screen. The share icon opens the share service with a link built from the
 * company id and doc id. The like area toggles like or unlike through one shared SupportCallback,
 * and page views, shares and successful likes are reported to an optional PvShareListener; every
 * handler reads data, so setData must run first.
 */
package com.evterio.medianumber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.DynamicInfo;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.PvCallback;
import com.evterio.base.service.interact.PvInfo;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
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
import com.evterio.base.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ShortVideoView extends LinearLayout implements View.OnClickListener {

    private FrameLayout flVideo;
    private VideoPlayerStandard jz_video;
    private ImageView thumbnail;
    private RelativeLayout infoLayout;
    private TextView tvDuration;
    private TextView videoTitle;
    private TextView time;
    private TextView viewCount;
    private ImageView share;
    private RelativeLayout likeLayout;
    private FrameLayout flHead;
    private ImageView ivVip;
    private ImageView headpic;
    private NumImageView likePic;

    /**
     * Resolved at the end of setData from getCompanyid, falling back to getCompanyId when that is
     * empty; it is read only when the share URL is built.
     */
    private String companyId;
    /**
     * Item bound by setData; if setData gets null it is stored as null and the widgets keep
     * whatever they showed before.
     */
    private DynamicInfo data;
    /**
     * Current like state, seeded in setData and then kept in step by supportCallback; the like
     * click reads it to choose between add and cancel.
     */
    private boolean isLike = false;
    /**
     * Shown view count, reset from data.getPv() in setData and incremented by updateViewCount,
     * which also writes it back into data.
     */
    private int lookCount = 0;

    /**
     * Description of the video chosen in setData's loop, used as the share description.
     */
    private String describe = "";
    /**
     * Passed to ViewCountApi when the info area is tapped; page comes from setPage and position
     * from setData.
     */
    private int page;
    private int position;

    private PvShareListener pvAddListener;

    /**
     * Host hooks: onAddPv fires when the player reports a page view and after a like succeeds;
     * onAddShare fires when a share starts on a platform or the link is copied.
     */
    public interface PvShareListener {
        public void onAddPv(DynamicInfo data);
        public void onAddShare(DynamicInfo data, IShare.Platform platform);
    }
    public ShortVideoView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the item layout into this view, sizes the video frame, looks up the child views and
     * wires the click and player listeners; the listeners read data only when they fire.
     */
    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.VERTICAL);
        // Full width, height from content.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.mn_detail_item_shortvideo, this);

        flVideo = (FrameLayout) findViewById(R.id.fl_video);
        jz_video = (VideoPlayerStandard) findViewById(R.id.jz_video);
        jz_video.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        jz_video.setLiving(false);
        // 16:9 video area spanning the screen width
        LayoutParams param = (LayoutParams) flVideo.getLayoutParams();
        // Height is width * 9 / 16 in integer math, e.g. a 1080 px wide screen gives 9720 / 16 =
        // 607 px, the fraction being dropped.
        param.width = DPUtils.getScreenWidth(context);
        param.height = (param.width *9)/16;
        flVideo.setLayoutParams(param);

        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        tvDuration = (TextView) findViewById(R.id.videoLength);
        videoTitle = (TextView) findViewById(R.id.videoTitle);
        time = (TextView) findViewById(R.id.time);
        viewCount = (TextView) findViewById(R.id.viewCount);
        share = (ImageView) findViewById(R.id.sharePic);
        likeLayout = (RelativeLayout) findViewById(R.id.likeLayout);
        flHead = (FrameLayout) findViewById(R.id.fl_head);
        ivVip = (ImageView) findViewById(R.id.iv_vip);
        headpic = (ImageView) findViewById(R.id.headpic);
        likePic = (NumImageView) findViewById(R.id.likePic);

        headpic.setOnClickListener(this);
        infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The count update waits 500 ms, so it runs after the detail screen has been
                // launched; it adds one to the shown count and stores it in data.
                viewCount.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateViewCount(false);
                    }
                }, 500);

                // Records the page, item position and action type in the ViewCountApi singleton
                // before the detail screen opens with the doc id under DOC_ID.
                ViewCountApi.getInstance().setPage(page);
                ViewCountApi.getInstance().setItemPosition(position);
                ViewCountApi.getInstance().setActionType(2);
                Bundle bundle = new Bundle();
                bundle.putString("DOC_ID", data.getDocid());
                Router.launchVideodetailActivity(v.getContext(), bundle, false);
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare();
            }
        });

        // The like area is disabled before a request goes out, and the add, cancel and failure
        // branches of supportCallback re-enable it, so repeated taps are ignored while a request
        // is pending.
        ViewUtils.bindSingleClick(this, R.id.likeLayout, new ViewUtils.SingleOnClicklistener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = IService.getService(IUserData.class).isLogined();
                // A logged-out user goes to the login screen and no like request is sent.
                if (!isLogin) {
                    Router.launchLoginActivity(v.getContext());
                } else {
                    likeLayout.setEnabled(false);
                    if (isLike) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
            }
        });

        jz_video.setPlayLisenter(new VideoPlayerStandard.PlayLisenter() {
            @Override
            public void onPlay() {
            }

            @Override
            public void startWindowFullscreen() {
            }

            @Override
            public void onPause() {
            }

            // When the player reports a page view, the shown count goes up by one and the host is
            // told.
            @Override
            public void addPvCount() {
                updateViewCount(true);
                if (pvAddListener != null) {
                    pvAddListener.onAddPv(data);
                }
            }

            @Override
            public void onProgress(int progress, long currentProgress, long totalProgress) {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError() {
            }
        });
    }
    /**
     * Adds one to lookCount, shows it with the viewed suffix and stores it in data, e.g. pv 41
     * becomes 42.
     */
    private void updateViewCount(boolean isAdd) {
        lookCount++;
        viewCount.setText(lookCount + "人看过");
        data.setPv(lookCount);
    }
    /**
     * Sends a content page-view record for the bound item through the interaction service's
     * addPvNew.
     */
    private void queryPvUv() {
        PvInfo info = new PvInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.userId = data.getUserid();
        info.type = "content";
        IService.getService(IInteract.class).addPvNew(info, new PvCallback() {
            @Override
            public void onSuccess(int pv) {

            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
    /**
     * Registers the share and copy listeners on the share service before opening the share panel;
     * the panel gets getContext() cast to Activity, so this view must be inflated with an Activity
     * context.
     */
    private void doShare() {
        final ShareInfo info = new ShareInfo();
        info.imgUrl = data.getThumbnail();
        info.title = data.getTitle();
        info.description = describe;
        // The link is the company's H5 base URL followed directly by the doc id and &isNew=yes;
        // both the shared and the copied link then append &downloadTips=true.
        final String currentUrl = CommonApi.getH5MNUrl(companyId) + data.getDocid()+"&isNew=yes";
        info.pathUrl = currentUrl + "&downloadTips=true";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                // start notifies the host as soon as a platform is picked, while the share count
                // is added only in onSuccess.
                if (pvAddListener != null) {
                    pvAddListener.onAddShare(data, platform);
                }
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
        // copyShow turns on the copy action, whose handler puts the link on the clipboard, shows a
        // toast and reports it as a COPY share.
        info.copyShow = true;
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                String copyPath = currentUrl + "&downloadTips=true";
                CopyUtils.copy(RippleApi.getInstance().getContext(), copyPath);
                ToastUtils.show("复制成功");
                if (pvAddListener != null) {
                    pvAddListener.onAddShare(data, IShare.Platform.COPY);
                }
            }
        });
        IService.getService(IShare.class).share((Activity) getContext(), info);
    }

    /**
     * Sends a one-unit share count for the item as content; no callback is passed, so the result
     * is not handled here.
     */
    private void addShareCount() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "share";
        info.sid = "";
        info.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(info, 1, null);
    }
    /**
     * Caches the item and position, returns early on null, then fills the cover, duration, play
     * url, author row, player, time, view count and like state, and finally requests the like
     * status and resolves the company id.
     */
    public void setData(DynamicInfo data, int position) {
        this.data = data;
        this.position = position;
        if (data == null)
            return;

        // The separate thumbnail view is hidden; the player's own thumbImageView shows the cover.
        thumbnail.setVisibility(View.GONE);
        jz_video.setVisibility(View.VISIBLE);

        String vurl = "";
        final List<DynamicInfo.VideosBean> videos = data.getVideos();
        // GIF covers are bound with the raw URL through the GIF binder; other covers are loaded at
        // the TYPE_MAX size.
        if (!TextUtils.isEmpty(data.getThumbnail()) && UrlUtils.isGif(data.getThumbnail())) {
            ImageBinder.bindGifFromNet(jz_video.thumbImageView, data.getThumbnail(), R.drawable.default_img);
        } else {
            ImageBinder.bind(jz_video.thumbImageView, ImageSizeUtils.getLoadedImageSize(data.getThumbnail(), ImageSizeUtils.TYPE_MAX), R.drawable.default_img);
        }
        if (videos != null && videos.size() > 0) {
            // Duration is taken from the first video only, and zero hides the label.
            long duration = videos.get(0).getDuration();
            if (duration == 0) {
                tvDuration.setVisibility(GONE);
            } else {
                tvDuration.setVisibility(VISIBLE);
                tvDuration.setText(UtilsTools.timeFormat(duration));
            }

            // use the first video that has a playable url
            for (int i = 0; i < videos.size(); i++) {
                DynamicInfo.VideosBean videosBean = videos.get(i);
                vurl = videosBean.getVurl();
                describe = videosBean.getDescribe();
                // The loop stops at the first non-empty url; if every url is empty, vurl and
                // describe keep the last video's values.
                if (!TextUtils.isEmpty(vurl)) {
                    break;
                }
            }
        } else {
            // With no videos the duration is hidden and vurl stays empty when passed to setUp.
            tvDuration.setVisibility(GONE);
        }

        String title;
        // Official content shows the author with the VIP badge; anything else shows the source
        // without it.
        if ("official".equals(data.getContentType())) {
            title = data.getAuthor();
            ivVip.setVisibility(View.VISIBLE);
        } else {
            title = data.getSource();
            ivVip.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(title)) {
            // Names longer than 8 characters are cut to their first 8 plus three dots, e.g. a
            // 10-character name becomes 11 characters.
            if (title.length() > 8) {
                title = title.substring(0, 8) + "...";
            }
            videoTitle.setText(title);
        } else {
            videoTitle.setText("");
        }
        if (TextUtils.isEmpty(data.getAuthorThumbnail())) {
            headpic.setImageResource(R.mipmap.app_icon);
        } else {
            ImageBinder.bind(headpic, data.getAuthorThumbnail(), R.mipmap.app_icon);
        }

        // The player title is limited to one line with 16 dp side margins and a 10 dp top margin,
        // and is later sized to the app's current font size.
        TextView titleTextView = jz_video.titleTextView;
        titleTextView.setMaxLines(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = DPUtils.dp2px(16);
        params.rightMargin = DPUtils.dp2px(16);
        params.topMargin = DPUtils.dp2px(10);
        titleTextView.setLayoutParams(params);

        // The player is set up in list-window mode with the chosen url and the item title.
        jz_video.setUp(vurl, VideoPlayerStandard.SCREEN_WINDOW_LIST, data.getTitle());
        time.setText(RelativeDateFormat.format(data.getPushtime()));
        lookCount = data.getPv();

        viewCount.setText(lookCount + "人看过");
        int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
        jz_video.titleTextView.setTextSize(currentFontSize);

        // The initial like state prefers the statistic's check flag; without statistics, support
        // == 1 means liked, e.g. support 0 shows the plain icon.
        if (data.getStatistic() != null) {
            isLike = data.getStatistic().isCheckFlag();
        } else {
            isLike = data.getSupport() == 1 ? true : false;
        }
        updateLike(isLike);
        // The doc id is captured so a late status reply is applied only if this view still shows
        // the same item, since it may be bound to another item before the reply arrives.
        final String checkedDocId = data.getDocid();
        IService.getService(IInteract.class).checkSupport(checkedDocId, new SupportCallback() {
            @Override
            public void supportStatus(boolean isLike, int number) {
                DynamicInfo current = ShortVideoView.this.data;
                if (current != null && TextUtils.equals(current.getDocid(), checkedDocId)) {
                    supportCallback.supportStatus(isLike, number);
                }
            }

            @Override
            public void addSupportSuccess(int number) {
                supportCallback.addSupportSuccess(number);
            }

            @Override
            public void cancelSupportSuccess(int number) {
                supportCallback.cancelSupportSuccess(number);
            }

            @Override
            public void failed(boolean isLogin) {
                supportCallback.failed(isLogin);
            }
        });

        // Falls back to the second company id getter when the first returns an empty string or
        // null.
        this.companyId = data.getCompanyid();
        if (TextUtils.isEmpty(this.companyId)) {
            this.companyId = data.getCompanyId();
        }
    }

    /**
     * Switches the like icon and its text colour between the selected and plain states, and hides
     * the point badge in both cases.
     */
    private void updateLike(boolean like) {
        if (like) {
            likePic.setImageResource(R.drawable.base_icon_small_like_select);
            likePic.setTextColor("#E34652");
        } else {
            likePic.setImageResource(R.drawable.base_icon_small_like);
            likePic.setTextColor("#666666");
        }
        likePic.hidePoint();
    }

    /**
     * Sends a support request carrying the current like count; the reply goes to supportCallback,
     * which updates the state and re-enables the like area.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.countNum = data.getLikeNum();
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);

    }
    /**
     * Same request as addLike but through cancelSupportNew, so the reply lands in
     * cancelSupportSuccess or failed.
     */
    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = data.getDocid();
        info.name = data.getTitle();
        info.type = "content";
        info.countType = "support";
        info.countNum = data.getLikeNum();
        IService.getService(IInteract.class).cancelSupportNew(info,supportCallback);
    }

    /**
     * Shared by addLike, cancelLike and the status check in setData; it writes isLike and the
     * returned like count into data and redraws the icon.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean isLike, int number) {
            ShortVideoView.this.isLike = isLike;
            ShortVideoView.this.data.setLikeNum(number);
            updateLike(isLike);
        }

        @Override
        public void addSupportSuccess(int number) {
            likeLayout.setEnabled(true);
            isLike = true;
            data.setLikeNum(number);
            updateLike(isLike);

            // A successful like posts an AddLikeEvent with add set to 1 on the default EventBus
            // and reports onAddPv to the host; a cancelled like posts nothing.
            AddLikeEvent addLikeEvent = new AddLikeEvent();
            addLikeEvent.add = 1;
            EventBus.getDefault().post(addLikeEvent);
            if (ShortVideoView.this.pvAddListener != null) {
                ShortVideoView.this.pvAddListener.onAddPv(data);
            }
        }

        @Override
        public void cancelSupportSuccess(int number) {
            likeLayout.setEnabled(true);
            isLike = false;
            data.setLikeNum(number);
            updateLike(isLike);
        }

        @Override
        public void failed(boolean isLogin) {
            // On failure only the like area is re-enabled; isLike, the count and the icon stay as
            // they were.
            likeLayout.setEnabled(true);
        }
    };

    /**
     * Stores the page index that is passed to ViewCountApi when the info area is tapped.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public void setPvAddListener(PvShareListener pvAddListener) {
        this.pvAddListener = pvAddListener;
    }

    @Override
    public void onClick(View v) {

    }
}
