/*
 * Polls the server for the transcoding state of uploaded items. Each returned entry becomes a
 * MissionState, and ids of completed videos and pictures are collected. The task also decides
 * whether to poll again, or whether isForceAdd marks this as the final attempt. When it stops, ids
 * of items that are already online, taken from the ALLTASKS list in the "UgcUpload" preferences,
 * are added. The thumbnail and the three id arrays are then written into the UPLOADINFO JSON.
 * successHC sends the states to the activity, then either asks for another check or shows any
 * failed mission ids and calls addAndPushWengaoTask.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload.task;

import android.widget.Toast;

import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MissionState;
import com.evterio.firsteye.utls.CheckUtil;
import com.evterio.firsteye.utls.UtilsTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTranscodeStateTask extends Task {
    /**
     * Preference keys: ALLTASKS holds the JSON array of task records, UPLOADINFO holds the
     * manuscript JSON that receives the ids, and UPLOADINGTASK is not read in this class.
     */
    public static String ALLTASKS = "alltask";
    public static String UPLOADINGTASK = "uploadingtask";
    public static String UPLOADINFO = "uploadinfo";
    private UgcUploadActivity mLogin;
    private String errorMsg = "服务器连接异常，请稍后重试...";
    private int code = 500;
    private boolean isRetry = false;
    private boolean isForceAdd = false;
    /**
     * These arrays grow in resolveJSON, and saveSucaiIds appends to them before they are written
     * out.
     */
    private JSONArray mVideoArray = new JSONArray();
    private JSONArray mAudioArray = new JSONArray();
    private JSONArray mPicArray = new JSONArray();
    private ArrayList<MissionState> mMissionList = new ArrayList<MissionState>();
    /**
     * The first non-empty thumbnail found wins; later candidates are ignored.
     */
    private String thumbnail = "";
    /**
     * The number of items expected; a shorter response triggers a retry.
     */
    private int uploadNum = 0;
    public SharedPreferencesHelper helper = null;

    public GetTranscodeStateTask(UgcUploadActivity uploadTextPage,
            String Method, String url, JSONObject json, boolean isForceAdd,
            int uploadNum) {
        super(uploadTextPage, Method, url, json);
        this.mLogin = uploadTextPage;
        this.isForceAdd = isForceAdd;
        this.uploadNum = uploadNum;
        helper = SharedPreferencesHelper.getInstance(uploadTextPage,
                "UgcUpload");
    }

    @Override
    public void progressShow() {

    }

    @Override
    public void progressEnd(boolean isRemove) {
        if (!isRemove && mLogin != null) {
            // The activity's commit-failed handling runs whenever the base task ends without
            // isRemove.
            mLogin.commitFailed();
        }
    }

    @Override
    protected void resolveJSON(String result) {
        try {
            JSONObject jb = new JSONObject(result);
            errorMsg = jb.getString("message");
            code = jb.getInt("code");
            String dataresult = jb.getString("data");
            if (CheckUtil.checkNotNull(dataresult)) {
                JSONArray ja = new JSONArray(dataresult);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject j = ja.getJSONObject(i);
                    MissionState mState = new MissionState();
                    mState.setMissionId(j.getString("uploaduuid"));
                    // Status 2 means still transcoding and forces a retry, 0 means complete, and 1
                    // means failure. Any other status leaves the state unset.
                    if (j.getInt("status") == 2) {
                        isRetry = true;
                        mState.setState(MediaWengaoInfo.TRANSCODE);
                    }
                    if (j.getInt("status") == 0) {
                        mState.setState(MediaWengaoInfo.COMPLETE);
                        // mtype is compared with a String, so it matches only when the server
                        // sends it as a JSON string; a numeric 0 would not match. Type "0" counts
                        // as a video, with its thumbnail taken from vslt.
                        if (j.get("mtype").equals("0")) {
                            if (!CheckUtil.checkNotNull(thumbnail)) {
                                thumbnail = j.getString("vslt");
                            }
                            JSONObject jj = new JSONObject();
                            jj.put("id", j.getString("_id"));
                            mVideoArray.put(jj);
                            // 添加到视频list中
                        }
                        // Type "2" counts as a picture, with its thumbnail taken from wanurl.
                        if (j.get("mtype").equals("2")) {
                            if (!CheckUtil.checkNotNull(thumbnail)) {
                                thumbnail = j.getString("wanurl");
                            }
                            JSONObject jj = new JSONObject();
                            jj.put("id", j.getString("_id"));
                            mPicArray.put(jj);
                            // 添加到图片list中
                        }
                    }
                    if (j.getInt("status") == 1) {
                        mState.setState(MediaWengaoInfo.FAILURE);
                    }

                    mMissionList.add(mState);
                }
                // For example, with uploadNum 5, three returned entries are fewer than 4 and cause
                // a retry, while four do not. An empty array always causes a retry.
                if (ja.length() == 0 || ja.length() < uploadNum-1) {// 返回的个数少于上传个数-1时重新获取一下
                    isRetry = true;
                }
                // While retrying without a forced add, nothing is saved; the next poll starts
                // again from fresh arrays only if the activity creates a new task.
                if (isRetry && !isForceAdd) {

                } else {// 无需重试或需要强制添加
                    // A forced add cancels the retry, so successHC finishes the chain and the ids
                    // gathered so far are saved.
                    if (isForceAdd) {
                        isRetry = false;// 不再重试
                    }
                    //保存素材内容
                    saveSucaiIds();
                }
            } else {
                // With empty data a forced add still saves, but isRetry is set anyway, so
                // successHC polls once more even in that case.
                if (isForceAdd) {
                    saveSucaiIds();
                }
                isRetry = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Polled again, but a forced add (the last try) still ends the chain.
            isRetry = !isForceAdd;
        }
    }

    /**
     * 把素材id保存到本地存储的稿件信息中
     */
    private void saveSucaiIds() {
        // Items already online are added by their content value: "video" goes to videos and can
        // supply the thumbnail, "audio" goes to audio, and every other type goes to pictures.
        ArrayList<MediaWengaoInfo> mNetlist = getNetworkInfoList();
        for (int i = 0; i < mNetlist.size(); i++) {
            if (mNetlist.get(i).getType().equals("video")) {
                JSONObject jj = new JSONObject();
                try {
                    if (!CheckUtil.checkNotNull(thumbnail)) {
                        thumbnail = mNetlist.get(i).getmThumbnail();
                    }
                    // 添加到视频list中
                    jj.put("id", mNetlist.get(i).getContent());
                    // This entry is appended after any ids collected from the server response, so
                    // one id can appear twice if both sources list it.
                    mVideoArray.put(jj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (mNetlist.get(i).getType().equals("audio")) {
                JSONObject jj = new JSONObject();
                try {
                    jj.put("id", mNetlist.get(i).getContent());
                    mAudioArray.put(jj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 添加到音频list中
            } else {
                JSONObject jj = new JSONObject();
                try {
                    jj.put("id", mNetlist.get(i).getContent());
                    mPicArray.put(jj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 添加到图片list中
            }
        }
        // 添加素材ID到本地存储的稿件信息中
        String result = helper.getString(UPLOADINFO);
        // The ids are written only when a manuscript JSON is already stored under UPLOADINFO;
        // otherwise nothing is saved. Existing fields are kept, and only thumbnailurl and the
        // three id arrays are overwritten.
        if (CheckUtil.checkNotNull(result)) {
            JSONObject json;
            try {
                json = new JSONObject(result);
                json.put("thumbnailurl", thumbnail);
                json.put("videoIds", mVideoArray);
                json.put("audioIds", mAudioArray);
                json.put("picIds", mPicArray);
                helper.putString(UPLOADINFO, json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取任务列表中网络类型的列表
     */
    private ArrayList<MediaWengaoInfo> getNetworkInfoList() {

        // Only records whose path starts with "http" are returned. Because the catch sits outside
        // the loop, a malformed record ends the scan and keeps the records read before it.
        String result = helper.getString(ALLTASKS);
        ArrayList<MediaWengaoInfo> mListInfo = new ArrayList<MediaWengaoInfo>();
        mListInfo.clear();
        if (CheckUtil.checkNotNull(result)) {
            try {
                JSONArray ja = new JSONArray(result);
                for (int i = 0; i < ja.length(); i++) {
                    MediaWengaoInfo mInfo = new MediaWengaoInfo();
                    JSONObject jb = ja.getJSONObject(i);
                    if (jb.getString("path").startsWith("http")) {
                        mInfo.setType(jb.getString("type"));
                        mInfo.setContent(jb.getString("content"));
                        if (jb.has("thumbnail")) {
                            mInfo.setmThumbnail(jb.getString("thumbnail"));
                        }
                        mListInfo.add(mInfo);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mListInfo;
    }

    @Override
    public void nullResultHC(int callBackID) {
        // Shows errorMsg, which is the default text unless a response was parsed.
        if (mLogin != null) {
            UtilsTools.showShortToast(mLogin, errorMsg);
        }
    }

    @Override
    public void successHC(String result, int callBackID) {
        if (mLogin != null) {
            // The states are sent to the activity before deciding between a retry and finishing.
            mLogin.UpdateAllTaskState(mMissionList);
            if (isRetry) {// 重试
                mLogin.reCheckTranscodeState();
            } else {// 需要 强制添加 或真的不需要重试
                String msg = "";
                // Failed mission ids are joined with no separator into one toast text.
                for (int i = 0; i < mMissionList.size(); i++) {
                    if (mMissionList.get(i).getState()
                            .equals(MediaWengaoInfo.FAILURE)) {
                        msg += mMissionList.get(i).getMissionId();
                    }
                }
                if (CheckUtil.checkNotNull(msg)) {
                    Toast.makeText(mLogin, msg, Toast.LENGTH_SHORT).show();
                }
                // Runs whether or not some missions failed, so failed items do not block the
                // manuscript.
                mLogin.addAndPushWengaoTask();
            }
        }
    }

    @Override
    public void noNetShowView() {

    }

}
