/*
 * Hosts the gallery picker fragment and turns a finished camera capture into a queued upload
 * entry. Before it starts the camera, the fragment stores the target path under the IMGURL
 * preference. When the result comes back OK, onActivityResult reads that path, builds a waiting
 * entry, appends it to the shared Consts.WGLIST and writes the whole list as JSON under ALLTASKS
 * before closing. Both classes use the same "UgcUpload" preferences store, so the fragment sees
 * the new entry the next time it loads.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.Consts;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UtilsTools;

import java.io.File;
import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryActivity extends SupportActivity {

    /**
     * The "UgcUpload" preferences, the same store the fragment writes the capture path and the
     * task list to.
     */
    public SharedPreferencesHelper helper = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        helper =  SharedPreferencesHelper.getInstance(this, "UgcUpload");

        // Loads the fragment only on first creation; after recreation the fragment framework
        // restores the existing one, and loading again would stack a second copy.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, GalleryFragment.newInstance());
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();

    }

    /**
     * Each lookup replaces the resources' configuration with a fresh default one, so, for example,
     * the font scale goes back to 1 whatever the system setting is.
     */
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
            // A path is present only if the fragment stored one before starting the camera;
            // onCreateView clears it, so an empty value means there is nothing to add.
            if(CheckUtil.checkNotNull(helper.getString(Consts.IMGURL)))
            {
                String path = helper.getString(Consts.IMGURL);
                // Asks the media scanner to index the new file so it appears in later MediaStore
                // queries, such as the gallery grid.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(new File(path))));
                MediaWengaoInfo m = new MediaWengaoInfo();
                File f = new File(path);
                m.setPath(path);
                m.setState(MediaWengaoInfo.WAIT);
                m.setContent("");
                m.setTitle(f.getName());
                if(isVideo(path)){
                    m.setType("video");
                }else{
                    m.setType("image");
                }

                m.setFinishLength(0L);
                m.setReportor("");
                m.setToken("");
                try {
                    // Here progress holds the file size in bytes, or -1 if the size can't be read.
                    m.setProgress(UtilsTools.getFileSize(f));
                } catch (Exception e) {
                    m.setProgress(-1L);
                    e.printStackTrace();
                }
                // Appends to the shared list and then persists all entries; AddUploadInfoList also
                // closes the screen.
                Consts.WGLIST.add(m);
                AddUploadInfoList(Consts.WGLIST);
            }
        }else if(resultCode == 1001)
        {
            // A result code of 1001 closes the screen without adding anything.
            onBackPressed();
        }

        // Called last so the result is still passed on to the fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Anything not ending in jpeg, jpg or png counts as video, compared in lower case: "shot.PNG"
     * is an image, while "clip.mp4" and "a.gif" are video.
     */
    private boolean isVideo(String path) {
        return !path.toLowerCase().endsWith("jpeg") && !path.toLowerCase().endsWith("jpg")
                && !path.toLowerCase().endsWith("png");
    }

    /**
     * Serialises every entry into a JSON array under ALLTASKS, with the keys the fragment's
     * getUploadInfoList reads back. An entry that throws JSONException is left out and the rest
     * are still saved. Unlike the fragment's copy, this one keeps Consts.WGLIST as it is.
     */
    private void AddUploadInfoList(ArrayList<MediaWengaoInfo> mListInfo) {
        JSONArray ja = new JSONArray();
        for (int i = 0; i < mListInfo.size(); i++) {
            MediaWengaoInfo mInfo = mListInfo.get(i);
            JSONObject json = new JSONObject();
            try {
                json.put("title", mInfo.getTitle());
                json.put("path",  mInfo.getPath());
                json.put("type", mInfo.getType());
                json.put("state",  mInfo.getState());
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
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
