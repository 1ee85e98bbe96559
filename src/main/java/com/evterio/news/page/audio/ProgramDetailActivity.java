/*
 * Shows one audio program's playback screen, with artwork, title, seek bar and play controls tied
 * to the shared PlayService, plus a like button, sharing and a slide-up comment panel. Intent
 * extras supply the first thumbnail, title, docid and position. initData asks the presenter for
 * the content detail, and queryDetailSuccess then fills data, companyId, productId and mediaId,
 * which sharing, commenting and stay-time reporting read later. Playback progress arrives through
 * one PlayService listener, while EventBus delivers "&&&"-joined program strings and
 * AudioPlayEvent status changes. Reply targets are held in beComment and lzComment, and
 * buidlBundle turns them into the comment dialog's arguments.
 */
package com.evterio.news.page.audio;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evterio.add_comment.NoPicCommentDialog;
import com.evterio.base.RippleApi;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.business.model.ContentDetailModel;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.BeComment;
import com.evterio.base.model.SkipData;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.base.mvp.baseui.BaseActivity;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.utils.ActivityStayUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.comment_layout.CommentTreeListLayout;
import com.evterio.news.R;
import com.evterio.news.network.Api;
import com.evterio.news.page.audio.fragment.SwitchProgram_Status;
import com.evterio.news.page.audio.model.ProgramDetailPresenter;
import com.evterio.news.page.audio.model.ProgramDetailViewI;
import com.evterio.news.utils.JumpUtils;
import com.mancj.slideup.SlideUp;
import com.mancj.slideup.SlideUpBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ProgramDetailPresenter answers through queryDetailSuccess, setProgramCommentData and
 * requestFailed. Each view given this class as its click listener is routed through onClick.
 */
