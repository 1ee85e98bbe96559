package com.evterio.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.manager.sp.SpKey;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.VideoPlayBean;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.HashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 视频播放时长上报. addActivity opens a record for the video, the player's position reaches it
 * through setVideoPlayTime (or is read every second from the VideoView given to setVideoView),
 * and reportVideoPlayTime reports it. The open record is kept in SpManager under
 * SpKey.VIDEO_PLAY_TIME; times are in seconds.
 */
public class VideoPlayTimeUtil {
    private static final String TAG = VideoPlayTimeUtil.class.getSimpleName();

    private static final long SAMPLE_INTERVAL = 1000;

    private static VideoPlayTimeUtil instance;
    private VideoView videoView;
    // reads the position of videoView while it plays, so the record survives the player's release
    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            sampleVideoView();
            HandlerUtils.postDelay(this, SAMPLE_INTERVAL);
        }
    };

    private VideoPlayTimeUtil() {
    }

    public static VideoPlayTimeUtil getInstance() {
        if (instance == null) {
            instance = new VideoPlayTimeUtil();
        }
        return instance;
    }

    /**
     * Opens a play record for the video, replacing an open one. A null companyId keeps the
     * record's default.
     */
    public void addActivity(String docId, String companyId, String docType) {
        VideoPlayBean bean = new VideoPlayBean();
        if (docId != null) {
            bean.docId = docId;
        }
        if (companyId != null) {
            bean.companyId = companyId;
        }
        if (docType != null) {
            bean.docType = docType;
        }
        SpManager.getInstance().set(SpKey.VIDEO_PLAY_TIME, JSON.toJSONString(bean));
    }

    /**
     * The player whose position feeds the record, read every second on the main thread until the
     * record is reported.
     */
    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
        HandlerUtils.clearRunnable(sampler);
        HandlerUtils.postDelay(sampler, SAMPLE_INTERVAL);
    }

    /**
     * Position and length of the playing video, in milliseconds.
     */
    public void setVideoPlayTime(long current, long duration) {
        VideoPlayBean bean = readBean();
        if (bean == null) {
            return;
        }
        int playTime = (int) (current / 1000);
        int videoTime = (int) (duration / 1000);
        if (bean.isUpdate && bean.playTime == playTime && bean.videoTime == videoTime) {
            return;
        }
        bean.playTime = playTime;
        bean.videoTime = videoTime;
        bean.isUpdate = true;
        SpManager.getInstance().set(SpKey.VIDEO_PLAY_TIME, JSON.toJSONString(bean));
    }

    /**
     * Reports the open record and clears it. A record that never got a position is dropped
     * without a report; nothing happens when no record is open.
     */
    public void reportVideoPlayTime() {
        sampleVideoView();
        HandlerUtils.clearRunnable(sampler);
        videoView = null;
        VideoPlayBean bean = readBean();
        if (bean == null) {
            return;
        }
        SpManager.getInstance().set(SpKey.VIDEO_PLAY_TIME, null);
        if (!bean.isUpdate) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", IService.getService(IUserData.class).getUserId());
        params.put("companyId", bean.companyId);
        params.put("appCode", OnAirConsts.FABU_CODE);
        params.put("docId", bean.docId);
        params.put("docType", bean.docType);
        params.put("playTime", String.valueOf(bean.playTime));
        params.put("videoTime", String.valueOf(bean.videoTime));
        Log.d(TAG, "播放时长参数 " + params);
        String url = OnAirConsts.publicUrl() + "api/xy/toc/v1/addActionLogByPlay";
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                Log.d(TAG, "handleResponse: play===" + response);
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Log.d(TAG, "onResponseError: play===" + throwable.getMessage());
            }
        });
    }

    private void sampleVideoView() {
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            setVideoPlayTime(videoView.getCurrentPosition(), videoView.getDuration());
        }
    }

    private VideoPlayBean readBean() {
        String json = SpManager.getInstance().get(SpKey.VIDEO_PLAY_TIME);
        return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, VideoPlayBean.class);
    }
}
