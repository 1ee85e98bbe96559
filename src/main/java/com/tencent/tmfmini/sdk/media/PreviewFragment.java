/*
 * Previews one recorded or picked item, either an image shown in a PhotoView from a content Uri or
 * a looping video on a SurfaceView from a file path. The choice comes from fragment arguments read
 * in onCreate. onViewCreated hides whichever view is not needed and wires the back and finish
 * buttons to helper listeners. For video, a surface callback is registered, and prepareVideoPlayer
 * builds the MediaPlayer against the surface holder. The static accessors let those helper classes
 * read the fragment's private state, and onDestroy stops and releases the player.
 */
package com.tencent.tmfmini.sdk.media;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tencent.tmfmini.sdk.launcher.log.QMLog;
import com.tencent.tmfmini.sdk.media.view.photoview.PhotoView;

import app.video.FinishClickListener;
import app.video.PlayerPreparedListener;
import app.video.PreviewSurfaceCallback;

import java.io.IOException;

/**
 * 图片,视频预览
 * 
 */
public class PreviewFragment extends Fragment {

    private static final String TAG = "Record-Prev";
    /**
     * Argument keys: the path is used for video playback, the Uri for image display, and the flag
     * picks between them.
     */
    public static final String KEY_PEWVIEW_PATH = "preview_path";
    public static final String KEY_PEWVIEW_URI = "preview_uri";
    public static final String KEY_PEWVIEW_ISVIDEO = "preview_video";

    /* data */
    private String previewPath; // 视频,图片路径
    private Uri previewData; // 媒体数据Uri
    private boolean isVideo; // 是否为视频
    private int recordType; // 录制类型

    private MediaPlayer mMediaPlayer;

    private SurfaceView mSurfaceView;
    private ImageView mBackImage;

    private PhotoView mPhotoView;
    private Button mFinishBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QMLog.d(TAG,"preview oncreate ");

        Bundle bundle = getArguments();

        if (bundle != null) {
            previewPath = bundle.getString(KEY_PEWVIEW_PATH);
            previewData = bundle.getParcelable(KEY_PEWVIEW_URI);
            isVideo = bundle.getBoolean(KEY_PEWVIEW_ISVIDEO);
            // The record type uses a literal key rather than one of the constants above and
            // defaults to 0 when absent.
            recordType = bundle.getInt("recordType");
            QMLog.d(TAG,"get preview path is " + previewPath +" type "+ recordType);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBackImage = view.findViewById(R.id.iv_preview_back);
        mFinishBtn = view.findViewById(R.id.bt_preview_finish);
        mPhotoView = view.findViewById(R.id.preview_photo_view);
        mSurfaceView = view.findViewById(R.id.sv_preview_video);
        QMLog.d(TAG,"preview isVideo "+ isVideo);
        // Only one of the two views stays visible. Video setup waits for PreviewSurfaceCallback,
        // so the player is not created here.
        if (isVideo) {
            mPhotoView.setVisibility(View.GONE);
            mSurfaceView.getHolder().addCallback(new PreviewSurfaceCallback(this));
        } else {
            mSurfaceView.setVisibility(View.GONE);
            mPhotoView.setImageURI(previewData);
        }

        mBackImage.setOnClickListener(new BackClickListener(this));
        mFinishBtn.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player exists only if prepareVideoPlayer ran; it is stopped only while playing, then
        // released and nulled so it cannot be used again.
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * These static getters take the fragment as an argument and expose its private fields to code
     * outside the class.
     */
    public static int getRecordType(PreviewFragment fragment) {
        return fragment.recordType;
    }

    public static Uri getPreviewData(PreviewFragment fragment) {
        return fragment.previewData;
    }

    public static String getPreviewPath(PreviewFragment fragment) {
        return fragment.previewPath;
    }

    public static boolean isVideo(PreviewFragment fragment) {
        return fragment.isVideo;
    }

    public static MediaPlayer getMediaPlayer(PreviewFragment fragment) {
        return fragment.mMediaPlayer;
    }

    /**
     * The surface holder is attached as the display, so this should run once the surface view
     * exists. The player is kept in mMediaPlayer even if setup fails, so onDestroy still releases
     * it.
     */
    public static void prepareVideoPlayer(PreviewFragment fragment) {
        fragment.mMediaPlayer = new MediaPlayer();
        try {
            fragment.mMediaPlayer.setDataSource(fragment.previewPath);
            fragment.mMediaPlayer.setDisplay(fragment.mSurfaceView.getHolder());
            fragment.mMediaPlayer.setLooping(true);
            // Preparation is asynchronous; playback is left to the PlayerPreparedListener.
            fragment.mMediaPlayer.prepareAsync();
            fragment.mMediaPlayer.setOnPreparedListener(new PlayerPreparedListener(fragment));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
