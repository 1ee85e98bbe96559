package com.veldara.ugcupload.task;

import com.veldara.ugcupload.UgcUploadActivity;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.httptask.Task;
import com.veldara.ugcupload.util.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProgressTask extends Task{
	private UgcUploadActivity mLogin;
	private String errorMsg = "服务器连接异常，请稍后重试...";
	private int code = 500;	
	private MediaWengaoInfo mInfo;
	private boolean isReload;
	private boolean isCreateUpload;
	private String count;
	public GetProgressTask(UgcUploadActivity lgoin, String requestType,String url, JSONObject dataJson,boolean isCreateUpload,boolean isReload) {
		super(lgoin, requestType, url, dataJson);
		mLogin = lgoin;
		this.isCreateUpload = isCreateUpload;
		this.isReload = isReload;
		mInfo = mLogin.getUploadingTaskInfo();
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
				count = dataJson.getString("finishLength");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void nullResultHC(int id) {
		mLogin.reCheckUploadProgress(-1);
		if(isCreateUpload)mLogin.getUploadErrorDialog("网络没有返回数据",mInfo);
	}

	@Override
	public void progressEnd(boolean isProgressShow) {

	}

	@Override
	public void progressShow() {

	}

	@Override
	public void successHC(String response, int id) {
		mLogin.reCheckUploadProgress(code);
		if(code == 0){
			if(CheckUtil.checkNotNull(count)){
				long progress = Long.parseLong(count);
				mInfo.setFinishLength(progress);
				mLogin.UpdateUploadingInfo(mInfo);
				if(isCreateUpload)mLogin.getNewUploadTask(mInfo);
				if(isReload)mLogin.startReSizeTask(mInfo);
			}
		}else{
			if(isCreateUpload)mLogin.getUploadErrorDialog(errorMsg,mInfo);
		}
	}

	@Override
	public void noNetShowView() {
		mLogin.reCheckUploadProgress(-1);
		if(isCreateUpload)mLogin.getUploadErrorDialog("网络没有连接",mInfo);
	}

}
