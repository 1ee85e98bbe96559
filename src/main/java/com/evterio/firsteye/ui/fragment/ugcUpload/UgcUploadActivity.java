/*
 * Keeps a queue of picked media, stored as JSON under ALLTASKS in the "UgcUpload" preferences, and
 * uploads one item at a time. mUploadingInfo names the item in flight. Background task threads
 * make the requests and report back through the public methods. While a file streams, mSending and
 * mHandler run a one-second progress poll. Each state change is saved back to preferences and
 * redrawn through refresh. onResume re-reads the queue, because other screens write to it. Commit
 * saves the title and text, then polls transcode state every two seconds; after TRANSCODE_TRIES
 * polls it forces the final request.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.network.HttpListener;
import com.evterio.firsteye.network.NetworkService;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MissionState;
import com.evterio.firsteye.ui.fragment.ugcUpload.task.GetProgressTask;
import com.evterio.firsteye.ui.fragment.ugcUpload.task.GetTranscodeStateTask;
import com.evterio.firsteye.ui.fragment.ugcUpload.task.UploadGetTokenTask;
import com.evterio.firsteye.ui.fragment.ugcUpload.task.UploadWengaoTask;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.Consts;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UtilsTools;
import com.veldara.ugcupload.adapter.UgcUploadItemAdapter;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload queue of a report (报料): the items picked in GalleryActivity are sent to the UGC
 * service one after another as soon as they are queued (token, the file's stream, its progress),
 * each tile showing its state. Commit waits for the server to finish transcoding, then publishes
 * the report with the ids of its materials.
 */
