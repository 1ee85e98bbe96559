/*
 * Posts the Wengao data through the Task base and keeps the returned code, message and data id.
 * successHC only classifies the code, and no page is notified.
 */
package com.veldara.ugcupload.task;

import android.app.Activity;

import com.veldara.ugcupload.httptask.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadWengaoTask extends Task{
	private Activity mActivity;
	private String errorMsg = "服务器连接异常，请稍后重试...";
	private int code = 500;	
	private String isPush = "no";
	private String msgid = "";
	public UploadWengaoTask(Activity activity, String requestType,String url, JSONObject dataJson,String isPush) {
		super(activity, requestType, url, dataJson);
		mActivity = activity;
		this.isPush = isPush;
	}

	@Override
	protected void resolveJSON(String response) {
		try {
			JSONObject result = new JSONObject(response);
			errorMsg = result.getString("message");
			code = result.getInt("code");
			// data is read as a string and parsed again as an object; if it is missing or not an
			// object, msgid stays empty while the message and code already read keep their values.
			String dataStr = result.getString("data");
			JSONObject data = new JSONObject(dataStr);
			if(data.has("id")){
				msgid = data.getString("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void nullResultHC(int id) {

	}

	@Override
	public void progressEnd(boolean isProgressShow) {

	}

	@Override
	public void progressShow() {

	}

	@Override
	public void successHC(String response, int id) {
		int i = 0;
		// Both 0 and 200 count as success (0); any other code gives 1.
		if(code == 200 || code ==0){ i = 0;}
		else{ i =1; }
	}

	@Override
	public void noNetShowView() {


	}

}
