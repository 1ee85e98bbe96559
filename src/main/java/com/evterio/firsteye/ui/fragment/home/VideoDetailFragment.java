/*
 * Plays one video URL in a TextureView with a seek bar, play and pause icons, auto-hiding
 * controls, and a switch between a 16:9 inline frame and fullscreen landscape. Once the texture's
 * surface exists, a MediaPlayer is prepared asynchronously, and onPrepared sizes the picture and
 * decides from the network flags whether to start. The main-thread handler myHandler polls
 * progress every 200 ms, hides the controls after 5 s, hides the buffering spinner, and
 * re-prepares the player after errors. A connectivity receiver and two confirmation dialogs gate
 * playback on mobile data through the shared isNetworkAllowed flag. Orientation is flipped by
 * changeSurfaceViewSize from the fullscreen button, from back navigation, and from a sensor
 * listener that exists only for fragments opened in portrait.
 */
package com.evterio.firsteye.ui.fragment.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evterio.firsteye.MainActivity;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseLazyMainFragment;
import com.evterio.firsteye.event.SpecialH5linkEvent;
import com.evterio.firsteye.utls.UtilsTools;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailFragment extends BaseLazyMainFragment implements View.OnClickListener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,MediaPlayer.OnInfoListener, MediaPlayer.OnErrorListener {
    private final String TAG = "FirstTabDetailFragment";

    /**
     * What values for myHandler; each one selects a branch in handleMessage.
     */
    private static final int PROGRESS_CHANGED = 0;
    private static final int HIDE_CONTROLBAR = 1;
    private static final int UPDATEMEDIAPLAYER = 2;
    private static final int HIDE_PROGRESS = 3;

    private TextureView textureView;
    private ProgressBar mProgressbar;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mControlLayout;

    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private ImageView mPlayState,mMiddleIcon;
    /**
     * Display size in pixels, read once in onCreateView; surfaceViewWidth and surfaceViewHeight
     * are the inline (non-fullscreen) size of the video view derived from it.
     */
    private int width, height;
    private int surfaceViewWidth;
    private int surfaceViewHeight;
    private OrientationEventListener mOrientationListener;
    /**
     * How the fragment was opened, taken from the arguments and never changed afterwards, so it
     * can differ from the activity's current requested orientation.
     */
    private String screenOrientation = PORTRAIT;
    private MediaPlayer mediaPlayer;
    private SurfaceTexture surfaceTexture;
    private String path = "";
    private Surface surf;
    /**
     * Playback position in milliseconds: seeded from the arguments and then refreshed every 200 ms
     * by PROGRESS_CHANGED.
     */
    private int currentPosition = 0;

    private static String LOADURL = "loadurl";
    private static String ORIENTATION = "Orientation";
    private static String POSITION = "position";
    public static String LANDSCAPE = "landscape";
    public static String PORTRAIT = "portrait";

    /**
     * Cap on consecutive re-prepare attempts in onError; mErrorTimes is set back to 0 by every
     * successful onPrepared.
     */
    private final int maxErrorTimes = 10;
    private int mErrorTimes = 0;

    private GestureDetector mGestureDetector = null;

    private String videoType="request";
    private boolean isNetworkAllowed = false;//判断是否允许非wifi播放
    private boolean enableOrientation = true;//横竖屏切换的一些判断逻辑

    /**
     * The position argument is in seconds; onCreateView multiplies it by 1000, so 42 becomes a
     * 42000 ms start point, which startPlay uses only for landscape-opened fragments.
     */
    public static VideoDetailFragment newInstance(String url, String orientation, int position) {
        Bundle args = new Bundle();
        args.putString(LOADURL, url);
        args.putString(ORIENTATION, orientation);
        args.putInt(POSITION, position);
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_video_detail, container, false);

        path = getArguments().getString(LOADURL);
        screenOrientation = getArguments().getString(ORIENTATION);
        // Seconds to milliseconds, the unit MediaPlayer.seekTo and the seek bar use.
        currentPosition = getArguments().getInt(POSITION) * 1000;

        initView(view);
        //获的屏幕宽高
        height = getActivity().getWindow().getWindowManager().getDefaultDisplay().getHeight();
        width = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        surfaceViewWidth = width;
        // Inline frame keeps a 16:9 shape: for a width of 1080 the height is (int) 607.5 = 607.
        surfaceViewHeight = (int) (width * 0.5625);
        //设置fragment触摸事件监听
        ((MainActivity) getActivity()).registerMyTouchListener(mTouchListener);
        //判断网络变化
        networkListener();
        //初始化横竖屏切换及比例设置
        if (screenOrientation.equals(LANDSCAPE)){
            // With the activity in portrait, this makes the view match_parent and also flips the
            // activity to landscape fullscreen, because changeSurfaceViewSize always toggles the
            // orientation. The fullscreen button is hidden because a landscape-opened fragment
            // leaves through back instead of shrinking inline.
            changeSurfaceViewSize(true);
            view.findViewById(R.id.icon_fullscreen).setVisibility(View.INVISIBLE);
        }else
            initOrientationEvent();
        return view;
    }


    private void initView(View view){
        mProgressbar = (ProgressBar) view.findViewById(R.id.progressBar1);
        mVideoLayout = (RelativeLayout) view.findViewById(R.id.video_layout);
        textureView = (TextureView) view.findViewById(R.id.vv);
        mCurrentTime = (TextView) view.findViewById(R.id.currenttime);
        mTotalTime = (TextView) view.findViewById(R.id.totaltime);
        mProgress = (SeekBar) view.findViewById(R.id.media_progress);

        mPlayState = (ImageView) view.findViewById(R.id.play_control);
        mControlLayout = (RelativeLayout) view.findViewById(R.id.control);
        mMiddleIcon = (ImageView) view.findViewById(R.id.icon_play);
        mProgress.setOnSeekBarChangeListener(onSeekBarChangeListener);
        view.findViewById(R.id.icon_fullscreen).setOnClickListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
        textureView.setSurfaceTextureListener(this);
        mMiddleIcon.setOnClickListener(this);
        mPlayState.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        // Touch events reach this detector only through mTouchListener, which MainActivity calls,
        // not through the views' own touch handling.
        mGestureDetector = new GestureDetector(getActivity(),new MyGestureListener());
    }

    @Override
    protected void initLazyView(@Nullable Bundle savedInstanceState) {

    }


    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer(SurfaceTexture surfaceTexture) {
        // Called when the surface appears and again from UPDATEMEDIAPLAYER after an error; any
        // exception is only logged, leaving the spinner and controls as they were.
        try {

            Log.d(TAG, "init media player " + path);
            if (path != "") {
                // An existing player is reset and reused rather than recreated, so the retry path
                // keeps one instance.
                if(mediaPlayer == null)
                    mediaPlayer = new MediaPlayer();
                else
                    mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // The Surface is kept across retries and only cleared in releaseMediaPlayer, so a
                // new one wraps the texture after a release.
                if (surf == null)
                    surf = new Surface(surfaceTexture);
                mediaPlayer.setSurface(surf);
                // Preparation finishes later in onPrepared, or in onError on failure; nothing here
                // starts playback.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnInfoListener(this);
                mediaPlayer.setOnErrorListener(this);
                getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);//音量键
            }

        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
    }

    /**
     * 释放MediaPlayer
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Stops the 200 ms polling first, since PROGRESS_CHANGED reads mediaPlayer and would
            // otherwise run against a released player.
            myHandler.removeMessages(PROGRESS_CHANGED);
            mediaPlayer.release();
            mediaPlayer = null;
            // Cleared with the player so the next initMediaPlayer builds a fresh Surface.
            surf = null;
        }
    }


    /**
     * Requires a prepared, non-null mediaPlayer; callers such as onClick and ShowNetStateDialog
     * check for null, onPrepared passes it directly.
     */
    private void startPlay() {
        // Only landscape-opened fragments resume from the passed-in position; portrait-opened ones
        // start wherever the player is.
        if (screenOrientation.equals(LANDSCAPE)) {
            mediaPlayer.seekTo(currentPosition);
        }
        mediaPlayer.start();
        // Removing before sending keeps exactly one 200 ms polling chain alive even if startPlay
        // runs several times.
        myHandler.removeMessages(PROGRESS_CHANGED);
        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
        mMiddleIcon.setVisibility(View.GONE);
        // Controls auto-hide 5 s after playback starts unless a seek or tap cancels the message.
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
    }

    /**
     * Pauses without cancelling polling, so the seek bar keeps showing the paused position.
     */
    private void stopPlay() {
        mediaPlayer.pause();
        mMiddleIcon.setVisibility(View.VISIBLE);
        mMiddleIcon.setImageResource(R.drawable.videoicon_nomal);
    }

    /**
     * 根据视频尺寸调节预览画面
     */
    private void adjustAspectRatio(int videoWidth, int videoHeight) {
        // Letterboxes the video inside the view's current size by scaling and centring the texture
        // transform, without changing layout params.
        int viewWidth = textureView.getWidth();
        int viewHeight = textureView.getHeight();

        // Height over width: 1280x720 gives 0.5625, a portrait 720x1280 gives about 1.778.
        double aspectRatio = (double) videoHeight / videoWidth;

        int newWidth, newHeight;
        // Example, view 1080x608 and video 1280x720: 1080*0.5625 = 607 < 608, so width stays 1080,
        // height becomes 607 and yoff is (608-607)/2 = 0. With view 1920x1080 and video 720x1280,
        // 1920*1.778 exceeds 1080, so height stays 1080, width becomes 607 and xoff is 656.
        if (viewHeight > (int) (viewWidth * aspectRatio)) {
            // limited by narrow width; restrict height
            newWidth = viewWidth;
            newHeight = (int) (viewWidth * aspectRatio);
        } else {
            // limited by short height; restrict width
            newHeight = viewHeight;
            newWidth = (int) (viewHeight / aspectRatio);
        }
        int xoff = (viewWidth - newWidth) / 2;
        int yoff = (viewHeight - newHeight) / 2;
        Log.v(TAG, "video=" + videoWidth + "x" + videoHeight + " view=" + viewWidth + "x" + viewHeight + " newView=" + newWidth + "x" + newHeight + " off=" + xoff + "," + yoff);

        Matrix txform = new Matrix();
        textureView.getTransform(txform);
        // Scale factors are relative to the view size because a TextureView stretches its content
        // to fill the view before the transform applies.
        txform.setScale((float) newWidth / viewWidth, (float) newHeight / viewHeight);
        txform.postTranslate(xoff, yoff);
        textureView.setTransform(txform);
    }

    /**
     * 改变视频尺寸和rootActivity的横竖屏
     */
    public void changeSurfaceViewSize(boolean isFullScreen) {
        //全屏
        if (isFullScreen)
        {
            RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(mParam);
        }else
        {
            RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(surfaceViewWidth, surfaceViewHeight);
            mParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(mParam);
        }
        // The orientation flips whatever isFullScreen is, so callers must pass true only while in
        // portrait and false only while in landscape to keep layout and orientation in step.
        changeActivityOrientation();
    }


    private void changeActivityOrientation()
    {
        // Only the two fixed orientations are handled; any other requested orientation leaves
        // flags and orientation unchanged.
        if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /**
     * 初始化方向传感器
     */
    private void initOrientationEvent() {
        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int rotation) {
                //方向未知时不处理
                if (rotation == ORIENTATION_UNKNOWN)
                    return;
                //将角度归为0或90
                int orientation = 0;
                // Only readings within 10 degrees of an axis count: 355 maps to 0, 95 to 90, 185
                // (upside down) to 0, 270 to 90, and something like 45 is ignored, so tilting
                // between axes never triggers a switch.
                if ((rotation > 350 || rotation < 10)) {
                    orientation = 0;
                } else if (rotation > 80 && rotation < 100) {
                    orientation = 90;
                } else if (rotation > 170 && rotation < 190) {
                    orientation = 0;
                } else if (rotation > 260 && rotation < 280) {
                    orientation = 90;
                } else {
                    return;
                }

                //获取屏幕状态
                int screen_orientation = -1;
                if(getActivity() != null)
                    screen_orientation = getActivity().getRequestedOrientation();
                // After the fullscreen button sets enableOrientation to false, sensor switching
                // stays off until the device's physical orientation matches the requested one
                // again. Then it is re-armed, so a manual switch is not undone at once by the
                // sensor.
                if (orientation == 0 && screen_orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    enableOrientation = true;
                else if (orientation == 90 && screen_orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    enableOrientation = true;
                // Switches only when physical and requested orientation disagree; a null activity
                // leaves screen_orientation at -1, which matches neither case.
                if (enableOrientation) {
                    if (orientation == 0 && screen_orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        changeSurfaceViewSize(false);
                    } else if (orientation == 90 && screen_orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        changeSurfaceViewSize(true);
                    }
                }
            }
        };
        // Devices without a usable sensor get no automatic rotation; the fullscreen button still
        // works.
        if (mOrientationListener.canDetectOrientation()) {
            Log.v(TAG, "Can detect orientation");
            mOrientationListener.enable();
        } else {
            Log.v(TAG, "Cannot detect orientation");
            mOrientationListener.disable();
        }
    }

    /**
     * Registered in networkListener from onCreateView and unregistered in onDestroyView, so it is
     * live only while the view exists.
     */
    BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())){
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
                // Disconnections are ignored; the wifi and mobile flags keep their last values
                // until an active connection is reported.
                if (activeNetwork != null && activeNetwork.isConnected()) {
                    Log.e(TAG,"-------------------网络连接改变------------------"+"mobile:"+(mobile != null && mobile.isConnected())+"wifi:"+wifi.isConnected());
                    // These flags are what onPrepared reads to decide between starting at once and
                    // showing the play icon.
                    isWifiEnable = wifi.isConnected();
                    isMobelEnable = mobile != null && mobile.isConnected();
                    //wifi关闭，已是流量
                    if (isMobelEnable){
                        //流量状态下的操作
                        if (mediaPlayer != null && mediaPlayer.isPlaying() && !isNetworkAllowed)
                        {
                            stopPlay();
                            ShowStateDialog();
                        }//流量状态下的操作
                        else if(!isNetworkAllowed)
                        {
                            ShowNetStateDialog();
                        }
                    }
                }
            }
        }
    };

    /**
     * Both start false, so onPrepared starts nothing until a connectivity broadcast has set one of
     * them.
     */
    private boolean isWifiEnable = false, isMobelEnable = false;

    private void networkListener() {
        IntentFilter filter = new IntentFilter();
        // Same action string as ConnectivityManager.CONNECTIVITY_ACTION, which onReceive compares
        // against.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkReceiver, filter);
    }

    private void ShowStateDialog(){
        // Confirm records consent for the rest of this fragment's life and starts at once, so
        // callers must already hold a prepared player; cancel clears consent.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity() );
        builder.setTitle("温馨提示");;
        builder.setMessage("无可用WIFI,使用移动网络继续播放?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = true;
                startPlay();
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = false;
            }

        });
        builder.show();
    }

    private void ShowNetStateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("温馨提示");;
        builder.setMessage("无可用WIFI,使用移动网络继续播放?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlike ShowStateDialog, this can appear before the player exists, so playback
                // starts only when one is there, while consent is stored either way.
                if (mMiddleIcon != null && mediaPlayer != null) {
                    startPlay();
                }
                isNetworkAllowed = true;
            }

        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isNetworkAllowed = false;
            }

        });
        builder.show();
    }

    // 判断触摸点是否在某个view范围内
    private boolean inRangeOfView(View view, MotionEvent ev) {
        // Fills location with the view's top-left corner in screen coordinates; the event's x and
        // y are compared against that rectangle with inclusive edges.
        int[] location=new int[2] ;
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable");
        // Kept so the UPDATEMEDIAPLAYER retry can re-prepare onto the same texture later.
        this.surfaceTexture = surface;
        initMediaPlayer(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // A successful prepare ends any retry sequence, giving the next failure a full 10
        // attempts.
        mErrorTimes = 0;
        adjustAspectRatio(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        mTotalTime.setText(UtilsTools.formatDuration(mediaPlayer.getDuration()));
        // Duration is in milliseconds, so seek bar progress values are positions in milliseconds
        // that seekTo accepts directly.
        mProgress.setMax(mediaPlayer.getDuration());
        // Wifi starts immediately. Mobile data starts only with stored consent, otherwise the play
        // icon waits for a tap that opens the dialog. With neither flag set, nothing starts.
        if (isWifiEnable)
            startPlay();
        else if (isMobelEnable) {
            if (isNetworkAllowed)
                startPlay();
            else
                mMiddleIcon.setVisibility(View.VISIBLE);
        }
        mProgressbar.setVisibility(View.GONE);
    }

    private long temp = 0;//记录上次开始缓冲的时间

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Resetting the buffering timestamp makes the first buffering after a replay silent again,
        // as on first load.
        temp = 0;
        mediaPlayer.seekTo(0);
        mediaPlayer.pause();
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        long time = System.currentTimeMillis();
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // The first BUFFERING_START only records the time. Later ones show the spinner and a
            // toast if more than 10 s have passed since the last recorded start. Example: starts
            // at 1000, 5000 and 12000 ms record 1000, are ignored, then show at 12000.
            if (Math.abs((time - temp)) > 10000) {
                //距上次缓冲超过10秒才显示缓冲提示
                if (temp != 0) {
                    mProgressbar.setVisibility(View.VISIBLE);
                    if (myHandler.hasMessages(HIDE_PROGRESS))
                        myHandler.removeMessages(HIDE_PROGRESS);
                    // The spinner is forced off after 10 s even if BUFFERING_END never arrives;
                    // removing first keeps a single pending hide.
                    myHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 10000);
                    Toast.makeText(getActivity(), "您的网络较差，请耐心等待...", Toast.LENGTH_LONG).show();
                }
                temp = time;
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            mProgressbar.setVisibility(View.GONE);
        }
        return false;
    }


    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        //如果发现了异常，就再设置一次URL，如果mErrorTimes<maxErrorTimes的话
        mediaPlayer.reset();

        // Up to 10 retries, each 500 ms after the failure; after that only a log line is written
        // and the player stays reset.
        if (mErrorTimes<maxErrorTimes) {
            mErrorTimes++;
            myHandler.removeMessages(PROGRESS_CHANGED);
            // Several errors in quick succession schedule only one re-prepare.
            if (!myHandler.hasMessages(UPDATEMEDIAPLAYER))
                myHandler.sendEmptyMessageDelayed(UPDATEMEDIAPLAYER, 500);
        }else {
            Log.e(TAG, "发生不可修复错误");
        }

        // Returning true keeps MediaPlayer from calling OnCompletionListener as well.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling is stopped here, but onResume does not restart it or playback; playback resumes
        // through startPlay, which also restarts polling.
        myHandler.removeMessages(PROGRESS_CHANGED);
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the layout that matches the current requested orientation without toggling it,
        // unlike changeSurfaceViewSize.
        if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        {
            RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(mParam);
        }else if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            RelativeLayout.LayoutParams mParam = new RelativeLayout.LayoutParams(surfaceViewWidth, surfaceViewHeight);
            mParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureView.setLayoutParams(mParam);
        }
    }

    @Override
    public boolean onBackPressedSupport() {

        // In landscape, a portrait-opened fragment just returns to inline portrait. A
        // landscape-opened one reports the position in ms over EventBus, restores portrait and
        // closes; in portrait it simply closes. Returning true consumes the back press either way.
        if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            if(screenOrientation.equals(PORTRAIT))
                changeSurfaceViewSize(false);
            else {
                EventBus.getDefault().post(new SpecialH5linkEvent("position",currentPosition+""));
                changeActivityOrientation();
                pop();
            }
        }else{
            pop();
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        // Released before the view is torn down so PROGRESS_CHANGED is cancelled before its views
        // go away.
        releaseMediaPlayer();
        super.onDestroyView();
        ((MainActivity) getActivity()).unRegisterMyTouchListener(mTouchListener);
        // Must pair with the registration in networkListener; each created view registers once and
        // unregisters here once.
        getActivity().unregisterReceiver(networkReceiver);
        // Only a fragment opened in portrait has the sensor listener.
        if (mOrientationListener != null)
            mOrientationListener.disable();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same exits as back, but the portrait branch also cancels every pending handler
            // message before closing.
            case R.id.title:
                if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    if (screenOrientation.equals(PORTRAIT)) {
                        changeSurfaceViewSize(false);
                    } else{
                        EventBus.getDefault().post(new SpecialH5linkEvent("position",currentPosition+""));
                        changeActivityOrientation();
                        pop();
                    }
                }else {
                    myHandler.removeMessages(HIDE_CONTROLBAR);
                    myHandler.removeMessages(UPDATEMEDIAPLAYER);
                    myHandler.removeMessages(PROGRESS_CHANGED);
                    hideSoftInput();
                    pop();
                }
                break;
            case R.id.back:
                hideSoftInput();
                if(getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    if (screenOrientation.equals(PORTRAIT)) {
                        changeSurfaceViewSize(false);
                    } else{
                        EventBus.getDefault().post(new SpecialH5linkEvent("position",currentPosition+""));
                        changeActivityOrientation();
                        pop();
                    }
                }else {
                    pop();
                }
                break;
            case R.id.icon_fullscreen:
                // Suspends sensor-driven switching until the device is physically turned to match,
                // as handled in onOrientationChanged.
                enableOrientation = false;
                //横屏
                if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
                    changeSurfaceViewSize(false);
                    //竖屏
                } else if (getActivity().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    changeSurfaceViewSize(true);
                }
                break;
            case R.id.play_control:
            case R.id.icon_play: {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        stopPlay();
                        myHandler.removeMessages(HIDE_CONTROLBAR);
                    } else {
                        // Network state is read fresh here rather than from isMobelEnable, so a
                        // mobile connection always asks first when consent is missing.
                        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobile != null && mobile.isConnected() && !isNetworkAllowed) {
                            ShowStateDialog();
                        } else {
                            startPlay();
                        }
                    }
                }
            }
                break;
        }
    }
    /**
     * 显示隐藏控制面板handler
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS_CHANGED: {
                    // Assumes mediaPlayer is non-null; every path that releases or resets it
                    // removes this message first.
                    currentPosition = mediaPlayer.getCurrentPosition();
                    mProgress.setProgress(currentPosition);
                    mCurrentTime.setText(UtilsTools.formatDuration(currentPosition));
                    // Reschedules itself, giving a 200 ms polling loop that runs until removed.
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
                }
                break;
                case HIDE_CONTROLBAR: {
                    mMiddleIcon.setVisibility(View.GONE);
                    mControlLayout.setVisibility(View.GONE);
                }
                break;
                case UPDATEMEDIAPLAYER: {
                    mProgressbar.setVisibility(View.VISIBLE);
                    // Re-prepares on the stored texture with the spinner visible; the spinner is
                    // hidden again by onPrepared.
                    initMediaPlayer(surfaceTexture);
                }
                break;
                case HIDE_PROGRESS: {
                    mProgressbar.setVisibility(View.GONE);
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    // 触摸监听器
    private MainActivity.fragmentTouchEventListener mTouchListener = new MainActivity.fragmentTouchEventListener() {
        @Override
        public void onTouchEvent(MotionEvent event) {
            // While the centre icon is showing, taps on it go to its own click handler and are
            // kept out of the gesture detector, as are taps on the control bar.
            if (mMiddleIcon.getVisibility() == View.VISIBLE) {
                if (inRangeOfView(textureView, event) && !inRangeOfView(mControlLayout, event) && !inRangeOfView(mMiddleIcon, event)) {
                    mGestureDetector.onTouchEvent(event);
                }
            } else {
                if (inRangeOfView(textureView, event) && !inRangeOfView(mControlLayout, event))
                    mGestureDetector.onTouchEvent(event);
            }
        }
    };

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mediaPlayer == null)
                return super.onSingleTapConfirmed(e);
            // A tap on visible controls hides them at once by sending HIDE_CONTROLBAR now and
            // dropping any pending delayed one.
            if (mControlLayout.getVisibility() == View.VISIBLE) {
                myHandler.removeMessages(HIDE_CONTROLBAR);
                myHandler.sendEmptyMessage(HIDE_CONTROLBAR);
            } else {
                mControlLayout.setVisibility(View.VISIBLE);
                mMiddleIcon.setVisibility(View.VISIBLE);

                // Auto-hide is scheduled only while playing, so paused controls stay up until the
                // next tap.
                if (mediaPlayer.isPlaying()) {
                    mMiddleIcon.setImageResource(R.drawable.icon_play_pause);
                    myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
                } else {
                    mMiddleIcon.setImageResource(R.drawable.videoicon_nomal);
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // Only drags by the user seek; progress set by the polling loop must not feed back
            // into seekTo.
            if (fromUser)
                mediaPlayer.seekTo(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
            // Holding the thumb keeps the controls visible; releasing it schedules a fresh 5 s
            // auto-hide.
            myHandler.removeMessages(HIDE_CONTROLBAR);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
        }
    };

}
