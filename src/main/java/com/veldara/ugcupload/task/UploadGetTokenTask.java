/*
 * Asks the server for an upload token for one local path. On code 0 it passes the token, path and
 * upload UUID (as missionId) to the activity's createOneUpload. Otherwise it shows the token error
 * dialog, with the server message or a fixed text when there is no reply or no network.
 */
package com.veldara.ugcupload.task;

import android.util.Log;

import com.veldara.ugcupload.UgcUploadActivity;
import com.veldara.ugcupload.httptask.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadGetTokenTask extends Task{
	private UgcUploadActivity mUploadPage;
	private String errorMsg = "服务器连接异常，请稍后重试...";
	private int code = 500;	
	private String token = "";
	private String path ="";
	private String missionId = "";
	
	public UploadGetTokenTask(UgcUploadActivity act, String requestType,String url, JSONObject dataJson,String path) {
		super(act, requestType, url, dataJson);
		mUploadPage = act;
		this.path = path;
	}

	@Override
	protected void resolveJSON(String response) {
		try {
			JSONObject result = new JSONObject(response);
			code = result.getInt("code");
			errorMsg = result.getString("message");;
			if(code == 0){
				String dataStr = result.getString("data");
				JSONObject dataJson = new JSONObject(dataStr);
				token = dataJson.getString("uploadToken");
				missionId = dataJson.getString("uploadUUID");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Any parse failure, including a code-0 reply missing uploadToken or uploadUUID,
			// becomes code 500, so successHC shows the error dialog instead of starting an upload
			// with an empty token.
			code = 500;
		}
	}

	@Override
	public void nullResultHC(int id) {
		if(mUploadPage != null){
			mUploadPage.getTokenErrorDialog("网络没有返回数据",path);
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
		Log.d("getUploadToken",response);
		if(code == 0){
			mUploadPage.createOneUpload(token,path,missionId);
		}else{
			if(mUploadPage != null){
				mUploadPage.getTokenErrorDialog(errorMsg,path);
			}
		}
	}

	@Override
	public void noNetShowView() {
		if(mUploadPage != null){
			mUploadPage.getTokenErrorDialog("网络没有连接",path);
		}	
	}

}
