/*
 * Polls the transcode state of uploaded items. Once all are done, or adding is forced, it merges
 * their ids and a thumbnail into the stored upload info. resolveJSON turns each returned item into
 * a MissionState and sets isRetry, and saveSucaiIds adds ids from the stored task list to the same
 * arrays. successHC passes the states to the activity and then either asks it to check again or
 * shows failed ids and calls addAndPushWengaoTask.
 */
package com.veldara.ugcupload.task;

import android.widget.Toast;

import com.veldara.ugcupload.UgcUploadActivity;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.entity.MissionState;
import com.veldara.ugcupload.httptask.Task;
import com.veldara.ugcupload.util.CheckUtil;
import com.veldara.ugcupload.util.SharedPreferencesHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTranscodeStateTask extends Task{
	/**
	 * Keys in the UgcUpload preferences: ALLTASKS holds the task list read by getNetworkInfoList,
	 * and UPLOADINFO holds the JSON that saveSucaiIds extends.
	 */
	public static String ALLTASKS = "alltask";
	public static String UPLOADINFO = "uploadinfo";
	public static String UPLOADINGTASK = "uploadingtask";
	private UgcUploadActivity mUploadPage;
	private String errorMsg = "服务器连接异常，请稍后重试...";
	private int code = 500;	
	private boolean isRetry = false;
	private boolean isForceAdd = false;
	private JSONArray mVideoArray = new JSONArray();
	private JSONArray mAudioArray = new JSONArray();
	private JSONArray mPicArray = new JSONArray();
	private ArrayList<MissionState> mMissionList = new ArrayList<MissionState>();
	private String thumbnail = "";
	private int uploadNum = 0;
	public SharedPreferencesHelper helper = null;
	public GetTranscodeStateTask(UgcUploadActivity uploadPage, String requestType,String url, JSONObject dataJson,boolean isForceAdd,int uploadNum) {
		super(uploadPage, requestType, url, dataJson);
		mUploadPage = uploadPage;
		this.isForceAdd = isForceAdd;
		this.uploadNum = uploadNum;
		helper = SharedPreferencesHelper.getInstance(mUploadPage,"UgcUpload");
	}

	@Override
	protected void resolveJSON(String response) {
		try {
			JSONObject result = new JSONObject(response);
			errorMsg = result.getString("message");
			code = result.getInt("code");
			String dataStr = result.getString("data");
			if(CheckUtil.checkNotNull(dataStr)){
				JSONArray dataArray = new JSONArray(dataStr);
				for(int i=0; i<dataArray.length(); i++){
					JSONObject singleTask = dataArray.getJSONObject(i);
					MissionState mState = new MissionState();
					mState.setMissionId(singleTask.getString("uploaduuid"));
					// Status 2 marks an item as transcoding and forces another poll, 0 marks it
					// complete and 1 failed; any other status leaves the state unset.
					if(singleTask.getInt("status") == 2){isRetry = true;mState.setState(MediaWengaoInfo.TRANSCODE);}
					if(singleTask.getInt("status") == 0){
						mState.setState(MediaWengaoInfo.COMPLETE);
						// get returns the raw value, so this matches only when mtype is the JSON
						// string "0", not the number 0. The first item supplying vslt (or wanurl
						// for "2") sets the thumbnail, and later ones do not replace it.
						if(singleTask.get("mtype").equals("0") ){
							if(!CheckUtil.checkNotNull(thumbnail)){
								thumbnail = singleTask.getString("vslt");
							}
							JSONObject video = new JSONObject();				
							video.put("id",singleTask.getString("_id"));
							mVideoArray.put(video);
						}

						if(singleTask.get("mtype").equals("2") ){
							if(!CheckUtil.checkNotNull(thumbnail)){
								thumbnail = singleTask.getString("wanurl");
							}
							JSONObject pic = new JSONObject();				
							pic.put("id",singleTask.getString("_id"));
							mPicArray.put(pic);
						}
					}

					if(singleTask.getInt("status") == 1)mState.setState(MediaWengaoInfo.FAILURE);
					mMissionList.add(mState);
				}
				// Too few items also means polling again: with uploadNum 5, 3 items gives 3 < 4
				// and a retry, while 4 items does not.
				if(dataArray.length() == 0||dataArray.length() < uploadNum -1){isRetry = true; }
				// Unless forced, a retry saves nothing; a forced add clears the retry flag and
				// saves whatever ids were collected.
				if(isRetry && !isForceAdd){
				}else{
					if(isForceAdd){
						isRetry = false;
					}
					saveSucaiIds();
				}
			}else{
				// With no data, a forced add still saves the stored ids, but isRetry stays true,
				// so successHC asks for another check.
				if(isForceAdd){
					saveSucaiIds();
				}
				isRetry = true; 
			}
		} catch (JSONException e) {
			// A parse error stops early without saving; successHC then acts on the states and
			// retry flag gathered up to that point.
			e.printStackTrace();
		}
	}


	private void saveSucaiIds() {
		// Stored ids are appended after those taken from the response, so the arrays can hold
		// both; any type other than video or audio goes to picIds.
		ArrayList<MediaWengaoInfo> mList = getNetworkInfoList();
		for(int i=0; i<mList.size(); i++){
			if(mList.get(i).getType().equals("video")){
				JSONObject video = new JSONObject();				
				try {
					if(!CheckUtil.checkNotNull(thumbnail)){
						thumbnail = mList.get(i).getmThumbnail();
					}
					video.put("id",mList.get(i).getContent());
					mVideoArray.put(video);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(mList.get(i).getType().equals("audio")){
				JSONObject audio = new JSONObject();
				try {
					audio.put("id",mList.get(i).getContent());
					mAudioArray.put(audio);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				JSONObject pic = new JSONObject();
				try {
					pic.put("id",mList.get(i).getContent());
					mPicArray.put(pic);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		String mInfoJson = helper.getString(UPLOADINFO);
		// Without a stored UPLOADINFO entry nothing is written and the collected ids are dropped.
		if(CheckUtil.checkNotNull(mInfoJson)){
			try {
				JSONObject jsonAll = new JSONObject(mInfoJson);
				jsonAll.put("thumbnailurl", thumbnail);
				jsonAll.put("videoIds", mVideoArray);
				jsonAll.put("audioIds", mAudioArray);
				jsonAll.put("picIds",mPicArray);
				helper.putString(UPLOADINFO, jsonAll.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private ArrayList<MediaWengaoInfo> getNetworkInfoList() {
		String infoStr = helper.getString(ALLTASKS);
		ArrayList<MediaWengaoInfo> mInfos = new ArrayList<MediaWengaoInfo>();
		mInfos.clear();
		if(CheckUtil.checkNotNull(infoStr)){
			try {
				JSONArray jsonArray = new JSONArray(infoStr);
				JSONObject singleTask;
				for(int i=0; i<jsonArray.length(); i++){
					MediaWengaoInfo mInfo = new MediaWengaoInfo();
					singleTask = jsonArray.getJSONObject(i);
					String path = singleTask.getString("path");
					// Only entries whose path starts with http are kept; a JSON error part-way
					// returns the entries read so far.
					if(path.startsWith("http")){
						mInfo.setType(singleTask.getString("type"));
						mInfo.setContent(singleTask.getString("content"));
						if(singleTask.has("thumbnail")){
							mInfo.setmThumbnail(singleTask.getString("thumbnail"));
						}
						mInfos.add(mInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return mInfos;
	}

	@Override
	public void nullResultHC(int id) {
		if(mUploadPage != null){
		}
	}

	@Override
	public void progressEnd(boolean isProgressShow) {

	}

	@Override
	public void progressShow() {

	}

	@Override
	public void successHC(String response, int id) {
		if(mUploadPage != null){
			mUploadPage.UpdateAllTaskState(mMissionList);
			if(isRetry){
				mUploadPage.reCheckTranscodeState();
			}else{
				String errorStr = "";
				for(int i=0; i<mMissionList.size(); i++){
					if(mMissionList.get(i).getState().equals(MediaWengaoInfo.FAILURE)){
						// Failed ids are joined with no separator, e.g. "a1" and "b2" show as
						// "a1b2".
						errorStr = errorStr + mMissionList.get(i).getMissionId();
					}
				}
				if(CheckUtil.checkNotNull(errorStr)){
					Toast.makeText(mUploadPage,errorStr,Toast.LENGTH_SHORT).show();
				}
				mUploadPage.addAndPushWengaoTask();

			}
		}
	}

	@Override
	public void noNetShowView() {


	}

}
