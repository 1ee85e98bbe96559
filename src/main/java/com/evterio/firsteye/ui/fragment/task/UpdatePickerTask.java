/*
 * Sends one profile edit for a user-info fragment. When the server answers with code "0", it
 * writes the edited birthday or sex back into the fragment's stored values and on-screen text.
 * resolveJSON parses the reply's code and message into fields, and successHC reads those fields
 * afterwards.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.util.Log;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.fourth.UserInfoFragment;
import com.evterio.firsteye.utls.UtilsTools;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePickerTask extends Task {

	/**
	 * Starts as "500", so successHC shows the error toast unless a parsed reply sets code to
	 * exactly "0".
	 */
	private String code="500";
	private String userpic="";
 	private String errorMsg;
 	private String id;
	private UserInfoFragment mLogin;
	private String flag;

	/**
	 * Holds the request body given to the constructor. successHC reads the edited value from it,
	 * not from the reply.
	 */
	private JSONObject json=new JSONObject();


	public UpdatePickerTask(UserInfoFragment mLogin, String Method, String url, JSONObject json,
						  String flag) {
		super(mLogin.getActivity(), Method, url, json);
		this.mLogin = mLogin;
		this.flag = flag;
		this.json = json;
		
	}

	@Override
	public void progressShow() {

	}

	@Override
	public void progressEnd(boolean isRemove) {

	}

	@Override
	protected void resolveJSON(String result) {

		Log.d("result----------------",result);

		try {
			JSONObject jb=new JSONObject(result);
			code = jb.getString("code");
			errorMsg = jb.getString("message");

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void nullResultHC(int callBackID) {

	}

	@Override
	public void successHC(String result, int callBackID) {
		if (code.equals("0")) {
			try {
				// Flag "1" applies the birthday and "2" applies the sex. Any other flag changes
				// nothing on success.
				if (flag.equals("1")){
					mLogin.helper.putString(Consts.BIRTHDAY, json.getString("birthday"));
					mLogin.birthtxt.setText(json.getString("birthday"));
				}
				else if (flag.equals("2")){
					// A sex value of "1" is stored and shown as "男"; every other value becomes
					// "女".
					if (json.getString("sex").equals("1")){
						mLogin.helper.putString(Consts.SEX, "男");
						mLogin.sextxt.setText("男");
					}
					else {
						mLogin.helper.putString(Consts.SEX, "女");
						mLogin.sextxt.setText("女");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}else {
			UtilsTools.showShortToast(mLogin.getActivity(),errorMsg);
		}

	}

	@Override
	public void noNetShowView() {
	}

}
