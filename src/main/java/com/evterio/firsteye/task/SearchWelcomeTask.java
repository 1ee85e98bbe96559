/*
 * Requests the welcome image for HomeFragment and shows it or a fallback. resolveJSON parses the
 * response into status, error message, image URL and link URL. successHC then reads the parsed
 * code: 0 hands both URLs to the fragment's loading, and anything else sets the openframe drawable
 * on gifImage. The null-result and no-network callbacks set that same fallback.
 */
package com.evterio.firsteye.task;

import android.util.Log;

import com.evterio.firsteye.R;
import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.home.HomeFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchWelcomeTask extends Task {
    private String url;
    private String linkurl;
    private String errorMsg;
    private HomeFragment mLogin;
    /**
     * Starts at 500, so successHC shows the fallback unless resolveJSON has stored a status of 0.
     */
    private int code = 500;

    public SearchWelcomeTask(HomeFragment Login, String Method, String url, JSONObject json) {
        super(Login.getContext(), Method, url, json);
        mLogin = Login;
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
            JSONObject jb = new JSONObject(result);
            code = jb.getInt("status");
            errorMsg = jb.getString("errorMsg");
            // "data" is optional; without it, url and linkurl keep their previous values, null on
            // a fresh task, even when status is 0.
            if (jb.has("data")) {
                // Reading "data" with getString and parsing it again accepts both a nested object
                // and a JSON-encoded string, because getString returns an object's JSON text.
                JSONObject jsonObject = new JSONObject(jb.getString("data"));
                url = jsonObject.getString("imgUrl");
                linkurl = jsonObject.getString("linkUrl");
            }
        } catch (JSONException e) {
            // Any parse failure, including a missing "status" or "errorMsg", forces the fallback
            // path in successHC.
            code = 500;
            e.printStackTrace();
        }
    }

    @Override
    public void nullResultHC(int callBackID) {
        Log.d("SearchWelcomeTask", "nullResultHC");
        mLogin.gifImage.setBackgroundResource(R.drawable.openframe);
    }

    @Override
    public void successHC(String result, int callBackID) {
        Log.d("SearchWelcomeTask", result);
        if (code == 0) {
            mLogin.loading(url,linkurl);
        } else {
            mLogin.gifImage.setBackgroundResource(R.drawable.openframe);
        }
    }

    @Override
    public void noNetShowView() {
        Log.d("SearchWelcomeTask", "noNetShowView");
        mLogin.gifImage.setBackgroundResource(R.drawable.openframe);
    }

}
