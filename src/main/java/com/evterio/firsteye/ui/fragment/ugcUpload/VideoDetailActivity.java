/*
 * Shows one upload-queue item full screen. For type "video" or "audio" it plays the path from the
 * launching intent in the VideoView, with a seek bar, a remaining-time label and a control bar
 * that hides itself; any other type is shown as a still image from the network or a local file.
 * Playback starts only when the thumbnail is tapped. Once the media is ready, onPrepared sizes the
 * view and thumbnail and starts a Handler loop that refreshes progress every 200 ms. The delete
 * control removes every queued entry with this path from the JSON list kept in the "UgcUpload"
 * preferences, then closes the screen.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload;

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

import com.android.volley.toolbox.ImageLoader;
import com.evterio.firsteye.R;
import com.evterio.firsteye.UILApplication;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.ui.view.VideoView;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.ImageTools;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailActivity extends SupportActivity implements
		View.OnClickListener, MediaPlayer.OnCompletionListener,
		View.OnTouchListener, MediaPlayer.OnPreparedListener {

	private static final String TAG = "BigVideoActivity";

	private GestureDetector mGestureDetector = null;

	/**
	 * Message codes handled by myHandler: one refreshes progress in a loop, the other hides the
	 * control bar once.
	 */
	private static final int PROGRESS_CHANGED = 0;

	private static final int HIDE_CONTROLBAR = 1;

	/**
	 * The "playpath" intent extra; it is the media source, the image source and the key used to
	 * delete queue entries.
	 */
	public String pathstr = "";

	private String type = "";

	private VideoView vv = null;

	public SharedPreferencesHelper helper = null;

	public static String ALLTASKS = "alltask";

	private TextView mCurrentTime, mTitle;

	private SeekBar mSeekBar;

	private ImageView mPlayControl, mDeleteIcon, back, videoThumb, icon;

	private RelativeLayout mProgressControl;

	/**
	 * screenHeight starts as the display height, but onPrepared overwrites it with the height that
	 * keeps the video's aspect ratio.
	 */
	private int screenWidth, screenHeight, videoWidth, videoHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_video_detail_page);
		helper = SharedPreferencesHelper.getInstance(this, "UgcUpload");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The launching intent must supply "type", because it is dereferenced with equals just
		// below.
		pathstr = this.getIntent().getStringExtra("playpath");
		type = this.getIntent().getStringExtra("type");
		// Must run before the branches, since they all use the views it looks up.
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
			// Any other type is a still image, so the play icon, controls and video view are
			// hidden.
			icon.setVisibility(View.GONE);
			mProgressControl.setVisibility(View.GONE);
			vv.setVisibility(View.GONE);
			// Remote images use a copy already held by ImageTools if there is one; otherwise
			// Volley loads them, showing item_default meanwhile and errorimg on failure.
			if (pathstr.startsWith("http")) {
				if (ImageTools.isFileExist(pathstr, this)) {
					videoThumb.setImageBitmap(ImageTools.getBitmap(pathstr,
							this));
				} else {
					ImageLoader.ImageListener listener = ImageLoader.getImageListener(
							videoThumb, R.drawable.item_default,
							R.drawable.errorimg);
					UILApplication.getInstance().getImageLoader()
							.get(pathstr, listener);// 加载图片
				}
			} else {
				// A null bitmap from getLoacalBitmap leaves the ImageView empty.
				videoThumb.setImageBitmap(getLoacalBitmap(pathstr));
			}

		}

	}

	/*
	 * 使用默认字体配置，不随系统字体大小变化
	 */
	@Override
	public Resources getResources() {
		// Each call resets the shared Resources to a default Configuration, so the font scale
		// stays at the default whatever the system setting is.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * Returns null when the file cannot be opened or when decodeStream cannot decode it; the
	 * stream is closed in every case.
	 */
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
	 * Truncates to whole seconds. For example, 3725400 ms gives 3725 s, so hour 1, remainder 125,
	 * minute 2, second 5, which prints "01:02:05". Hours are not capped.
	 */
	private String formatDuration(int durationMs) {
		int duration_temp = durationMs / 1000;
		int hour = duration_temp / 3600;
		duration_temp = duration_temp - hour * 3600;
		int minute = duration_temp / 60;
		int second = duration_temp - minute * 60;
		String durationValue = String.format("%02d:%02d:%02d", hour, minute,
				second);
		return durationValue;
	}

	/**
	 * Progress values are milliseconds, because onPrepared sets the maximum to the media duration.
	 */
	SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekbar, int progress,
				boolean fromUser) {
			// myHandler's setProgress calls also arrive here with fromUser false, so only user
			// drags seek. A drag also resumes playback if it was paused.
			if (fromUser) {
				vv.seekTo(progress);
				vv.start();
			}
		}

	};

	/**
	 * Created with no Looper argument while the activity is being constructed, so it runs on the
	 * main thread and may touch views.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROGRESS_CHANGED:
				int position = vv.getCurrentPosition();
				mSeekBar.setProgress(position);
				// The label shows remaining time (duration minus position), not elapsed time.
				mCurrentTime.setText(formatDuration(vv.getDuration() - position));
				// This keeps the update loop running.
				sendEmptyMessageDelayed(PROGRESS_CHANGED, 200);
				break;
			case HIDE_CONTROLBAR:
				// Hides only the control container; the seek bar's own visibility is left as it
				// is.
				mProgressControl.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onPause() {
		// onResume does not restart playback, so the user taps to continue.
		vv.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops the progress loop so it no longer reads the player or views; any pending
		// HIDE_CONTROLBAR message is left queued.
		myHandler.removeMessages(PROGRESS_CHANGED);
		if (vv.isPlaying()) {
			vv.stopPlayback();
		}
		super.onDestroy();
	}

	/**
	 * Every key is required on every item. A JSONException stops parsing and keeps the items read
	 * so far. The list is empty when CheckUtil rejects the stored string.
	 */
	private ArrayList<MediaWengaoInfo> getUploadInfoList() {

		String result = helper.getString(ALLTASKS);
		Log.d(TAG, "all upload task :" + result);
		ArrayList<MediaWengaoInfo> mListInfo = new ArrayList<MediaWengaoInfo>();
		mListInfo.clear();
		if (CheckUtil.checkNotNull(result)) {
			JSONArray ja;
			try {
				ja = new JSONArray(result);

				for (int i = 0; i < ja.length(); i++) {
					MediaWengaoInfo mInfo = new MediaWengaoInfo();
					JSONObject jb = ja.getJSONObject(i);
					mInfo.setTitle(jb.getString("title"));
					mInfo.setContent(jb.getString("content"));
					mInfo.setPath(jb.getString("path"));
					mInfo.setProgress(jb.getLong("progress"));
					mInfo.setReportor(jb.getString("reportor"));
					mInfo.setType(jb.getString("type"));
					mInfo.setState(jb.getString("state"));
					mInfo.setToken(jb.getString("token"));
					mInfo.setFinishLength(jb.getLong("finishLength"));
					mListInfo.add(mInfo);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return mListInfo;
	}

	/**
	 * Replaces the whole stored list with this one; an item whose put throws is left out.
	 */
	private void AddUploadInfoList(ArrayList<MediaWengaoInfo> mListInfo) {
		JSONArray ja = new JSONArray();

		for (int i = 0; i < mListInfo.size(); i++) {
			MediaWengaoInfo mInfo = mListInfo.get(i);
			JSONObject json = new JSONObject();
			try {
				json.put("title", mInfo.getTitle());
				json.put("path", mInfo.getPath());
				json.put("type", mInfo.getType());
				json.put("state", mInfo.getState());
				json.put("progress", mInfo.getProgress());
				json.put("content", mInfo.getContent());
				json.put("reportor", mInfo.getReportor());
				json.put("token", mInfo.getToken());
				json.put("finishLength", mInfo.getFinishLength());
				ja.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		helper.putString(ALLTASKS, ja.toString());
	}

	/**
	 * Walks backwards so that remove(i) never shifts an index not yet visited, and every duplicate
	 * goes. For example, removing a from [a, b, a]: i=2 removes, i=1 keeps, i=0 removes, giving
	 * [b].
	 */
	private void RemoveUploadInfoFromList(String path) {
		ArrayList<MediaWengaoInfo> mMediaList = getUploadInfoList();
		for (int i = mMediaList.size() - 1; i >= 0; i--) {
			if (path.equals(mMediaList.get(i).getPath())) {
				mMediaList.remove(i);
			}
		}
		AddUploadInfoList(mMediaList);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title:
			onBackPressed();
			break;
		case R.id.back:
			onBackPressed();
			break;
		// Pausing leaves the position unchanged; the play icon shows so a later tap can resume.
		case R.id.play_control:
			vv.pause();
			icon.setVisibility(View.VISIBLE);
			mProgressControl.setVisibility(View.INVISIBLE);
			mSeekBar.setVisibility(View.INVISIBLE);
			break;
		case R.id.delete:
			// Only the queue entry is removed; this code does not touch the media file.
			RemoveUploadInfoFromList(pathstr);
			onBackPressed();
			break;
		case R.id.videothumb:
			// Video hides the thumbnail to uncover the playing view; audio keeps its voicebg image
			// visible.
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
			break;
		default:
			break;
		}

	}

	/**
	 * setVideoPath starts preparation, and onPrepared is called later. The gesture detector exists
	 * only for the media types.
	 */
	private void initVideView() {
		vv.setVideoPath(pathstr);
		mGestureDetector = new GestureDetector(this, new MyGestureListener());
	}

	/**
	 * 初始化控件绑定
	 */
	public void initControll() {
		mTitle = (TextView) this.findViewById(R.id.title);
		videoThumb = (ImageView) this.findViewById(R.id.videothumb);
		videoThumb.setOnClickListener(this);
		mDeleteIcon = (ImageView) this.findViewById(R.id.delete);
		mDeleteIcon.setOnClickListener(this);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		mSeekBar = (SeekBar) this.findViewById(R.id.media_progress);
		mProgressControl = (RelativeLayout) this.findViewById(R.id.control);
		mPlayControl = (ImageView) this.findViewById(R.id.play_control);
		mCurrentTime = (TextView) this.findViewById(R.id.currenttime);
		vv = (VideoView) this.findViewById(R.id.vv);
		icon = (ImageView) this.findViewById(R.id.videoicon);
		mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
		mPlayControl.setOnClickListener(this);
		mTitle.setOnClickListener(this);
	}

	/**
	 * Takes a frame thumbnail, then scales and crops it to width by height; OPTIONS_RECYCLE_INPUT
	 * frees the first bitmap. Returns null when no frame can be taken.
	 */
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {
		Bitmap bitmap = null;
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
	 * Shows the thumbnail and play icon again, so the next tap goes through the videothumb click
	 * and starts from the current position.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		videoThumb.setVisibility(View.VISIBLE);
		icon.setVisibility(View.VISIBLE);
		mProgressControl.setVisibility(View.INVISIBLE);
		mSeekBar.setVisibility(View.INVISIBLE);
		vv.pause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches inside the VideoView's on-screen rectangle, edges included, reach the
		// gesture detector.
		return inRangeOfView(vv, event) ? mGestureDetector.onTouchEvent(event)
				: false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (vv.isPlaying()) {
				vv.pause();
				icon.setVisibility(View.VISIBLE);
				mProgressControl.setVisibility(View.INVISIBLE);
				mSeekBar.setVisibility(View.INVISIBLE);
			} else {
				vv.start();
				mProgressControl.setVisibility(View.VISIBLE);
				mSeekBar.setVisibility(View.VISIBLE);
				icon.setVisibility(View.INVISIBLE);
				myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
			}
			return super.onSingleTapConfirmed(e);
		}

	};

	private boolean inRangeOfView(View view, MotionEvent ev) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];
		if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y
				|| ev.getY() > (y + view.getHeight())) {
			return false;
		}
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The maximum is the duration in milliseconds, the same unit as getCurrentPosition, so the
		// seek bar and the player share one scale.
		mSeekBar.setMax(mp.getDuration());
		videoWidth = mp.getVideoWidth();
		videoHeight = mp.getVideoHeight();
		// When the width or height is zero, as for audio with no picture, scaling and the
		// thumbnail are skipped, so voicebg stays.
		if (videoHeight != 0 && videoWidth != 0) {
			vv.pause();
			// For example, screenWidth 1080 and a 1920×1080 video give 1080*1080/1920 = 607 after
			// integer division.
			screenHeight = screenWidth * videoHeight / videoWidth;
			Bitmap bg = getVideoThumbnail(pathstr, screenWidth, screenHeight,
					MediaStore.Video.Thumbnails.MINI_KIND);
			videoThumb.setImageBitmap(bg);
			vv.setVideoScale(screenWidth, screenHeight);
		}
		// Starts the progress loop and the first auto-hide, whether or not the media has a
		// picture.
		myHandler.sendEmptyMessage(PROGRESS_CHANGED);
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLBAR, 5000);
	}

}