public class UgcUploadActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "UgcUploadActivity";
    /**
     * The method name given to the task classes as text.
     */
    private static final String POST = "post";
    /**
     * Base of the upload endpoints. getUploadToken/, uploadStream/, getUploadProgress/ and
     * getTranscodeState/ are added to it.
     */
    private static final String UPLOAD_URL = OnAirConsts.PUBLIC + "cqugc/api/upload/";
    private static final String PUBLISH_URL = OnAirConsts.PUBLIC + "cqugc/api/wengao/addWengao/";
    /** Polls of the transcode state before the report is published with what is ready. */
    private static final int TRANSCODE_TRIES = 5;

    /**
     * Holds both the queue (ALLTASKS) and the pending report (UPLOADINFO).
     */
    public SharedPreferencesHelper helper = null;
    private EditText mTitle, mContent;
    private UgcUploadItemAdapter mAdapter;
    /** The queue as stored under ALLTASKS. */
    private ArrayList<MediaWengaoInfo> mInfoList = new ArrayList<MediaWengaoInfo>();
    /** The queue plus the "add" tile while fewer than 5 items are queued. */
    private ArrayList<MediaWengaoInfo> mShowList = new ArrayList<MediaWengaoInfo>();
    /**
     * The single item in flight. While it is null, startNextUpload may pick the next one.
     */
    private MediaWengaoInfo mUploadingInfo;
    /** True while the file of mUploadingInfo is being sent. */
    private boolean mSending = false;
    /**
     * Transcode polls since the last commit. commit resets it to 0, and each checkTranscodeState
     * adds one.
     */
    private int mTranscodeTimes = 0;
    /** True once commit has started the transcode check that ends in the publish. */
    private boolean mCommitted = false;
    /**
     * Bound to the main looper, so the delayed checks run on the UI thread whichever thread posts
     * them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mProgressCheck = new Runnable() {
        @Override
        public void run() {
            // A plain poll: the upload was neither just created nor resumed.
            checkUploadProgress(false, false);
        }
    };

    private final Runnable mTranscodeCheck = new Runnable() {
        @Override
        public void run() {
            // The request is forced once five polls have been made. Trace: commit makes poll 1
            // (count 1); each later run adds one; the run that sees count 5 passes true, so the
            // sixth request is forced.
            checkTranscodeState(mTranscodeTimes >= TRANSCODE_TRIES);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_upload);
        helper = SharedPreferencesHelper.getInstance(this, "UgcUpload");
        mTitle = (EditText) findViewById(R.id.wengao_title);
        mContent = (EditText) findViewById(R.id.wengao_content);
        GridView grid = (GridView) findViewById(R.id.upload_grid);
        // The adapter wraps mShowList by reference; refresh rebuilds that list in place.
        mAdapter = new UgcUploadItemAdapter(this, mShowList);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The gallery and the preview may have changed the queue while this screen was hidden. A
        // new upload starts only when none is in flight, which keeps it to one at a time.
        loadUploadInfoList();
        if (mUploadingInfo == null) {
            startNextUpload();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending progress or transcode poll so none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.commit:
                commit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MediaWengaoInfo info = mShowList.get(position);
        // The "add" path marks the extra tile that refresh appends.
        if (info.getPath().equals("add")) {
            startActivity(new Intent(this, GalleryActivity.class));
        } else {
            // Every other tile opens a preview with its path and type.
            Intent intent = new Intent(this, VideoDetailActivity.class);
            intent.putExtra("playpath", info.getPath());
            intent.putExtra("type", info.getType());
            startActivity(intent);
        }
    }

    /**
     * Reads the queue again (the picker and the preview change it) and keeps the item being sent
     * as the same object.
     */
    private void loadUploadInfoList() {
        mInfoList = getUploadInfoList();
        for (int i = 0; i < mInfoList.size(); i++) {
            // Putting the in-flight object back, matched by path, keeps its identity. Later
            // callbacks compare with mUploadingInfo by reference, and those comparisons still
            // hold.
            if (mUploadingInfo != null && mUploadingInfo.getPath().equals(mInfoList.get(i).getPath())) {
                mInfoList.set(i, mUploadingInfo);
            }
        }
        refresh();
    }

    private void refresh() {
        mShowList.clear();
        mShowList.addAll(mInfoList);
        // The add tile appears only below five items. Four queued items give five tiles; five give
        // five tiles and no add.
        if (mInfoList.size() < 5) {
            MediaWengaoInfo add = new MediaWengaoInfo();
            add.setPath("add");
            mShowList.add(add);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the next waiting item. An item left uploading (the screen was closed while it was
     * sent) is first asked for its progress and then sent again.
     */
    private void startNextUpload() {
        // An upload left in progress with a token goes first. Its progress is asked with the
        // reload flag, and the file is sent again afterwards.
        for (MediaWengaoInfo info : mInfoList) {
            if (MediaWengaoInfo.UPLOADING.equals(info.getState()) && CheckUtil.checkNotNull(info.getToken())) {
                mUploadingInfo = info;
                checkUploadProgress(false, true);
                return;
            }
        }
        // Otherwise the first WAIT item in queue order starts. FAILURE and COMPLETE items are
        // skipped.
        for (MediaWengaoInfo info : mInfoList) {
            if (MediaWengaoInfo.WAIT.equals(info.getState())) {
                mUploadingInfo = info;
                getUploadToken(info);
                return;
            }
        }
        // Nothing is left to send, so the queue is idle.
        mUploadingInfo = null;
    }

    private void getUploadToken(MediaWengaoInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            json.put("timeStamp", "" + System.currentTimeMillis());
            json.put("resName", info.getTitle());
            // The progress field holds the item's total size. UpdateUploadingInfo compares the
            // received length against the same field.
            json.put("resSize", info.getProgress());
            json.put("companyId", OnAirConsts.COMPANY_ID);
            json.put("appCode", OnAirConsts.APP_CODE);
            json.put("versionId", "v1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The path goes with the request so createOneUpload or getTokenErrorDialog can find the
        // item again.
        new Thread(new UploadGetTokenTask(this, POST, UPLOAD_URL + "getUploadToken/", json,
                info.getPath())).start();
    }

    /**
     * The token and the upload's mission id arrived: the item is uploading, and the server is
     * asked how much of it it already has before its file is sent.
     */
    public void createOneUpload(String token, String path, String missionId) {
        MediaWengaoInfo info = findByPath(path);
        // If the item has left the queue in the meantime, the reply is dropped.
        if (info == null) {
            return;
        }
        info.setToken(token);
        // The mission id is kept in the content field. checkUploadProgress and checkTranscodeState
        // send it as the upload's UUID.
        info.setContent(missionId);
        info.setFinishLength(0L);
        info.setState(MediaWengaoInfo.UPLOADING);
        mUploadingInfo = info;
        // Saved before the first poll, so if the screen closes now, startNextUpload's first loop
        // can resume this item.
        AddUploadInfoList(mInfoList);
        refresh();
        checkUploadProgress(true, false);
    }

    private void checkUploadProgress(boolean isCreateUpload, boolean isReload) {
        // No item is in flight, so there is nothing to ask about.
        if (mUploadingInfo == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uploadToken", mUploadingInfo.getToken());
            json.put("uploadUUID", mUploadingInfo.getContent());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new GetProgressTask(this, POST, UPLOAD_URL + "getUploadProgress/", json,
                isCreateUpload, isReload)).start();
    }

    public MediaWengaoInfo getUploadingTaskInfo() {
        return mUploadingInfo;
    }

    /** After each progress answer: while the file is being sent, it is asked again a second later. */
    public void reCheckUploadProgress(int code) {
        // Any pending poll is removed first, so at most one is ever queued. Once mSending is
        // false, no new poll is posted.
        mHandler.removeCallbacks(mProgressCheck);
        if (mSending) {
            mHandler.postDelayed(mProgressCheck, 1000);
        }
    }

    /**
     * The server's progress of an item: stored and shown; when it holds the whole file the item
     * is complete and the next one is sent.
     */
    public void UpdateUploadingInfo(MediaWengaoInfo info) {
        // Complete when the total is known and reached. Total 1048576 with 1048576 received gives
        // COMPLETE; with 524288 received it stays unchanged. A total of 0 never completes here.
        if (info.getProgress() > 0 && info.getFinishLength() >= info.getProgress()) {
            info.setState(MediaWengaoInfo.COMPLETE);
        }
        MediaWengaoInfo queued = findByPath(info.getPath());
        // The task may hand over another object for the same path. It is swapped into the queue so
        // the stored and shown state come from it.
        if (queued != null && queued != info) {
            mInfoList.set(mInfoList.indexOf(queued), info);
        }
        AddUploadInfoList(mInfoList);
        refresh();
        // Only the item in flight moves the queue on. Its poll stops and the next item starts.
        if (MediaWengaoInfo.COMPLETE.equals(info.getState()) && info == mUploadingInfo) {
            mSending = false;
            mHandler.removeCallbacks(mProgressCheck);
            mUploadingInfo = null;
            startNextUpload();
        }
    }

    /** Sends the item's file as a stream under its token; its progress is polled meanwhile. */
    public void getNewUploadTask(final MediaWengaoInfo info) {
        // Only an UPLOADING item, which already has a token and mission id, is sent.
        if (!MediaWengaoInfo.UPLOADING.equals(info.getState())) {
            return;
        }
        Request<String> request = NoHttp.createStringRequest(UPLOAD_URL + "uploadStream/", RequestMethod.POST);
        request.add("uploadToken", info.getToken());
        request.add("uploadUUID", info.getContent());
        request.add("accessToken", OnAirConsts.ACCESS_TOKEN);
        request.add("timeStamp", System.currentTimeMillis());
        request.add("fileName", info.getTitle());
        request.add("companyId", OnAirConsts.COMPANY_ID);
        request.add("appCode", OnAirConsts.APP_CODE);
        request.add("versionId", "v1");
        request.add("mtype", info.getType());
        // Set before the first poll is posted, so reCheckUploadProgress keeps polling until the
        // send ends.
        mSending = true;
        mHandler.postDelayed(mProgressCheck, 1000);
        new NetworkService().upload(request, new File(info.getPath()), new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.d(TAG, "uploadStream " + response.get());
                mSending = false;
                String message = "上传失败";
                try {
                    JSONObject jb = new JSONObject(response.get());
                    // The server's message replaces the default text in the dialog when it has
                    // one.
                    message = jb.optString("message", message);
                    if (jb.getInt("code") == 0) {
                        // The server's progress decides that the item is complete.
                        if (info == mUploadingInfo) {
                            // Only the item still in flight is polled. That poll, not this reply,
                            // marks it COMPLETE and starts the next item.
                            checkUploadProgress(false, false);
                        }
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getUploadErrorDialog(message, info);
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                                 long networkMillis) {
                mSending = false;
                getUploadErrorDialog("网络没有连接", info);
            }
        });
    }

    /** After an interrupted upload's progress is known, its file is sent again. */
    public void startReSizeTask(MediaWengaoInfo info) {
        // An item the server already holds completely is not sent again.
        if (!MediaWengaoInfo.COMPLETE.equals(info.getState())) {
            getNewUploadTask(info);
        }
    }

    /** The item failed: it is marked so, and the dialog offers to send it again. */
    public void getUploadErrorDialog(String msg, final MediaWengaoInfo info) {
        mSending = false;
        mHandler.removeCallbacks(mProgressCheck);
        // The FAILURE state is saved and shown first, so it holds even when the activity is
        // finishing and no dialog appears.
        failed(info);
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("上传失败")
                .setMessage(msg)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retry puts the item back to WAIT. startNextUpload then starts the first
                        // waiting item in queue order, which may be an earlier one.
                        info.setState(MediaWengaoInfo.WAIT);
                        AddUploadInfoList(mInfoList);
                        refresh();
                        startNextUpload();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel leaves the item in FAILURE. startNextUpload skips it and goes on
                        // with the rest.
                        startNextUpload();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        startNextUpload();
                    }
                })
                .show();
    }

    /**
     * Token failures arrive with the path, since no upload exists yet.
     */
    public void getTokenErrorDialog(String msg, String path) {
        MediaWengaoInfo info = findByPath(path);
        if (info != null) {
            getUploadErrorDialog(msg, info);
        }
    }

    private void failed(MediaWengaoInfo info) {
        info.setState(MediaWengaoInfo.FAILURE);
        if (info == mUploadingInfo) {
            mUploadingInfo = null;
        }
        AddUploadInfoList(mInfoList);
        refresh();
    }

    /**
     * Publishes the report once every item is on the server: its title and text are stored under
     * UPLOADINFO, where the transcode check adds the ids of the materials.
     */
    private void commit() {
        // Blocks a second commit while the transcode check is under way.
        if (mCommitted) {
            return;
        }
        for (MediaWengaoInfo info : mInfoList) {
            // Waiting or uploading items block the commit. FAILURE and COMPLETE items do not.
            if (MediaWengaoInfo.WAIT.equals(info.getState()) || MediaWengaoInfo.UPLOADING.equals(info.getState())) {
                UtilsTools.showShortToast(this, "请等待上传完成");
                return;
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("title", mTitle.getText().toString());
            json.put("content", mContent.getText().toString());
            json.put("accessToken", OnAirConsts.ACCESS_TOKEN);
            json.put("companyId", OnAirConsts.COMPANY_ID);
            json.put("appCode", OnAirConsts.APP_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stored rather than passed, so the transcode check and addAndPushWengaoTask read the same
        // report.
        helper.putString(GetTranscodeStateTask.UPLOADINFO, json.toString());
        mCommitted = true;
        mTranscodeTimes = 0;
        checkTranscodeState(false);
    }

    private void checkTranscodeState(boolean isForceAdd) {
        mTranscodeTimes++;
        JSONArray ids = new JSONArray();
        for (MediaWengaoInfo info : mInfoList) {
            // Only local files that have a mission id are checked; paths starting with "http" are
            // left out.
            if (!info.getPath().startsWith("http") && CheckUtil.checkNotNull(info.getContent())) {
                ids.put(info.getContent());
            }
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uploadUUIDs", ids);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new GetTranscodeStateTask(this, POST, UPLOAD_URL + "getTranscodeState/", json,
                isForceAdd, ids.length())).start();
    }

    /** The server's state of each upload, matched by its mission id. */
    public void UpdateAllTaskState(ArrayList<MissionState> missions) {
        for (MissionState mission : missions) {
            for (MediaWengaoInfo info : mInfoList) {
                // A mission with a null state leaves its item unchanged. One mission id may update
                // several items that share it.
                if (mission.getMissionId().equals(info.getContent()) && mission.getState() != null) {
                    info.setState(mission.getState());
                }
            }
        }
        AddUploadInfoList(mInfoList);
        refresh();
    }

    /** The transcode check or the publish failed: commit may be tapped again. */
    public void commitFailed() {
        // Clearing the flag lets the commit button start a new check.
        mCommitted = false;
    }

    /** Some items are still transcoding: asked again in two seconds. */
    public void reCheckTranscodeState() {
        // Each call queues one more run of mTranscodeCheck, which raises the poll count.
        mHandler.postDelayed(mTranscodeCheck, 2000);
    }

    public void addAndPushWengaoTask() {
        JSONObject json = new JSONObject();
        try {
            // If the stored report fails to parse, an empty object is published.
            json = new JSONObject(helper.getString(GetTranscodeStateTask.UPLOADINFO));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new UploadWengaoTask(this, POST, PUBLISH_URL, json, "no")).start();
    }

    private MediaWengaoInfo findByPath(String path) {
        for (MediaWengaoInfo info : mInfoList) {
            // Paths work as keys; with duplicate paths the first match wins.
            if (info.getPath().equals(path)) {
                return info;
            }
        }
        return null;
    }

    /** The queue as GalleryFragment stores it. */
    private ArrayList<MediaWengaoInfo> getUploadInfoList() {
        String result = helper.getString(Consts.ALLTASKS);
        ArrayList<MediaWengaoInfo> mListInfo = new ArrayList<MediaWengaoInfo>();
        // An empty store gives an empty queue.
        if (CheckUtil.checkNotNull(result)) {
            try {
                JSONArray ja = new JSONArray(result);
                for (int i = 0; i < ja.length(); i++) {
                    MediaWengaoInfo mInfo = new MediaWengaoInfo();
                    JSONObject jb = ja.getJSONObject(i);
                    // getString and getLong throw on a missing key. An entry missing any field
                    // ends the read there, and the entries read before it are kept.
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
        // The whole queue is written over on each call; no entry is merged.
        helper.putString(Consts.ALLTASKS, ja.toString());
    }
}
