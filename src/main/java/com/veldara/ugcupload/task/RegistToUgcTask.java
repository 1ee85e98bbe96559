/*
 * Sends a registration request through the Task base and reads only the code field from the reply.
 * The success and failure branches in successHC both take no action, so this class reports nothing
 * to the caller.
 */
package com.veldara.ugcupload.task;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.veldara.ugcupload.httptask.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户在ugc注册账户
 */

public class RegistToUgcTask extends Task {
	private String code = "500";
	private String errorMsg;
	private String id;
	private String userpic = "";
	private Context mActivity;

	public RegistToUgcTask(Activity activity, String requestType, String url, JSONObject dataJson) {
		super(activity, requestType, url, dataJson);
		this.mActivity = activity;
	}

	/**
	 * FragmentActivity is an Activity, so this overload is chosen for FragmentActivity arguments
	 * and does the same as the other.
	 */
	public RegistToUgcTask(FragmentActivity activity, String requestType, String url, JSONObject dataJson) {
		super(activity, requestType, url, dataJson);
		this.mActivity = activity;
	}

	@Override
	protected void resolveJSON(String response) {
		try {
			Log.d("result----------------", response);
			JSONObject result = new JSONObject(response);
			// code is kept as a string and compared with "0"; it stays "500" if the reply does not
			// parse.
			code = result.getString("code");
			if (code.equals("0")) {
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
		if (code.equals("0")) {

		} else {

		}
	}

	@Override
	public void noNetShowView() {
	}

}
