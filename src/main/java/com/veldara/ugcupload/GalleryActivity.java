/*
 * Lets the user pick media for upload and records each picked file as a pending upload task.
 * onCreate opens the preferences store named UgcUpload and adds GalleryFragment. When a result
 * comes back OK, onActivityResult reads the file path saved under Consts.IMGURL and builds a
 * MediaWengaoInfo from it. It appends that to the shared Consts.WGLIST and rewrites the whole list
 * as JSON under Consts.ALLTASKS before closing. Result code 1001 closes the screen without
 * recording anything.
 */
package com.veldara.ugcupload;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.UtilsTools;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.util.CheckUtil;
import com.veldara.ugcupload.util.Consts;
import com.veldara.ugcupload.util.SharedPreferencesHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends BaseActivity {

    /**
     * Created in onCreate and read in onActivityResult, so it is null before onCreate runs.
     */
    public SharedPreferencesHelper helper = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ugc_upload_activity_main);
        helper = SharedPreferencesHelper.getInstance(this, "UgcUpload");

        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_container, com.veldara.ugcupload.GalleryFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("GalleryActivity", "onActivityResult " + resultCode);
        if (resultCode == RESULT_OK) {
            if (CheckUtil.checkNotNull(helper.getString(Consts.IMGURL))) {
                String picPath = helper.getString(Consts.IMGURL);
                // Asks the media scanner to index the file so other apps on the device can see it.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picPath))));
                MediaWengaoInfo mediaWengaoInfo = new MediaWengaoInfo();
                File file = new File(picPath);
                mediaWengaoInfo.setPath(picPath);
                mediaWengaoInfo.setState(MediaWengaoInfo.WAIT);
                mediaWengaoInfo.setContent("");
                mediaWengaoInfo.setTitle(file.getName());
                if (isVideo(picPath)) {
                    mediaWengaoInfo.setType("video");
                } else {
                    mediaWengaoInfo.setType("image");
                }
                mediaWengaoInfo.setFinishLength(0L);
                mediaWengaoInfo.setReportor("");
                mediaWengaoInfo.setToken("");
                try {
                    // Progress starts at the value from UtilsTools.getFileSize, or -1 when reading
                    // the size throws.
                    mediaWengaoInfo.setProgress(UtilsTools.getFileSize(file));
                } catch (Exception e) {
                    mediaWengaoInfo.setProgress(-1L);
                    e.printStackTrace();
                }
                // WGLIST is static, so entries accumulate across visits while the process lives;
                // the full list, not just this entry, is saved next.
                Consts.WGLIST.add(mediaWengaoInfo);
                AddUploadInfoList(Consts.WGLIST);
            }
        } else if (resultCode == 1001) {
            onBackPressed();
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Decides by extension alone, ignoring case: anything not ending in jpeg, jpg or png is
     * treated as video, so a.JPG is an image but b.gif counts as video.
     */
    private boolean isVideo(String vpath) {
        boolean isVideo = !(vpath.toLowerCase().endsWith("jpeg") || vpath.toLowerCase().endsWith("jpg") ||vpath.toLowerCase().endsWith("png"));
        return isVideo;
    }

    /**
     * Overwrites the stored task list with a JSON array holding every entry in order, one object
     * per entry; an entry whose put throws is left out while the rest are saved. It then closes
     * the screen.
     */
    private void AddUploadInfoList(ArrayList<MediaWengaoInfo> wengaoInfo) {
        JSONArray resultJArray = new JSONArray();
        for (int i = 0; i < wengaoInfo.size(); i++) {
            MediaWengaoInfo penInfo = wengaoInfo.get(i);
            JSONObject temp = new JSONObject();
            try {
                temp.put("title", penInfo.getTitle());
                temp.put("path", penInfo.getPath());
                temp.put("type", penInfo.getType());
                temp.put("state", penInfo.getState());
                temp.put("progress", penInfo.getProgress());
                temp.put("content", penInfo.getContent());
                temp.put("reportor", penInfo.getReportor());
                temp.put("token", penInfo.getToken());
                temp.put("finishLength", penInfo.getFinishLength());
                resultJArray.put(temp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        helper.putString(Consts.ALLTASKS, resultJArray.toString());
        onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
