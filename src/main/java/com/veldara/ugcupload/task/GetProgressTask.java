/*
 * Asks the server for the upload progress of the activity's current uploading task and reports
 * back to UgcUploadActivity. reCheckUploadProgress always gets a code, which is -1 when there is
 * no reply or no network. On code 0 the finished length is stored on the task info. isCreateUpload
 * adds error dialogs and starting a new upload, and isReload restarts the resize task.
 */
package com.veldara.ugcupload.task;

import com.veldara.ugcupload.UgcUploadActivity;
import com.veldara.ugcupload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.httptask.Task;
import com.veldara.ugcupload.util.CheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetProgressTask extends Task{
	private UgcUploadActivity mUploadPage;
	private String errorMsg = "服务器连接异常，请稍后重试...";
	private int code = 500;	
	private MediaWengaoInfo mInfo;
	private boolean isReload;
	private boolean isCreateUpload;
	private String count;
	public GetProgressTask(UgcUploadActivity uploadPage, String requestType,String url, JSONObject dataJson,boolean isCreateUpload,boolean isReload) {
		super(uploadPage, requestType, url, dataJson);
		mUploadPage = uploadPage;
		this.isCreateUpload = isCreateUpload;
		this.isReload = isReload;
		// The task info is captured once here; successHC later updates and passes on this same
		// object.
		mInfo = mUploadPage.getUploadingTaskInfo();
	}

	@Override
	protected void resolveJSON(String response) {
		try {
			JSONObject result = new JSONObject(response);
			// code is read before message, so a reply with a code but no message keeps that code
			// and the default error text, and an unparsable reply leaves code at 500.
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
		mUploadPage.reCheckUploadProgress(-1);
		if(isCreateUpload)mUploadPage.getUploadErrorDialog("网络没有返回数据",mInfo);
	}

	@Override
	public void progressEnd(boolean isProgressShow) {

	}

	@Override
	public void progressShow() {

	}

	@Override
	public void successHC(String response, int id) {
		mUploadPage.reCheckUploadProgress(code);
		if(code == 0){
			// Without a finishLength value, a code-0 reply changes nothing beyond the progress
			// check above.
			if(CheckUtil.checkNotNull(count)){
				long progress = Long.parseLong(count);
				mInfo.setFinishLength(progress);
				mUploadPage.UpdateUploadingInfo(mInfo);
				if(isCreateUpload)mUploadPage.getNewUploadTask(mInfo);
				if(isReload)mUploadPage.startReSizeTask(mInfo);
			}
		}else{
			if(isCreateUpload)mUploadPage.getUploadErrorDialog(errorMsg,mInfo);
		}
	}

	@Override
	public void noNetShowView() {
		mUploadPage.reCheckUploadProgress(-1);
		if(isCreateUpload)mUploadPage.getUploadErrorDialog("网络没有连接",mInfo);
	}

}
