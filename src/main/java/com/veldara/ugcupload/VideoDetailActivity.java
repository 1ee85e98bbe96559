/*
 * Shows one recorded item full screen: video and audio play through the custom VideoView, and any
 * other type is shown as a still image taken from a local file, a cached copy or ImageBinder.
 * onCreate reads the path and type from the intent, binds the views, and for playable types
 * registers this activity as the completion and prepared listener. onPrepared sizes the seek bar
 * and thumbnail and starts myHandler's self-repeating progress message plus a delayed panel hide.
 * Taps on the thumbnail, the play control or the video surface switch between playing and paused.
 * The delete button rewrites the persisted JSON task list under ALLTASKS without the current path,
 * then leaves.
 */
package com.veldara.ugcupload;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.util.CheckUtil;
import com.veldara.ugcupload.util.ImageTools;
import com.veldara.ugcupload.util.SharedPreferencesHelper;
import com.veldara.ugcupload.view.VideoView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener,
        View.OnTouchListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "BigVideoActivity";
    /**
     * Preference key under which the upload task list is stored as one JSON array string.
     */
    public static String ALLTASKS = "alltask";
    /**
     * Message codes handled by myHandler.
     */
    private static final int PROGRESS_CHANGED = 0;

    private static final int HIDE_CONTROLBAR = 1;

    private RelativeLayout mProgressControl;
    private TextView mCurrentTime;
    private ImageView mPlayControl;
    private SeekBar mSeekBar;
    private ImageView videoThumb;
    private ImageView mDeleteIcon;
    private GestureDetector mGestureDetector = null;
    /**
     * Overwritten in onPrepared with the height scaled to the video's aspect ratio.
     */
    private int screenWidth;// 屏幕宽
    private int screenHeight; // 屏幕高
    private int videoWidth;
    private int videoHeight;
    /**
     * Either a local file path or an http URL; used as the playback source, the image source and
     * the match key when deleting.
     */
    public String pathstr = "";
    /**
     * "video" and "audio" are played; every other value is treated as an image.
     */
    private String type = "";
    private VideoView vv = null;
    private ImageView icon;
    private ImageView back;
    private TextView mTitle;
    public SharedPreferencesHelper helper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {// 程序入口
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_video_detail_page);
        // Must be set before getUploadInfoList or AddUploadInfoList run, since both read and write
        // through it.
        helper = SharedPreferencesHelper.getInstance(this, "UgcUpload");
        // Keeps the display from sleeping while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;// 获得屏幕宽度
        screenHeight = dm.heightPixels;// 获得屏幕高度
        pathstr = getIntent().getStringExtra("playpath");
        // The intent must carry "type": a missing extra leaves it null and the equals calls below
        // throw NullPointerException.
        type = getIntent().getStringExtra("type");
        // Runs first because every branch below uses vv, videoThumb, icon or mProgressControl.
        initControll();
        if (type.equals("video")) {
            initVideView();
            vv.setOnCompletionListener(this);
            vv.setOnPreparedListener(this);
        } else if (type.equals("audio")) {
            initVideView();
            videoThumb.setVisibility(View.VISIBLE);
            videoThumb.setImageResource(R.drawable.voicebg);
            vv.setOnCompletionListener(this);
            vv.setOnPreparedListener(this);
        } else {
            // Image mode: the play icon, controls and video surface are hidden, leaving only
            // videoThumb.
            icon.setVisibility(View.GONE);
            mProgressControl.setVisibility(View.GONE);
            vv.setVisibility(View.GONE);
            if (pathstr.startsWith("http")) {
                // For URLs a copy already kept by ImageTools is shown directly; otherwise loading
                // is handed to ImageBinder along with default_img.
                if(ImageTools.isFileExist(pathstr,this)){
                    videoThumb.setImageBitmap(ImageTools.getBitmap(pathstr, this));
                }else{
                    ImageBinder.bind(videoThumb,pathstr,R.drawable.default_img);
                }
            } else {
                // A missing or undecodable local file gives null, which leaves the image view
                // empty.
                videoThumb.setImageBitmap(getLoacalBitmap(pathstr));
            }

        }
    }

    /**
     * Resets the configuration to defaults on every call, so resources are resolved as if the
     * user's font scale and other settings were at their defaults.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    // 加载本地图片
    private Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            try {
                return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Example: 3725000 ms gives 3725 s, 1 hour, 125 s left, 2 minutes, 5 seconds, formatted as
     * "01:02:05".
     */
    private String formatDuration(int ms) {
        int seconds = ms / 1000;
        int hours, minutes;
        hours = seconds / 3600;
        seconds = seconds - hours * 3600;
        minutes = seconds / 60;
        seconds = seconds - minutes * 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    protected void onPause() {
        // Playback is paused when leaving the foreground; onResume does not restart it, so the
        // user must tap again.
        vv.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {// 销毁
        // Stops the self-rescheduling progress loop so it no longer reads from vv after the
        // activity is gone.
        myHandler.removeMessages(PROGRESS_CHANGED);
        if (vv.isPlaying()) {
            vv.stopPlayback(); // 停止视频的播放
        }
        super.onDestroy();
    }

    /**
     * Parses the stored JSON array into task objects; a missing key in any object throws
     * JSONException, which stops parsing but keeps the entries read so far, and an entry rejected
     * by CheckUtil.checkNotNull gives an empty list.
     */
    private ArrayList<MediaWengaoInfo> getUploadInfoList() {
        String entry = helper.getString(ALLTASKS);
        Log.d(TAG, "all upload task :" + entry);
        ArrayList<MediaWengaoInfo> list = new ArrayList<MediaWengaoInfo>();
        list.clear();
        if (CheckUtil.checkNotNull(entry)) {
            try {
                JSONArray jsonArray = new JSONArray(entry);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    MediaWengaoInfo info = new MediaWengaoInfo();
                    JSONObject mjson = jsonArray.getJSONObject(i);
                    info.setTitle(mjson.getString("title"));
                    info.setContent(mjson.getString("content"));
                    info.setPath(mjson.getString("path"));
                    info.setProgress(mjson.getLong("progress"));
                    info.setReportor(mjson.getString("reportor"));
                    info.setType(mjson.getString("type"));
                    info.setState(mjson.getString("state"));
                    info.setToken(mjson.getString("token"));
                    info.setFinishLength(mjson.getLong("finishLength"));
                    list.add(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

    /**
     * Serializes every task and replaces the whole stored value; an object whose put throws is
     * left out of the saved array.
     */
    private void AddUploadInfoList(ArrayList<MediaWengaoInfo> list) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); ++i) {
            MediaWengaoInfo info = list.get(i);
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("title", info.getTitle());
                jsonObj.put("path", info.getPath());
                jsonObj.put("type", info.getType());
                jsonObj.put("state", info.getState());
                jsonObj.put("progress", info.getProgress());
                jsonObj.put("content", info.getContent());
                jsonObj.put("reportor", info.getReportor());
                jsonObj.put("token", info.getToken());
                jsonObj.put("finishLength", info.getFinishLength());
                jsonArray.put(jsonObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        helper.putString(ALLTASKS, jsonArray.toString());
    }

    /**
     * Drops every entry whose path equals filepath, then saves the rest. The --i step re-checks
     * the index after removal: for paths [a, b, b] and filepath b, index 1 is removed, i returns
     * to 0 and then 1, which now holds the second b.
     */
    private void RemoveUploadInfoFromList(String filepath) {
        ArrayList<MediaWengaoInfo> list = getUploadInfoList();
        for (int i = 0; i < list.size(); ++i) {
            if (filepath.equals(list.get(i).getPath())) {
                list.remove(i);
                --i;
            }
        }
        AddUploadInfoList(list);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the back arrow and the title close the screen.
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.title) {
            onBackPressed();
        } else if (id == R.id.videothumb) {
            if (type.equals("video")) {
                videoThumb.setVisibility(View.INVISIBLE);
                icon.setVisibility(View.INVISIBLE);
                mProgressControl.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
                vv.start();
            } else if (type.equals("audio")) {
                videoThumb.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
                mProgressControl.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
                vv.start();
            }
        } else if (id == R.id.play_control) {
            // Pausing shows the play icon again; the progress loop keeps running while paused.
            vv.pause();
            icon.setVisibility(View.VISIBLE);
            mProgressControl.setVisibility(View.INVISIBLE);
            mSeekBar.setVisibility(View.INVISIBLE);
        } else if (id == R.id.delete) {
            // Removes only the persisted task entry for this path, then leaves the screen.
            RemoveUploadInfoFromList(pathstr);
            onBackPressed();
        }

    }

    /**
     * 初始化影片
     */
    private void initVideView() {
        vv.setVideoPath(pathstr); // 设置视频的路径
        // mGestureDetector is created only for playable types.
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
    }

    public void initControll() {
        mTitle = (TextView) findViewById(R.id.title);
        videoThumb = (ImageView) findViewById(R.id.videothumb);// 视频截图
        videoThumb.setOnClickListener(this);
        mDeleteIcon = (ImageView)findViewById(R.id.delete);
        mDeleteIcon.setOnClickListener(this);
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        mSeekBar = (SeekBar) findViewById(R.id.media_progress);
        mProgressControl = (RelativeLayout) findViewById(R.id.control);
        mPlayControl = (ImageView) findViewById(R.id.play_control);
        mCurrentTime = (TextView) findViewById(R.id.currenttime);
        vv = (VideoView) findViewById(R.id.vv);// 播放
        icon = (ImageView) findViewById(R.id.videoicon);// 播放按钮
        // 播放进度条监听
        mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        mPlayControl.setOnClickListener(this);
        mTitle.setOnClickListener(this);

    }

    /**
     * Progress is in milliseconds because onPrepared sets the maximum to the duration; a drag
     * seeks there and resumes playback even if it was paused.
     */
    SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            if (fromUser) {
                // 设置视频时间
                vv.seekTo(progress);
                vv.start();
            }
        }
    };

    /**
     * 获取视频缩略图
     *
     * @param videoPath 视频的路径
     * @param width     指定输出视频缩略图的宽度
     * @param height    指定输出视频缩略图的高度度
     * @param kind      参照MediaStore.Images.Thumbnails类中的常量MINI_KIND和MICRO_KIND。
     * @return 指定大小的视频缩略图
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap != null) {
            System.out.println("w" + bitmap.getWidth());
            System.out.println("h" + bitmap.getHeight());
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 异步消息处理机制
     *
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 进度条处理
                case PROGRESS_CHANGED:
                    int currentPosition = vv.getCurrentPosition();
                    mSeekBar.setProgress(currentPosition);
                    mCurrentTime.setText(formatDuration(vv.getDuration() - currentPosition));
                    sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
                    break;

                // 控制面板hide处理
                case HIDE_CONTROLBAR:
                    // Hides the control panel; taps on the thumbnail or video surface make it
                    // visible again.
                    mProgressControl.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCompletion(MediaPlayer player) {
        // At the end of playback the screen returns to its initial look with thumbnail and play
        // icon visible.
        videoThumb.setVisibility(View.VISIBLE);
        icon.setVisibility(View.VISIBLE);// 播放按钮
        mProgressControl.setVisibility(View.INVISIBLE);
        mSeekBar.setVisibility(View.INVISIBLE);
        vv.pause();
    }

    /***** 以下是控制触摸监听 *********/

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches inside vv's on-screen rectangle reach the gesture detector; all others are
        // reported as unhandled.
        if (inRangeOfView(vv, event))
            return mGestureDetector.onTouchEvent(event);
        return false;
    }

    /**
     * Bounds are inclusive: a view at (0, 200) sized 1080 by 608 accepts y from 200 to 808.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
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

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The maximum is the duration in milliseconds, matching the getCurrentPosition values the
        // handler sets.
        mSeekBar.setMax(mp.getDuration());
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        // Audio reports zero width and height, so scaling and the frame thumbnail are skipped and
        // voicebg stays in place.
        if (videoHeight != 0 && videoWidth != 0) {
            // The player waits paused until the user taps to start.
            vv.pause();
            // Height keeps the video's aspect at full screen width: 1080 wide and a 1920 by 1080
            // video give 1080 * 1080 / 1920 = 607 after integer division.
            screenHeight = screenWidth * videoHeight / videoWidth;
            Bitmap bitmap = getVideoThumbnail(pathstr, screenWidth,
                    screenHeight, MediaStore.Images.Thumbnails.MINI_KIND);
            videoThumb.setImageBitmap(bitmap);
            vv.setVideoScale(screenWidth, screenHeight);
        }
        // Starts the progress loop and schedules the panel to hide after 5 seconds.
        myHandler.sendEmptyMessage(PROGRESS_CHANGED);
        myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5 * 1000);
    }

    /**
     * A confirmed single tap toggles between play and pause; it only sees touches that
     * onTouchEvent forwards from inside vv.
     */
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (vv.isPlaying()) {
                vv.pause();
                icon.setVisibility(View.VISIBLE);// 播放按钮
                mProgressControl.setVisibility(View.INVISIBLE);
                mSeekBar.setVisibility(View.INVISIBLE);
            } else {
                vv.start();
                mProgressControl.setVisibility(View.VISIBLE);
                mSeekBar.setVisibility(View.VISIBLE);
                icon.setVisibility(View.INVISIBLE);
                myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5 * 1000); // 5秒后隐藏控制面板
            }

            return super.onSingleTapConfirmed(e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event to the view's own handling.
        return false;
    }

}
