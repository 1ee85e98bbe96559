/*
 * Uploads a new avatar for UserInfoFragment and refreshes its image. The request JSON is kept so
 * that, once resolveJSON has stored code "0", successHC can save its headImgUrl to the fragment's
 * helper store. successHC then loads that URL with a Volley ImageRequest into the fragment's
 * userpic view, falling back to the default icon on error. The fragment's dialog is dismissed in
 * successHC and, when isRemove is false, in progressEnd.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.ui.fragment.fourth.UserInfoFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHeadTask extends Task {

    private String code = "500";
    private String errorMsg;
    private String id;
    private String userpic = "";
    private UserInfoFragment mLogin;
    /**
     * The request JSON as sent; its headImgUrl, not anything in the reply, becomes the stored
     * avatar URL.
     */
    private JSONObject j;

    /**
     * @param mLogin 界面
     * @param Method 方式 Get or Post
     * @param url    路径
     * @param json   参数Json
     */
    public UpdateHeadTask(UserInfoFragment mLogin, String Method, String url, JSONObject json) {
        super(mLogin.getActivity(), Method, url, json);
        this.mLogin = mLogin;
        j = json;
    }

    @Override
    public void progressShow() {

    }

    @Override
    public void progressEnd(boolean isRemove) {
        // Task calls this with false for an empty reply and for a failed or impossible request
        // (it never calls noNetShowView), so the dialog closes on every failure.
        if (!isRemove) {
            mLogin.dialog.dismiss();
        }
    }

    @Override
    protected void resolveJSON(String result) {
        Log.d("result----------------", result);
        try {
            JSONObject jb = new JSONObject(result);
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
        // The dialog is dismissed before code is checked, so it also closes for error replies.
        mLogin.dialog.dismiss();
        if (code.equals("0")) {
            try {
                // The URL is stored before loading, so the stored value changes even if the
                // download below fails.
                mLogin.helper.putString(Consts.HEADIMG, j.getString("headImgUrl"));
                // A new queue is created per call, and both listeners stop it after its single
                // request finishes.
                final RequestQueue mQueue = Volley.newRequestQueue(mLogin.getActivity());
                // A max width and height of 0 keep the bitmap at full size. RGB_565 uses 2 bytes
                // per pixel instead of 4, so a 200x200 image takes 80,000 bytes rather than
                // 160,000.
                ImageRequest imageRequest = new ImageRequest(mLogin.helper.getString(Consts.HEADIMG),
                        new Response.Listener<Bitmap>() {
                            @Override
                            public void onResponse(Bitmap response) {
                                mLogin.userpic.setImageBitmap(response);
                                mQueue.stop();
                            }
                        }, 0, 0, Bitmap.Config.RGB_565,
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                mLogin.userpic.setImageResource(R.drawable.icon_user);
                                mQueue.stop();
                            }
                        });
                mQueue.add(imageRequest);
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void noNetShowView() {

    }

}