public class ProgramDetailActivity extends BaseActivity<ProgramDetailPresenter> implements ProgramDetailViewI,
        View.OnClickListener {

    /**
     * Shared by Launch and initView, so each key must be spelled the same on both sides.
     */
    private static final String THUMBNAIL_KEY = "thumbnial";
    private static final String STORYNAME_KEY = "storyName";
    private static final String DOCID_KEY = "docid";
    private ImageView iv_program_detail_bg;//背景
    private ImageView iv_program_detail_img;//上面的圆形图片
    private ImageView iv_program_playStatus;
    private ImageView iv_program_playlast;
    private ImageView iv_program_playnext;
    private TextView iv_program_detail_name;//名字的textview
    private TextView iv_program_detail_autor;//作者的
    private SeekBar sb_program_detail;
    private TextView tv_srcontent;
    private TextView tv_audio_currentTime;
    private TextView tv_audio_endTime;
    private PlayService playService;//播放服务
    private PlayService.SimplePlayEventListener playEventListener;
    /**
     * Stays -1 until playBtn first runs. After that it is 3 after playBtn(true) and 5 after
     * playBtn(false), and the play button reads it to decide its next toggle.
     */
    private int currentState = -1;//音频状态
    private String storyName = "";//节目名称
    private String docid;
    private String thumbnail;

/****************************************评论部分*********************************************************/

    private String desc;
    private String companyId;
    private boolean isMediaNum;
    private String mediaId;
    /**
     * Target of the comment about to be written: null for a comment on the program itself,
     * otherwise the comment being replied to. buidlBundle reads it.
     */
    private BeComment beComment;
    /**
     * Reply target picked inside the comment panel. It is cleared when the panel hides, closes or
     * resets, and is copied into beComment when the input box is tapped.
     */
    private BeComment lzComment;
    /**
     * True when the current user has liked this docid, as last reported through supportCallback. A
     * tap on like_layout cancels the like when this is true and adds one when it is false.
     */
    private boolean checkFlag = false;
    private NumImageView likePic, ivPingLun;

    private ImageView focusPic, sharePic;
    private View rootView;
    private View emptyView2;
    private View commonnews_bottom_layout;
    private RelativeLayout comment_layout, like_layout;
    private NoPicCommentDialog commentDialog;

    protected LottieAnimationView lottieView;
    protected FrameLayout baseLikeAnimLayout;
    private CommentTreeListLayout commentLayout;
    private SlideUp slideUp;
    /**
     * Last like count reported by the interact service, sent back as countNum with the next add or
     * cancel request.
     */
    private int currentSupportNum = 0;
    private TextView tvPingLun;

    /**
     * checkLike, addLike and cancelLike all share this callback, so every answer updates the icon,
     * badge and count in one place. updateLikePicStatus also re-enables like_layout, which the
     * click handler disabled.
     */
    private final SupportCallback supportCallback = new SupportCallback() {
        @Override
        public void supportStatus(boolean hasSupport, int support_number) {
            currentSupportNum = support_number;
            updateLikePicStatus(hasSupport, support_number);
        }

        @Override
        public void addSupportSuccess(int support_number) {
            updateLikePicStatus(true, support_number);
            showLikeAnim();
            currentSupportNum = support_number;
        }

        @Override
        public void cancelSupportSuccess(int support_number) {
            updateLikePicStatus(false, support_number);
            currentSupportNum = support_number;
        }

        // On failure the icon and count stay as they were; the button is only made tappable again.
        @Override
        public void failed(boolean hasSupport) {
            like_layout.setEnabled(true);
        }
    };
    /**
     * After a post, the panel refreshes in mode 2 when the comment replied to a panel-chosen
     * comment and in mode 1 otherwise. It then opens if hidden, and the message board data is
     * requested again.
     */
    private final NoPicCommentDialog.CommentResultListener resultListener = new NoPicCommentDialog.CommentResultListener() {
        @Override
        public void onSuccess() {
            commentDialog.dismiss();
            if (lzComment != null) {
                commentLayout.startRefesh(2);
            } else {
                commentLayout.startRefesh(1);
            }
            showComments();
            mPresenter.getMessageBoardData(docid);
        }
    };
    /**
     * Latest comment count, shown as a badge and handed to the panel each time it opens.
     */
    private int commentSize = 0;

    /**
     * Starts the screen for one program. position is stored under "progress", and initView uses it
     * only when it is nonzero and a track is already loaded, to preset the seek bar and current
     * time.
     */
    public static void Launch(Context mContext, String thumbnial, String storyName, String docid, int position) {
        Intent intent = new Intent(mContext, ProgramDetailActivity.class);
        intent.putExtra(THUMBNAIL_KEY, thumbnial);
        intent.putExtra(STORYNAME_KEY, storyName);
        intent.putExtra(DOCID_KEY, docid);
        intent.putExtra("progress", position);
        mContext.startActivity(intent);
    }


    @Override
    protected ProgramDetailPresenter createPresenter() {
        return new ProgramDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_program_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // playService is fetched before super.onCreate so that initView, which dereferences it
        // without a null check, finds it set. onDestroy undoes the EventBus registration.
        EventBus.getDefault().register(this);
        playService = RippleApi.getInstance().getPlayService();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setStatusBar(false);
        iv_program_detail_bg = findViewById(R.id.iv_program_detail_bg);
        tv_srcontent = findViewById(R.id.tv_srcontent);
        tv_audio_currentTime = findViewById(R.id.tv_audio_currentTime);
        tv_audio_endTime = findViewById(R.id.tv_audio_endTime);

        iv_program_detail_img = findViewById(R.id.iv_program_detail_img);
        iv_program_detail_name = findViewById(R.id.iv_program_detail_name);
        iv_program_detail_autor = findViewById(R.id.iv_program_detail_autor);
        thumbnail = getIntent().getStringExtra(THUMBNAIL_KEY);
        // The same thumbnail is drawn twice: rounded in the cover and blurred as the full
        // background, with a gradient placeholder.
        ImageBinder.bindRoundImage(iv_program_detail_img, thumbnail, R.drawable.default_img, 4);
        ImageBinder.loadImageBlurTransformation(iv_program_detail_bg, thumbnail, R.drawable.base_black_to_transparent);
        storyName = getIntent().getStringExtra(STORYNAME_KEY);
        docid = getIntent().getStringExtra(DOCID_KEY);
        iv_program_detail_name.setText(storyName);

        iv_program_playlast = findViewById(R.id.iv_program_playlast);
        iv_program_playnext = findViewById(R.id.iv_program_playnext);
        sb_program_detail = findViewById(R.id.sb_program_detail);
        iv_program_playStatus = findViewById(R.id.iv_program_playStatus);
        iv_program_playlast.setOnClickListener(this);
        iv_program_playnext.setOnClickListener(this);
        tv_srcontent.setOnClickListener(this);
        tv_srcontent.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        findViewById(R.id.share_iv).setOnClickListener(this);
        findViewById(R.id.leftButton).setOnClickListener(this);
        //进度条事件
        sb_program_detail.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouchSeekBar = false;
                Music playingMusic = playService.getPlayingMusic();
                if (playingMusic == null) {
                    return;
                }
                long duration = playingMusic.getDuration();//总时长
                Log.i("onProgressChanged", "duration: " + duration);
                // The bar runs 0 to 100, so the target is that share of the duration: progress 40
                // with a duration of 200000 gives 80000. The product is computed as a long before
                // dividing, so large durations don't overflow int.
                long seekTime = (seekBar.getProgress() * duration) / 100;
                playService.seekTo((int) seekTime);
            }
        });
        // When nothing is loaded, "RePlayMusic" is posted for its subscriber. playVoice(true,
        // true) then attaches the progress listener and shows the playing icon in either case.
        Music playingMusic = playService.getPlayingMusic();
        if (playingMusic == null) {
            EventBus.getDefault().post("RePlayMusic");
        }
        playVoice(true, true);
        //播放的时候事件
        iv_program_playStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 5 comes from playBtn(false), so a tap while that icon shows passes isPlay=true,
                // and the reverse. With no track loaded, the tap posts "RePlayMusic" and takes the
                // needReplay path instead of toggling.
                boolean isPlay = currentState == 5 ? true : false;//是否播放
                Music playingMusic = playService.getPlayingMusic();
                if (playingMusic == null) {
                    EventBus.getDefault().post("RePlayMusic");
                }
                playVoice(isPlay, playingMusic != null ? false : true);
            }
        });
        int progress = getIntent().getIntExtra("progress", 0);
        if (progress != 0 && playingMusic != null) {
            // For example, progress 30000 with a duration of 120000 sets the bar to 25 and the
            // current-time text from 30000.
            int pro = (int) (progress * 100.0f / (float) playingMusic.getDuration());
            sb_program_detail.setProgress(pro);
            tv_audio_currentTime.setText(JZUtils.stringForTime(progress));
            playBtn(playService.isPlaying());
        }
        initCommentView();
    }

    @Override
    protected void initData() {
        // Asks for the full detail, answered in queryDetailSuccess, and for the like status.
        // setPlayInfo calls this again after a program switch, so both follow the new docid.
        JSONObject object = new JSONObject();
        object.put("docid", docid);
        object.put("isNew", "yes");
        mPresenter.queryContentByDocId(object.toString());
        checkLike();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // data is null until the first detail answer, and queryDetailSuccess records the stay
        // itself then. This branch re-adds the stay only on later resumes.
        if (data != null) {
            ActivityStayUtil.getInstance().addActivity(docid, companyId, StatisticsInfo.getDocType(data.getArticleType()));
        }
        mPresenter.getMessageBoardData(docid);
    }


    //播放页面的回调
    @Subscribe
    public void setPlayInfo(String info) {
        // Every String posted on the bus reaches this subscriber, so only strings with the "&&&"
        // separator are handled. For example, "img&&&Title&&&123" sets thumbnail "img", storyName
        // "Title" and docid "123". initData then reloads the detail and like status for that
        // docid.
        if (!info.contains("&&&")) {
            return;
        }
        String thumbnailInfo = info.split("&&&")[0];
        thumbnail = thumbnailInfo;
        storyName = info.split("&&&")[1];
        docid = info.split("&&&")[2];
        ImageBinder.bindRoundImage(iv_program_detail_img, thumbnailInfo, R.drawable.default_img, 4);
        ImageBinder.loadImageBlurTransformation(iv_program_detail_bg, thumbnailInfo, R.drawable.base_black_to_transparent);
        iv_program_detail_name.setText(storyName);
        initData();

    }


    /**
     * With needReplay=true, it attaches the listener once (guarded by playEventListener) and shows
     * the playing icon without touching playback. Otherwise playPause toggles the service and
     * isPlay picks the icon. The end time is filled here only when a track is playing or paused;
     * otherwise onPlayerStart fills it.
     */
    private void playVoice(boolean isPlay, boolean needReplay) {
        if (needReplay) {
            if (playService.isPlaying() || playService.isPausing()) {
                tv_audio_endTime.setText(JZUtils.stringForTime(playService.getPlayingMusic().getDuration()));
            }
            Music playingMusic = playService.getPlayingMusic();
            if (playEventListener == null) {
                playService.addOnPlayEventListener(playEventListener = getPlayEventListener(playingMusic));
            }
            playBtn(true);
            return;
        }
        playService.playPause();
        playBtn(isPlay);
    }

    /**
     * Each callback reads the duration from playService.getPlayingMusic() at the moment it fires.
     * The listener is added once per activity and removed in onDestroy.
     */
    private PlayService.SimplePlayEventListener getPlayEventListener(final Music playingMusic) {
        return new PlayService.SimplePlayEventListener() {
            @Override
            public void onChange(Music music) {
                super.onChange(music);
                // A new track resets the bar and both times to zero until onPlayerStart and
                // onPublish fill them again.
                sb_program_detail.setProgress(0);
                tv_audio_currentTime.setText(JZUtils.stringForTime(0));
                tv_audio_endTime.setText(JZUtils.stringForTime(0));
            }

            @Override
            public void onPlayerStart() {
                super.onPlayerStart();
                tv_audio_endTime.setText(JZUtils.stringForTime(playService.getPlayingMusic().getDuration()));
            }

            @Override
            public void onPublish(int progress) {
                super.onPublish(progress);
                // Skipped while the user drags, so published progress doesn't fight the finger.
                if (isTouchSeekBar) {
                    return;
                }
                long duration = playService.getPlayingMusic().getDuration();
                // Clamped so the current time never passes the end time: with a duration of
                // 180000, a progress of 180500 shows 180000 and sets the bar to 100.
                if (progress > duration) {
                    progress = (int) duration;
                }
                tv_audio_currentTime.setText(JZUtils.stringForTime(progress));
                // Zero leaves the bar where it is, so the reset from onChange stands.
                if (progress != 0) {
                    int pro = (int) (progress * 100.0f / (float) duration);
                    sb_program_detail.setProgress(pro);
                }
            }

            @Override
            public void onBufferingUpdate(int percent) {
                super.onBufferingUpdate(percent);
                // The buffer percent goes straight into the secondary track, which uses the same 0
                // to 100 range.
                sb_program_detail.setSecondaryProgress(percent);
            }

            @Override
            public void onPlayerStart(Music music) {

            }
        };
    }

    /**
     * Delivered on the main thread because it touches views. Type 1 resets the bar and times and
     * applies playBtn(false), type 2 applies playBtn(true), type 3 applies playBtn(false), and any
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void playStatusChange(AudioPlayEvent event) {
        int status = event.type;
        if (status == 1) {
            sb_program_detail.setProgress(0);
            tv_audio_currentTime.setText(JZUtils.stringForTime(0));
            tv_audio_endTime.setText(JZUtils.stringForTime(0));
            playBtn(false);
        } else if (status == 2) {
            playBtn(true);
        } else if (status == 3) {
            playBtn(false);
        }
    }

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean isTouchSeekBar;

    /**
     * currentState changes only here, so the icon and the state stay paired.
     */
    private void playBtn(boolean isPlay) {
        if (isPlay) {
            currentState = 3;
            iv_program_playStatus.setImageResource(R.mipmap.red_play_start_icon);
        } else {
            currentState = 5;
            iv_program_playStatus.setImageResource(R.mipmap.red_play_stop_icon);
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // There are two independent chains. The first handles next, previous and the source link;
        // the second handles the comment panel, share and back. A view id matches at most one
        // branch in each chain.
        int vId = v.getId();
        if (vId == R.id.iv_program_playnext) {
            // The switch itself is left to the event's subscriber. The stay time of the current
            // program is reported at once.
            EventBus.getDefault().post(new SwitchProgram_Status("tonext"));
            ActivityStayUtil.getInstance().reportActivityTime(); //播放重新曝光数据
        } else if (vId == R.id.iv_program_playlast) {
            EventBus.getDefault().post(new SwitchProgram_Status("tolast"));
            ActivityStayUtil.getInstance().reportActivityTime(); //播放重新曝光数据

        } else if (vId == R.id.tv_srcontent) {
            // Needs the detail. performClick runs the play button handler, so playback toggles
            // before the screen leaves. Without a source link the app's own detail page opens;
            // otherwise the link opens with the program's title, image, company and author.
            if (data == null) {
                return;
            }
            iv_program_playStatus.performClick();
            String srcUrl = data.getSrclink();
            if (TextUtils.isEmpty(srcUrl)) {
                JumpUtils.jumpDetailNew(this, data.getDocid());
            } else {
                SkipData skipData = new SkipData();
                skipData.srcLink = srcUrl;
                skipData.imageUrl = data.getThumbnail();
                skipData.title = data.getTitle();
                skipData.companyId = data.getCompanyid();
                skipData.userName = data.getSource();
                skipData.userId = data.getUserid();
                JumpUtils.jumpFormModel(this,skipData,false);
            }
        }

        if (v.getId() == R.id.emptyView2) {
            hideComments();
        } else if (v.getId() == R.id.comment_layout) {
            if (!slideUp.isVisible()) {
                showComments();
            } else {
                hideComments();
            }
        } else if (v.getId() == R.id.sharePic) {
            // sharePic has no action on this page
        } else if (R.id.share_iv == v.getId()) {
            doShare();
        } else if (R.id.leftButton == v.getId()) {
            onBackPressed();
        }
    }

    /**
     * The description is the detail's source text, or empty before the detail arrives or when it
     * has none. The shared and copied link depends on companyId and productId, which stay null
     * until queryDetailSuccess sets them.
     */
    private void doShare() {
        ShareInfo info = new ShareInfo();
        info.imgUrl = thumbnail;
        info.copyShow = true;
        info.title = storyName;
        if (data != null) {
            String summary = data.getSource();
            if (summary != null && !TextUtils.isEmpty(summary)) {
                info.description = summary;
            } else {
                info.description = "";
            }
        } else {
            info.description = "";
        }
        info.pathUrl = CommonApi.getSingleRadioUrl(docid, companyId, productId);
        // Both listeners are registered on the share service before share is called, so results
        // and the copy action report back on this screen.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform p) {
            }

            @Override
            public void onSuccess(IShare.Platform p, ShareInfo info) {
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

        IService.getService(IShare.class).addActionListener(() -> {
            CopyUtils.copy(this, CommonApi.getSingleRadioUrl(docid, companyId, productId));
            ToastUtils.show("复制成功");
        });
        IService.getService(IShare.class).share(this, info);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus and the play service stops String and AudioPlayEvent posts
        // and playback events from reaching a destroyed activity. The final stay time is reported
        // here.
        EventBus.getDefault().unregister(this);
        playService.removeOnPlayEventListener(playEventListener);
        ActivityStayUtil.getInstance().reportActivityTime(); //上传阅读时长数据
    }

    /**
     * Wires the bottom bar and the slide-up comment panel. The panel starts hidden and INVISIBLE.
     * emptyView2 is the layer shown behind it, and rootView is enabled only while the panel is
     * open.
     */
    private void initCommentView() {
        like_layout = findViewById(R.id.like_layout);
        likePic = findViewById(R.id.likePic);
        ivPingLun = findViewById(R.id.commentPic);
        rootView = findViewById(R.id.rootView);
        rootView.setVisibility(View.VISIBLE);
        sharePic = findViewById(R.id.sharePic);
        sharePic.setOnClickListener(this);
        findViewById(R.id.focusPic).setVisibility(View.GONE);

        lottieView = findViewById(R.id.lottieView);
        baseLikeAnimLayout = findViewById(R.id.baseLikeAnimLayout);
        emptyView2 = findViewById(R.id.emptyView2);
        commentLayout = findViewById(R.id.commentLayout);
        // The panel is sized to the full screen height, and gestures react only in its lower half,
        // for example 960 px on a 1920 px screen.
        final int height = DPUtils.getScreenHeight(this);
        commentLayout.setViewWH(height);
        commentLayout.setVisibility(View.INVISIBLE);
        slideUp = new SlideUpBuilder(commentLayout)
                .withListeners(new SlideUp.Listener.Events() {
                    @Override
                    public void onSlide(float percent) {
                        Log.d("TAG", "percent: " + percent);
                    }

                    @Override
                    public void onVisibilityChanged(int visibility) {
                        // Hiding by any route, gestures included, drops the reply target, so the
                        // next comment goes to the program.
                        if (visibility == View.GONE) {
                            emptyView2.setVisibility(View.GONE);
                            rootView.setEnabled(false);
                            lzComment = null;
                        } else {
                            rootView.setEnabled(true);
                            emptyView2.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .withTouchableAreaPx(height * 1 / 2)
                .withStartGravity(Gravity.BOTTOM)
                .withLoggingEnabled(true)
                .withGesturesEnabled(true)
                .withStartState(SlideUp.State.HIDDEN)
                .build();

        emptyView2.setOnClickListener(this);

        comment_layout = findViewById(R.id.comment_layout);
        comment_layout.setOnClickListener(this);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                baseLikeAnimLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        tvPingLun = findViewById(R.id.editview1);
        // Requires login. The reply target is taken from lzComment on every tap, which replaces
        // any beComment left by an in-panel reply. Users can't reply to their own comment.
        tvPingLun.setOnClickListener(view -> {
            if (IService.getService(IUserData.class).isLogined()) {
                beComment = lzComment;
                if (beComment == null || !IService.getService(IUserData.class).getUserId().equals(beComment.getBeCommentedId())) {
                    showCommentDialog();
                } else {
                    /**
                     * 楼主不能回复自己
                     */
                    ToastUtils.show("不能回复自己~");
                }

            } else {
                Router.launchLoginActivity(view.getContext());
            }
        });

        like_layout.setOnClickListener(view -> {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(ProgramDetailActivity.this);
            } else {
                // Stays disabled until supportCallback answers, so a second tap can't send a
                // second request. Both updateLikePicStatus and failed re-enable it.
                like_layout.setEnabled(false);
                if (checkFlag) {
                    cancelLike();
                } else {
                    addLike();
                }
            }
        });

        // Closing from inside the panel clears the reply target and the backing layer before
        // hiding.
        commentLayout.setCloseListener(() -> {
            lzComment = null;
            emptyView2.setVisibility(View.GONE);
            slideUp.hide();
        });

        commentLayout.setResetBeComment(() -> lzComment = null);

        rootView.setEnabled(false);
        commentLayout.setCommentListCallBack(new CommentTreeListLayout.CommentListCallBack() {

            // A reply to a listed comment builds beComment directly and opens the dialog.
            // buidlBundle then produces stype "comment" with that comment's scid.
            @Override
            public void secondCreateComment(CommentInfo commentInfo) {
                //回复类型的评论
                beComment = new BeComment();
                beComment.setPid(commentInfo.getCommentId());
                beComment.setBeCommentedId(commentInfo.getDoCommentId());
                beComment.setBeCommentedName(commentInfo.getDoCommentName());
                beComment.setScid(commentInfo.getScid());
                showCommentDialog();
            }

            // Stored instead of used at once; it becomes beComment on the next input tap. Here
            // scid takes the comment's own id, whereas secondCreateComment uses its scid.
            @Override
            public void setLzCommentInfo(CommentInfo info) {
                //防止评论回复类型与评论类型冲突
                lzComment = new BeComment();
                lzComment.setPid(info.getCommentId());
                lzComment.setBeCommentedId(info.getDoCommentId());
                lzComment.setBeCommentedName(info.getDoCommentName());
                lzComment.setScid(info.getCommentId());
            }

            // Only number is used; it updates the badge and the count for the panel's next
            // opening.
            @Override
            public void updateCommentList(int number, int type, String setAdopted) {
                setProgramCommentData(number);
            }
        });
    }

    private void checkLike() {
        IService.getService(IInteract.class).checkSupport(docid, supportCallback);
    }

    /**
     * The layer is hidden again by the lottie listener when the animation ends.
     */
    protected void showLikeAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("like_anim.json");
        lottieView.playAnimation();
    }

    protected void showCollectAnim() {
        baseLikeAnimLayout.setVisibility(View.VISIBLE);
        lottieView.setAnimation("collect_anim.json");
        lottieView.playAnimation();
    }

    /**
     * addLike and cancelLike send the same fields, including the current count, and differ only in
     * the service call.
     */
    private void addLike() {
        SupportInfo info = new SupportInfo();
        info.id = docid;
        info.name = storyName;
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).addSupportNew(info, supportCallback);
    }

    private void cancelLike() {
        SupportInfo info = new SupportInfo();
        info.id = docid;
        info.name = storyName;
        info.type = "content";
        info.countType = "support";
        info.countNum = currentSupportNum;
        IService.getService(IInteract.class).cancelSupportNew(info, supportCallback);
    }

    /**
     * For example, (true, 12) shows the selected icon with badge "12", while (false, 0) shows the
     * plain icon and hides the badge.
     */
    private void updateLikePicStatus(boolean hasSupport, int support_number) {
        checkFlag = hasSupport;
        like_layout.setEnabled(true);
        if (hasSupport) {
            likePic.setImageResource(R.drawable.base_icon_like_select);
        } else {
            likePic.setImageResource(R.drawable.base_icon_like);
        }
        if (support_number > 0) {
            likePic.showPoint(support_number + "");
        } else {
            likePic.hidePoint();
        }
    }

    /**
     * Returns when the detail is missing, since buidlBundle reads the title, user, type and author
     * from data. The result listener is attached after show.
     */
    private void showCommentDialog() {
        if (data == null) {
            return;
        }
        commentDialog = NoPicCommentDialog.newInstance(buidlBundle());
        commentDialog.show(getSupportFragmentManager(), "COMMENT");
        commentDialog.setListener(resultListener);
    }

    /**
     * Does nothing when the panel is already open, so calling it after a post doesn't reload an
     * open panel.
     */
    private void showComments() {
        if (!slideUp.isVisible()) {
            rootView.setEnabled(true);
            emptyView2.setVisibility(View.VISIBLE);
            commentLayout.setCommentsTotal(commentSize);
            commentLayout.setFirstDocData(docid, mediaId, true);
            slideUp.show();
        }
    }


    private void hideComments() {
        rootView.setEnabled(false);
        emptyView2.setVisibility(View.GONE);
        slideUp.hide();
    }

    /**
     * When beComment is null it is a top-level comment: pid is docid and the target fields are
     * empty. Otherwise it is a reply: commentId, the target and scid come from beComment, and
     * secondComment is true. In both cases the title, user, type and author come from data, which
     * must be non-null.
     */
    private Bundle buidlBundle() {
        Bundle args = new Bundle();
        args.putString("sid", docid);
        String stype;
        boolean secondComment;
        if (beComment == null) {
            stype = "mthContent";
            secondComment = false;
            args.putString("pid", docid);
            args.putString("beCommentedId", "");
            args.putString("beCommentedName", "");
        } else {
            stype = "comment";
            secondComment = true;
            args.putString("commentId", beComment.getPid());
            args.putString("beCommentedId", beComment.getBeCommentedId());
            args.putString("beCommentedName", beComment.getBeCommentedName());
            args.putString("scid", beComment.getScid());
        }

        args.putBoolean("secondComment", secondComment);
        args.putString("stype", stype);
        args.putString("title", data.getTitle());
        args.putBoolean("oldInterface", false);
        args.putString("companyId", companyId);
        args.putString("productId", productId);
        args.putString("sourceType", "0");
        args.putString("docCompanyId", companyId);
        args.putString("docUserId", data.getUserid());
        args.putString("source", data.getContentType());
        args.putString("pageId", "videoDetails");
        args.putString("docType", StatisticsInfo.getDocType(data.getArticleType()));
        args.putString("userName", data.getAuthor());
        return args;
    }

    /**
     * 检测是否被禁止评论
     */
    private void checkBanned() {
        // Asks the server whether comments are closed for this docid. Code 0 with a non-empty data
        // array closes the input. An empty array reopens it and then checks the user's speak
        // status, the same check run on error; other codes leave the input as it is.
        String url = Api.queryArticleIsNoComment();
        List<String> docidList = new ArrayList<>();
        docidList.add(docid);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("docids", docidList);
        DefaultHttpManager.getInstance().postJsonStringForData(2, url, jsonObject.toString(), new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                //默认能发言
                isNoComment();
            }

            @Override
            public void handleResponse(String s) {
                JSONObject object = JSON.parseObject(s);
                if (object != null && object.getInteger("code") == 0) {
                    JSONArray dataArray = object.getJSONArray("data");
                    if (dataArray != null && dataArray.size() > 0) {
                        tvPingLun.setHint("评论已关闭");
                        tvPingLun.setEnabled(false);
                    } else {
                        tvPingLun.setHint(R.string.comment_hint);
                        tvPingLun.setEnabled(true);
                        isNoComment();
                    }
                }
            }
        });
    }


    /**
     * Runs only for a logged-in user; otherwise the input keeps its state. The answer from
     * querySpeakStatus enables or disables the input with the matching hint.
     */
    private void isNoComment() {
        if (IService.getService(IUserData.class).isLogined()) {
            IService.getService(IUserData.class).querySpeakStatus(isSatisfy -> {
                if (isSatisfy) {
                    tvPingLun.setEnabled(true);
                    tvPingLun.setHint(R.string.comment_hint);
                } else {
                    tvPingLun.setEnabled(false);
                    tvPingLun.setHint(getResources().getString(R.string.cannot_speak));
                }
            });
        }

    }


