/*
 * Checks the server's H5 resource version against the one saved in MainActivity's helper store.
 * resolveJSON reads an integer status and, when it is 0, keeps the data string. If that string
 * differs from the stored value, it deletes the local WebRoot folder and h5.zip under
 * Consts.ROOT_DIR. successHC then saves the new value so the next check compares against it.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.util.Log;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.MainActivity;
import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.utls.UtilsTools;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlTask extends Task {

    /**
     * This is an integer status, unlike the string code used by the other Task subclasses; 500
     * means no reply has been parsed yet.
     */
    private int status = 500;
    private String errorMsg;
    private String id;
    private String userpic = "";
    private MainActivity mLogin;
    private String data;

    /**
     * @param mLogin 界面
     * @param Method 方式 Get or Post
     * @param url    路径
     * @param json   参数Json
     */
    public HtmlTask(MainActivity mLogin, String Method, String url, JSONObject json) {
        super(mLogin, Method, url, json);
        this.mLogin = mLogin;
    }

    @Override
    public void progressShow() {
    }

    @Override
    public void progressEnd(boolean isRemove) {
    }

    @Override
    protected void resolveJSON(String result) {
        Log.d("result----------------", result);
        try {
            JSONObject json = new JSONObject(result);
            status = json.getInt("status");
            if (status == 0) {
                data = json.getString("data");
                // 版本变化时删除本地H5资源
                if (!data.equals(mLogin.helper.getString(Consts.ISLOADINGNEWDATE))) {
                    UtilsTools.DeleteFile(new File(Consts.ROOT_DIR + "WebRoot"));
                    UtilsTools.DeleteFile(new File(Consts.ROOT_DIR + "h5.zip"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void nullResultHC(int callBackID) {

    }

    @Override
    public void successHC(String result, int callBackID) {
        // data is set only when status was 0, so a failed or unparsed reply never overwrites the
        // stored version.
        if (data != null) {
            mLogin.helper.putString(Consts.ISLOADINGNEWDATE, data);
        }
    }

    @Override
    public void noNetShowView() {

    }

}
