/*
 * Fetches a comment total for a news detail fragment. resolveJSON reads code and, when code is
 * "0", reads data.page.totalCount. successHC then passes that number to updateCommentSize on the
 * fragment given to the constructor. Nothing is reported when the code is not "0".
 */
package com.evterio.firsteye.ui.fragment.task;

import android.util.Log;

import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.home.NewsDetailTabFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCommentSizeTask extends Task {
    private NewsDetailTabFragment mLogin;
    private String errorMsg;
    /**
     * Defaults to "500" so that a reply that cannot be parsed skips the update.
     */
    private String code = "500";
    private int size = 0;

    public GetCommentSizeTask(NewsDetailTabFragment mLogin, String Method,
                              String url, JSONObject json) {
        super(mLogin.getContext(), Method, url, json);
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
        Log.d("result----------------",result);
        try {
            JSONObject jb = new JSONObject(result);
            code = jb.getString("code");
            if(code.equals("0")){
                // data and page are read as text and parsed again, which accepts them either as
                // nested objects or as JSON strings.
                JSONObject jdata = new JSONObject(jb.getString("data"));
                JSONObject jpage = new JSONObject(jdata.getString("page"));
                size = jpage.getInt("totalCount");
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
        // If code is "0" but page or totalCount cannot be read, size stays 0 and 0 is reported.
        if(code.equals("0")){
          mLogin.updateCommentSize(size);
        }
    }

    @Override
    public void noNetShowView() {

    }
}
