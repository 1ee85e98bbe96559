package com.evterio.firsteye.ui.fragment.task;

import android.util.Log;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.fourth.UserInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadHeadGetTokenTask extends Task {
	/**
	 * Shown text until the reply supplies its own message.
	 */
	private String errorMsg = "服务器连接异常，请稍后重试...";
	private int code = 500;
	private UserInfoFragment mUploadPage;
	private String token = "";
	private String path = "";
	private String missionId = "";

	public UploadHeadGetTokenTask(UserInfoFragment mLogin, String Method, String url, JSONObject jb, String path) {
		super(mLogin.getActivity(), Method, url, jb);
		this.mUploadPage = mLogin;
		this.path = path;
	}

	@Override
	public void progressShow() {

	}

	@Override
	public void progressEnd(boolean isRemove) {
		// False for an empty reply and a failed request: the head dialog closes.
		if (!isRemove) {
			mUploadPage.dialog.dismiss();
		}
	}

	/**
	 * The token is read only when code is 0. The "data" value is parsed again as its own JSON
	 * object.
	 */
	@Override
	protected void resolveJSON(String result) {
		try {
			JSONObject jb = new JSONObject(result);
			code = jb.getInt("code");
			errorMsg = jb.getString("message");
			if (code==0){
				JSONObject jsonObject = new JSONObject(jb.getString("data"));
				token = jsonObject.getString("uploadToken");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void nullResultHC(int callBackID) {
		if (mUploadPage != null) {
		}
	}

	/**
	 * On code 0 the token and the file path go to the fragment to start the upload. Any other code
	 * closes the head dialog.
	 */
	@Override
	public void successHC(String result, int callBackID) {

		Log.d("getUploadToken", result);
		if (code == 0) {
			mUploadPage.getNewUploadTask(token, path);
		} else {
			mUploadPage.dialog.dismiss();
		}
	}

	@Override
	public void noNetShowView() {
		if (mUploadPage != null) {
		}
	}
}
