/*
 * Shows a rotate animation and waits until the accelerometer reports the device turned on its
 * side, then on the first such reading launches the system camera to record a video into a
 * timestamp-named file under Consts.ROOT_DIR. When recording returns RESULT_OK, the file is sent
 * to the media scanner, added as a WAIT-state task to the shared Consts.WGLIST, and the whole list
 * is saved as JSON under Consts.ALLTASKS before the screen closes. isFist allows the camera to be
 * launched only once and makes onResume close the activity on any resume after that launch.
 */
package com.veldara.ugcupload;

import android.app.Activity;
import android.content.Context;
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

import com.evterio.base.utils.UtilsTools;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.util.Consts;
import com.veldara.ugcupload.util.SharedPreferencesHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoRotateActivity extends Activity implements SensorEventListener {

    /**
     * First accelerometer found; registered in onCreate and unregistered in onDestroy.
     */
    private Sensor sensor;
    private List<Sensor> sensors;
    private ImageView mGifView;
    /**
     * True until the camera has been launched; gates both the sensor handler and the finish in
     * onResume.
     */
    private boolean isFist = true;
    /**
     * Starts as the root directory and gets the file name appended once; onActivityResult reads
     * the completed path.
     */
    private String FILE_PATH = Consts.ROOT_DIR;
    public SharedPreferencesHelper helper = null;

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
        // Starting the animation is deferred with post until the view is attached to the window.
        mGifView.post(new Runnable() {
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        // Requires at least one accelerometer; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        sensor = sensors.get(0);
        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume after onCreate passes; after the camera returns isFist is false and the
        // screen closes. onActivityResult is delivered before onResume, so the result is saved
        // first.
        if (!isFist)
            finish();

    }

    @Override
    protected void onDestroy() {
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(this, sensor);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is acceleration along the device x axis in m/s²; a reading between 7 and 10
        // means gravity falls mostly along that axis, so the device is on its side.
        if (event.values[0] > 7 && event.values[0] < 10) {
            if (isFist) {
                isFist = false;
                //开始拍摄
                FILE_PATH += DateFormat.format("yyyyMMdd_hhmmss", Calendar
                        .getInstance(Locale.CHINA)) + ".mp4";
                Intent intentFromRecord = new Intent(
                        MediaStore.ACTION_VIDEO_CAPTURE);
                intentFromRecord.addCategory(Intent.CATEGORY_DEFAULT);
                File file = new File(FILE_PATH);
                // An existing file with the same name is deleted so the camera writes a fresh one.
                if (file.exists()) {
                    file.delete();
                }
                intentFromRecord.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(file));
                startActivityForResult(intentFromRecord,
                        1);
            }


        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("VideoRotateActivity", "onActivityResult ");
        // Only a successful recording is saved; a cancel stores nothing and the next onResume
        // closes the screen.
        if (resultCode == RESULT_OK) {
            //录制成功
            String path = FILE_PATH;
            // Asks the media scanner to index the new file so other apps can see it.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                    .fromFile(new File(path))));
            MediaWengaoInfo mediainfo = new MediaWengaoInfo();
            File file = new File(path);
            mediainfo.setPath(path);
            mediainfo.setState(MediaWengaoInfo.WAIT);
            mediainfo.setContent("");
            String title = file.getName();
            mediainfo.setTitle(title);
            if (isVideo(path)) {
                mediainfo.setType("video");

            } else {
                mediainfo.setType("image");
            }
            mediainfo.setFinishLength(0);
            mediainfo.setReportor("");
            mediainfo.setToken("");
            try {
                // The progress field holds the file size here; -1 marks a size that could not be
                // read.
                long progress = UtilsTools.getFileSize(file);
                mediainfo.setProgress(progress);
            } catch (Exception e) {
                mediainfo.setProgress(-1);
                e.printStackTrace();
            }
            // Appends to the process-wide list and saves all of it, so earlier entries in
            // Consts.WGLIST are written too.
            Consts.WGLIST.add(mediainfo);
            AddUploadInfoList(Consts.WGLIST);
        }
    }

    /**
     * Case-insensitive suffix check without a dot: "photo.JPG" is not a video, and every other
     * name, including each .mp4 recorded here, is.
     */
    private boolean isVideo(String filename) {
        if (filename.toLowerCase().endsWith("jpeg")
                || filename.toLowerCase().endsWith("jpg")
                || filename.toLowerCase().endsWith("png")) {
            return false;
        }
        return true;
    }

    /**
     * Replaces the stored task list with this list and then leaves the screen, so each call ends
     * the activity.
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
        helper.putString(Consts.ALLTASKS, jsonArray.toString());
        onBackPressed();
    }
}