/************************************************************************************************/
    /**
     * 评论数的赋值
     *
     * @param commentSize 当前评论数量
     */
    @Override
    public void setProgramCommentData(int commentSize) {
        this.commentSize = commentSize;
        Log.d("TAG", "comment size ;" + this.commentSize);
        // A positive count shows the badge; zero or less hides it.
        if (this.commentSize > 0) {
            ivPingLun.showPoint(String.valueOf(this.commentSize));
        } else {
            ivPingLun.hidePoint();
        }
    }

    /**
     * Null until the first detail answer, and several handlers return early or use fallbacks while
     * it is null.
     */
    private ContentDetailModel data;
    private String productId;

    @Override
    public void queryDetailSuccess(ContentDetailModel data) {
        // Fills the fields later read by sharing, commenting and stay reporting.
        this.data = data;
        if (data != null) {
            String userSrc = data.getSrc();
            String type = data.getContentType();
            companyId = data.getCompanyid();
            // Two company id getters are tried, getCompanyid first, and productId is derived from
            // the result.
            companyId = TextUtils.isEmpty(companyId) ? data.getCompanyId() : companyId;
            isMediaNum = ("媒体号".equals(userSrc) || "official".equals(type)) ? true : false;
            productId = OnAirConsts.getProductId(companyId);
            mediaId = data.getUserid();
            // mediaId falls back to the creator user id and is passed to the comment panel when it
            // opens.
            mediaId = TextUtils.isEmpty(mediaId) ? data.getCuserId() : mediaId;
            String author = data.getSource();
            if (TextUtils.isEmpty(author)) {
                iv_program_detail_autor.setVisibility(View.GONE);
            } else {
                iv_program_detail_autor.setVisibility(View.VISIBLE);
                iv_program_detail_autor.setText(author + "");
            }
            // desc ends as the description of the last non-null video in the list.
            List<ContentDetailModel.VideosBean> videos = data.getVideos();
            if (videos != null && videos.size() > 0) {
                for (ContentDetailModel.VideosBean video : videos) {
                    if (video != null) {
                        desc = video.getDescribe();
                    }
                }
            }
            // Records the stay for this docid as soon as the detail arrives.
            ActivityStayUtil.getInstance().addActivity(docid, companyId, StatisticsInfo.getDocType(data.getArticleType()));
        }
    }


    @Override
    public void requestFailed(String message) {
        // Shows the presenter's failure message as it is.
        ToastUtils.show(message);
    }

}
