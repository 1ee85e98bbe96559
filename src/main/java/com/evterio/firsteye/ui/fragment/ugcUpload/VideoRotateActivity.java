/*
 * Waits until the first accelerometer reports the device held sideways, then opens the system
 * video recorder once, with an output file under Consts.ROOT_DIR named by a timestamp. A frame
 * animation plays while it waits. On RESULT_OK the file is announced to the media scanner, wrapped
 * as a WAIT queue entry and appended to the shared Consts.WGLIST. The whole list is then written
 * to preferences and the activity closes. On any other result, the next onResume finishes the
 * activity, because isFist is already false.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.Consts;
import com.evterio.firsteye.utls.UtilsTools;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备横置后启动视频拍摄，并将拍摄资料添加到上传队列中
 */
public class VideoRotateActivity extends Activity implements SensorEventListener {

	private List<Sensor> sensors;
	private Sensor sensor;

	/**
	 * Starts as the root directory; the timestamp and extension are appended once, when recording
	 * is launched.
	 */
	private String FILE_PATH = Consts.ROOT_DIR;
	/**
	 * Stays true until the recorder has been launched, and gates both the sensor trigger and the
	 * finish in onResume.
	 */
	private boolean isFist = true;

	public SharedPreferencesHelper helper = null;
	private ImageView mGifView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		helper = SharedPreferencesHelper.getInstance(this, "UgcUpload");
		setContentView(R.layout.video_dh);
		mGifView = (ImageView) findViewById(R.id.imgpc);
		mGifView.setBackgroundResource(R.drawable.show_right_location_animation);
		final AnimationDrawable animationDrawable = (AnimationDrawable) mGifView
				.getBackground();
		// Posted so the animation starts after the view is attached.
		mGifView.post(new Runnable() {
			public void run() {
				animationDrawable.start();
			}
		});
		SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		// Needs at least one accelerometer; the first one listed is used.
		sensor = sensors.get(0);
		manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After recording was launched, returning here by any path closes the activity.
		if (!isFist) {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		SensorManager manager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// Unregisters so sensor events no longer arrive after destruction.
		manager.unregisterListener(this, sensor);
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// 设备横置时只启动一次拍摄
		if (sensorEvent.values[0] > 7 && sensorEvent.values[0] < 10
				&& isFist == true) {
			isFist = false;
			FILE_PATH += new DateFormat().format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA)) + ".mp4";
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			File file = new File(FILE_PATH);
			// An existing file at the same path is removed so the recorder writes a new one.
			if (file.exists()) {
				file.delete();
			}
			// Through the app's FileProvider, as GalleryFragment's photo: a file:// Uri is refused on API 24+.
			Uri uri = FileProvider.getUriForFile(this, "com.evterio.firsteye", file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// setFlags replaces all flags and grants the recorder read and write access to the
			// content Uri.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			startActivityForResult(intent, 1);
		}
	}

	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("VideoRotateActivity", "onActivityResult ");
		if (resultCode == RESULT_OK) {
			// Uses the path chosen before launch, not anything in the returned Intent.
			final String path = FILE_PATH;
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
					Uri.fromFile(new File(path))));
			MediaWengaoInfo m = new MediaWengaoInfo();
			File f = new File(path);
			m.setPath(path);
			m.setState(MediaWengaoInfo.WAIT);
			m.setContent("");
			m.setTitle(f.getName());
			// A recorded .mp4 always ends up as "video" here.
			if (isVideo(path)) {
				m.setType("video");
			} else {
				m.setType("image");
			}
			m.setFinishLength(0L);
			m.setReportor("");
			m.setToken("");
			try {
				// The progress field holds the file size, or -1 when reading the size throws.
				m.setProgress(UtilsTools.getFileSize(f));
			} catch (Exception e1) {
				m.setProgress(-1L);
				e1.printStackTrace();
			}
			// WGLIST is a shared static list, so this entry joins whatever it already holds; all
			// of it is written out next.
			Consts.WGLIST.add(m);
			AddUploadInfoList(Consts.WGLIST);
		}

	}

	/**
	 * Case-insensitive suffix check; anything not ending in jpeg, jpg or png counts as video.
	 */
	private boolean isVideo(final String path) {
		Boolean isvideo = true;
		if (path.toLowerCase().endsWith("jpeg")
				|| path.toLowerCase().endsWith("jpg")
				|| path.toLowerCase().endsWith("png")) {
			isvideo = false;
		}
		return isvideo;
	}

	/**
	 * Overwrites the value stored under Consts.ALLTASKS with the whole list; an item whose put
	 * throws is left out. The activity then closes.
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
		helper.putString(Consts.ALLTASKS, ja.toString());
		this.onBackPressed();
	}
}
