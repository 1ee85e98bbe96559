/*
 * Renders one user post as a list row: avatar, name, relative time, an HTML body that folds when
 * long, one of a single image, an image grid or a video thumbnail, and like and report controls. A
 * setData call fills the views from a UgcModel and then asks the interact service for the like
 * state. The shared supportCallback receives that answer and each later like or unlike result, and
 * updates checkFlag, the model's like count and the like icon. Image, video and like actions send
 * page-view and like statistics built from the same model. The two-argument setData also stores a
 * company id, which the report dialog then prefers.
 */
package com.evterio.ugc.list;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.business.model.Image;
import com.evterio.base.business.model.Video;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.ugc.R;
import com.evterio.ugc.model.UgcModel;
import com.jaeger.library.SelectableTextHelper;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UgcItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Set only by the two-argument setData, and the one-argument setData leaves it as it is. While
     * it is null, the report dialog falls back to the model's own company id.
     */
    private String compandid = null;
    private TextView name;
    private TextView intro;
    private TextView createTime;
    private TextView tvReport;
    private ImageView userPic;
    private ImageView videoImage;
    private ImageView likeImage;
    private NineGridView nineGridView;
    private SingleFitterImageView oneImage;
    private TextView expandableTextView;
    private TextView expandTip; // 展开or收起
    private FrameLayout videoLayout;
    private UgcModel ugcModel;
    private LinearLayout likeLayout;
    private Context context;
    private TextView likeCount;
    private TextView comment_size;
    /**
     * True when the like service reports that the current user has liked this post. The like click
     * reads it to choose between cancelLike and addLike.
     */
    private boolean checkFlag;
    // 展开Or收起点击标记
    private boolean isClose = false;
    // 展开收起点击事件
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // isClose true means the body is currently folded, so a click lifts the line limit and
            // shows the collapse label. Otherwise the click folds the body back to 3 lines. The
            // flag then flips so that the next click does the reverse, and the runnable posted in
            // setData sets its starting value for each bound item.
            if (isClose){
                expandTip.setText("收起");
                expandableTextView.setMaxLines(Integer.MAX_VALUE);
            }else {
                expandTip.setText("展开");
                expandableTextView.setMaxLines(3);
            }
            isClose = !isClose;

        }
    };
    public UgcItemView(Context context) {
        // Passes null attributes, so the view takes its look only from the inflated layout. The
        // adapter builds rows this way.
        this(context,null);
    }

    public UgcItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        // Inflation must come before initViews, because findViewById only finds the inflated
        // children, and initViews must come before addListener, which attaches to those fields.
        View.inflate(context, R.layout.ugc_note_item_layout,this);
        this.context = context;
        initViews();
        addListener();
    }

    /**
     * Wires the video, like, fold-tip and report clicks once per view instance. Each handler reads
     * ugcModel when it fires, so it acts on whichever item was bound last.
     */
    private void addListener() {
        videoLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen and nothing is changed.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(v.getContext());
                }else{
                    // Blocks repeat taps while the request runs. addSupportSuccess,
                    // cancelSupportSuccess and failed in supportCallback turn it back on.
                    v.setEnabled(false);
                    if (checkFlag) {
                        cancelLike();
                    } else {
                        addLike();
                    }
                }
                
            }
        });
        expandTip.setOnClickListener(onClickListener);
        tvReport.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!IService.getService(IUserData.class).isLogined()) {
                        Router.launchLoginActivity(context);
                    }else{
                        ReportDialog reportDialog = new ReportDialog(context);
                        // With no stored company id, the model's companyid is passed with true.
                        // Otherwise the stored id is passed with false.
                        if(compandid == null){
                            reportDialog.setContentInfo(ugcModel.getCompanyid(), ugcModel.getDocid(), ReportInfo.REPORT_UGC, true);
                        }else{
                            reportDialog.setContentInfo(compandid,ugcModel.getDocid(), ReportInfo.REPORT_UGC, false);
                        }
                        reportDialog.show();
                    }
                }
            }
        );
    }

    private void initViews() {
        name = (TextView) findViewById(R.id.name);
        intro = (TextView) findViewById(R.id.intro);
        createTime = (TextView) findViewById(R.id.time);
        tvReport = (TextView) findViewById(R.id.tv_ugc_report);
        userPic = (ImageView) findViewById(R.id.thumbnail);
        videoImage = (ImageView) findViewById(R.id.videoImage3);
        likeImage = (ImageView) findViewById(R.id.likeImage);
        nineGridView = (NineGridView) findViewById(R.id.nineGrid);
        oneImage = (SingleFitterImageView) findViewById(R.id.oneImage);
        expandableTextView = (TextView) findViewById(R.id.comment);
        expandTip = (TextView) findViewById(R.id.expandTip);
        expandTip.setTextColor(MainColorUtils.getMainColor(getContext()));
        videoLayout = (FrameLayout) findViewById(R.id.videoLayout);
        likeLayout = (LinearLayout) findViewById(R.id.likeLayout);
        likeCount = (TextView) findViewById(R.id.like);
        comment_size = (TextView) findViewById(R.id.comment_size);
        // Makes the body text selectable. The click below hides any selection handles that are
        // showing when the text is tapped.
        SelectableTextHelper.setTextSelectable(expandableTextView);
        expandableTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectableTextHelper.hideShowingTextSelector();
            }
        });
    }

    /**
     * Picks one media mode in this order: exactly one image uses the single image view, two or
     * more use the grid, and otherwise a non-empty video list uses the thumbnail. With none of
     * these, all three are hidden, and images win when a post has both images and videos. Every
     * branch sets all three visibilities because the adapter reuses this view for other items.
     */
    public void setData(final UgcModel item) {
        this.ugcModel = item;
        List<Image> picList = item.getImages();
        List<Video> videoList = item.getVideos();
        if (picList != null && picList.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            String url = picList.get(0).getIurl();
            oneImage.updateWH(url);
            // A tap on the single image only logs a page view.
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });

        } else if (picList != null && picList.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            ImageInfo mInfo;
            for (Image pic : picList) {
                mInfo = new ImageInfo();
                // GIF URLs are used unchanged as thumbnails. Other URLs go through
                // getLoadedImageSize with 640, and the full image always uses the original URL.
                if(UrlUtils.isGif(pic.getIurl())){
                    mInfo.setThumbnailUrl(pic.getIurl());
                }else{
                    mInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(pic.getIurl(), 640));//缩略图
                }
                mInfo.setBigImageUrl(pic.getIurl());//大图
                imageInfo.add(mInfo);
            }
            NineGridViewClickAdapter mNineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), imageInfo);
            mNineGridViewClickAdapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
            nineGridView.setAdapter(mNineGridViewClickAdapter);

        } else if (videoList != null && videoList.size() > 0) {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = videoImage.getLayoutParams();
            // The thumbnail is half the screen wide, with a 9:14 width-to-height ratio in integer
            // math. For example, a 1080-pixel screen gives a width of 540 and a height of 540*14/9
            // = 840.
            params.width = DPUtils.getScreenWidth(getContext()) / 2;
            params.height = params.width * 14 / 9;
            videoImage.setLayoutParams(params);
            // The thumbnail comes from the first video's getVh5url value, while a tap plays the
            // first non-empty getVurl value.
            ImageBinder.bindThumbFromVideo(videoImage, item.getVideos().get(0).getVh5url(), R.drawable.default_img);

        } else {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }
        // An empty avatar URL and one equal to the default both load the default URL. Any other
        // URL loads as given, and R.drawable.tx is the placeholder each time.
        if(TextUtils.isEmpty(item.getUgc_headimgurl())){
            ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
        }else{
          if(OnAirConsts.defaultHeadUrl.equals(item.getUgc_headimgurl())){
              ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
          }else{
              ImageBinder.bindCircleImage(userPic, item.getUgc_headimgurl(), R.drawable.tx);
          }
        }
        // Falls back to the author field when ugc_name is empty.
        name.setText(!TextUtils.isEmpty(item.getUgc_name())?item.getUgc_name():item.getAuthor());
        createTime.setText(RelativeDateFormat.format(item.getCtime()));
        String myContent = "";
        if (TextUtils.isEmpty(item.getSrcontent())){
            expandTip.setVisibility(View.GONE);
            expandableTextView.setVisibility(View.GONE);
        }else {
            myContent = item.getSrcontent();
            // 处理需要展开收起的文本
            expandableTextView.setMaxLines(Integer.MAX_VALUE);
            expandTip.setText("展开");
            expandableTextView.setText(Html.fromHtml(myContent));
            // getLineCount is only meaningful after layout, so the check runs later on the view's
            // message queue. For example, 12 lines show the tip and fold to 3, while 9 lines keep
            // the full text with the tip hidden.
            expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    // 获得行数大于10，则需要展开，否则不要
                    if (expandableTextView.getLineCount() >= 10){
                        expandTip.setVisibility(View.VISIBLE);
                        // 默认折叠，显示前3行
                        expandableTextView.setMaxLines(3);
                        isClose = true;
                    }else {
                        expandTip.setVisibility(View.GONE);
                        isClose = false;
                    }
                }
            });
            expandableTextView.setVisibility(View.VISIBLE);
        }
        String likeText = "点赞";
        String commentText = "评论";
        // A positive count shows with a leading space, so 5 becomes " 5". A count of zero or less
        // keeps the plain like label, and comments follow the same rule.
        if(item.getLikeNum()>0 && !TextUtils.isEmpty(item.getLikeNum() + "")){
            likeText = " " + item.getLikeNum();
        }
        if(item.getCommentNum()>0 && !TextUtils.isEmpty(item.getCommentNum() + "")){
            commentText = " " + item.getCommentNum();
        }

        likeCount.setText(likeText);
        comment_size.setText(commentText);
        // Runs asynchronously. supportStatus later sets checkFlag, replaces the like count and
        // redraws the like icon.
        checkLike();
    }

    /**
     * Does the same binding as setData(UgcModel), but first stores companyid, which the report
     * click then uses.
     */
    public void setData(final UgcModel item,String companyid) {
        this.ugcModel = item;
        compandid = companyid;
        List<Image> picList = item.getImages();
        List<Video> videoList = item.getVideos();
        // Uses the same media order as the one-argument version: a single image, then a grid, then
        // a video, then nothing.
        if (picList != null && picList.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            String url = picList.get(0).getIurl();
            oneImage.updateWH(url);
            oneImage.setClickListener(new SingleFitterImageView.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
        } else if (picList != null && picList.size() > 0) {
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            nineGridView.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
            ImageInfo mInfo;
            for (Image pic : picList) {
                mInfo = new ImageInfo();
                if(UrlUtils.isGif(pic.getIurl())){
                    mInfo.setThumbnailUrl(pic.getIurl());
                }else{
                    mInfo.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(pic.getIurl(), 640));//缩略图
                }
                mInfo.setBigImageUrl(pic.getIurl());//大图
                imageInfo.add(mInfo);
            }
            NineGridViewClickAdapter mNineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), imageInfo);
            mNineGridViewClickAdapter.setClickListener(new NineGridViewClickAdapter.ClickListener() {
                @Override
                public void onClick() {
                    pvUploadLog();
                }
            });
            nineGridView.setAdapter(mNineGridViewClickAdapter);

        } else if (videoList != null && videoList.size() > 0) {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = videoImage.getLayoutParams();
            // Uses the same half-screen, 9:14 sizing as above, so 1080 gives 540 by 840.
            params.width = DPUtils.getScreenWidth(getContext()) / 2;
            params.height = params.width * 14 / 9;
            videoImage.setLayoutParams(params);
            ImageBinder.bindThumbFromVideo(videoImage, item.getVideos().get(0).getVh5url(), R.drawable.default_img);

        } else {
            nineGridView.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(item.getUgc_headimgurl())){
            ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
        }else{
            if(OnAirConsts.defaultHeadUrl.equals(item.getUgc_headimgurl())){
                ImageBinder.bindCircleImage(userPic, OnAirConsts.defaultHeadUrl, R.drawable.tx);
            }else{
                ImageBinder.bindCircleImage(userPic, item.getUgc_headimgurl(), R.drawable.tx);
            }
        }

        name.setText(!TextUtils.isEmpty(item.getUgc_name())?item.getUgc_name():item.getAuthor());
        createTime.setText(RelativeDateFormat.format(item.getCtime()));
        String myContent = "";
        if (TextUtils.isEmpty(item.getSrcontent())){
            expandTip.setVisibility(View.GONE);
            expandableTextView.setVisibility(View.GONE);
        }else {
            myContent = item.getSrcontent();
            // 处理需要展开收起的文本
            expandableTextView.setMaxLines(Integer.MAX_VALUE);
            expandTip.setText("展开");
            expandableTextView.setText(Html.fromHtml(myContent));
            // Measures after layout as above: at least 10 lines folds the body to 3 and sets
            // isClose.
            expandableTextView.post(new Runnable() {
                @Override
                public void run() {
                    // 获得行数大于10，则需要展开，否则不要
                    if (expandableTextView.getLineCount() >= 10){
                        expandTip.setVisibility(View.VISIBLE);
                        // 默认折叠，显示前3行
                        expandableTextView.setMaxLines(3);
                        isClose = true;
                    }else {
                        expandTip.setVisibility(View.GONE);
                        isClose = false;
                    }
                }
            });
            expandableTextView.setVisibility(View.VISIBLE);
        }
        // Uses the same label rule as above, so counts of zero or less show the text labels.
        String likeText = "点赞";
        String commentText = "评论";
        if(item.getLikeNum()>0 && !TextUtils.isEmpty(item.getLikeNum() + "")){
            likeText = " " + item.getLikeNum();
        }
        if(item.getCommentNum()>0 && !TextUtils.isEmpty(item.getCommentNum() + "")){
            commentText = " " + item.getCommentNum();
        }
        likeCount.setText(likeText);
        comment_size.setText(commentText);
        checkLike();
    }



    /**
     * Only the video layout is registered with this listener, and that layout is visible only in
     * the video mode of setData.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.videoLayout) {
            String videoUrl = "";
            // Keeps the first non-empty vurl. If every vurl is empty, videoUrl ends as the last
            // video's value.
            for(Video video : ugcModel.getVideos()){
                videoUrl = video.getVurl();
                if(!TextUtils.isEmpty(videoUrl)){
                    break;
                }
            }
            Bundle data = new Bundle();
            data.putString("VIDEO_URL", videoUrl);
            Router.launchPlayerStandardActivity(getContext(),data);
            pvUploadLog();
        }
    }

    /**
     * Builds the statistics record shared by the page-view and like logs.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        // Uses getDocid when it is non-empty and falls back to getDocId. The company id uses the
        // same fallback from getCompanyid to getCompanyId.
        if(TextUtils.isEmpty(ugcModel.getDocid())){
            info.docId = ugcModel.getDocId();
        }else{
            info.docId = ugcModel.getDocid();
        }
        if(TextUtils.isEmpty(ugcModel.getCompanyid())){
            info.docCompanyId = ugcModel.getCompanyId();
        }else{
            info.docCompanyId = ugcModel.getCompanyid();
        }
        info.source = "ugc";
        info.userId = IService.getService(IUserData.class).getUserId();
        // The user id is read from the user-data service at the moment of logging, so it follows
        // whoever is logged in then.
        info.docType = StatisticsInfo.getDocType(-2);
        info.title = ugcModel.getTitle();
        info.type = "ugc";
        info.pageId = "ugcList";
        info.docUserId = ugcModel.getUserid();
        info.userName = ugcModel.getAuthor();
        return info;
    }

    /**
     * Called on image taps, video taps and a successful like.
     */
    private void pvUploadLog() {
        IService.getService(ILog.class).addActionLogByPv(getInfo());
    }

    /**
     * Called only after a like succeeds, together with a page-view log.
     */
    private void likeUploadLog() {
        IService.getService(ILog.class).addActionLogByLike(getInfo());
    }

    /**
     * Redraws the count and icon from the model's like count. When liked, a count of 0 or less
     * shows "1" and a count of 3 shows "3". When not liked, a count of 0 or less shows the like
     * label.
     */
    private void updateLike(boolean add) {
        String likeText = "点赞";
        if(add){
            if(ugcModel.getLikeNum() <= 0){
                likeCount.setText("1");
            }else{
                if(ugcModel.getLikeNum() > 0){
                    likeText = ugcModel.getLikeNum() + "";
                }
                likeCount.setText(likeText);
            }
            likeImage.setImageResource(R.drawable.base_icon_like_select);

        }else{
            if(ugcModel.getLikeNum() > 0){
                likeText = ugcModel.getLikeNum() + "";
            }
            likeCount.setText(likeText);
            likeImage.setImageResource(R.drawable.base_icon_like);
        }
    }

    private void checkLike(){
        // Uses getDocid only, with no getDocId fallback as in getInfo.
        IService.getService(IInteract.class).checkSupport(ugcModel.getDocid(), supportCallback);
    }

    private void addLike(){
        // The post's text goes in as name, and the doc id fills both id and sid. cancelLike fills
        // the same fields except sid.
        SupportInfo info = new SupportInfo();
        info.id = ugcModel.getDocid();
        info.name = ugcModel.getSrcontent();
        info.type = "content";
        info.countType = "support";
        info.sid = ugcModel.getDocid();
        IService.getService(IInteract.class).addSupport(info, supportCallback);
    }

    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = ugcModel.getDocid();
        info.name = ugcModel.getSrcontent();
        info.type = "content";
        info.countType = "support";
        IService.getService(IInteract.class).cancelSupport(info, supportCallback);
    }

    /**
     * One callback instance serves the initial status check and every add or cancel request made
     * by this view.
     */
    private SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean haveSupport, int count) {
            // Replaces both the flag and the stored count with the service's values, then redraws.
            checkFlag = haveSupport;
            ugcModel.setLikeNum(count);
            updateLike(haveSupport);
        }
        @Override
        public void addSupportSuccess(int count) {
            // Re-enables the like button that was disabled on tap.
            likeLayout.setEnabled(true);
            checkFlag = true;
            // Adds one to the stored count, so 4 becomes 5 on screen.
            int likeCount = ugcModel.getLikeNum() + 1;
            ugcModel.setLikeNum(likeCount);
            updateLike(true);
            // Announces the new like on the default EventBus with add set to 1, then logs a page
            // view and a like.
            AddLikeEvent event = new AddLikeEvent();
            event.add = 1;
            EventBus.getDefault().post(event);
            pvUploadLog();
            likeUploadLog();
        }
        @Override
        public void cancelSupportSuccess(int count) {
            likeLayout.setEnabled(true);
            checkFlag = false;
            // Takes the service's count as is, unlike the add path, which adds one locally.
            ugcModel.setLikeNum(count);
            updateLike(false);
        }
        @Override
        public void failed(boolean isAdd) {
            // Only re-enables the button, and the flag, count and icon stay as they were.
            likeLayout.setEnabled(true);
        }
    };
}
