/*
 * Saves one edited profile field for UpdateInfoFragment. resolveJSON stores the reply's code and
 * message. successHC shows the message as a toast for any code other than "0". On success it
 * copies the fragment's edit text into the helper store under the key chosen by the fragment's
 * flag, posts two tab events and pops the fragment.
 */
package com.evterio.firsteye.ui.fragment.task;

import android.util.Log;
import android.widget.Toast;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.base.Task;
import com.evterio.firsteye.event.TabSelectedEvent;
import com.evterio.firsteye.ui.fragment.fourth.UpdateInfoFragment;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoTask extends Task {

    private String code = "500";
    private String errorMsg;
    private String id;
    private String userpic = "";
    private UpdateInfoFragment mLogin;

    public UpdateInfoTask(UpdateInfoFragment mLogin, String Method, String url, JSONObject json) {
        super(mLogin.getActivity(), Method, url, json);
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
        // code starts as "500", so a reply that failed to parse takes this branch, with errorMsg
        // possibly still null.
        if (!"0".equals(code)) {
            Toast.makeText(mLogin.getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
            return;
        }
        // flag picks the key: "0" nickname, "1" birthday, "2" sex, "3" email, "4" phone. For
        // example, flag "0" with text abc stores abc under Consts.NICKNAME. Any other flag saves
        // nothing but still posts the events and pops.
        if (mLogin.flag.equals("0")) {
            mLogin.helper.putString(Consts.NICKNAME, mLogin.updateinfo.getText().toString());
        } else if (mLogin.flag.equals("1")) {
            mLogin.helper.putString(Consts.BIRTHDAY, mLogin.updateinfo.getText().toString());
        } else if (mLogin.flag.equals("2")) {
            mLogin.helper.putString(Consts.SEX, mLogin.updateinfo.getText().toString());
        } else if (mLogin.flag.equals("3")) {
            mLogin.helper.putString(Consts.EMAIL, mLogin.updateinfo.getText().toString());
        } else if (mLogin.flag.equals("4")) {
            mLogin.helper.putString(Consts.PHONE, mLogin.updateinfo.getText().toString());
        }
        // Both events are posted before pop(), while the fragment is still on the stack, and they
        // go out in this order: 100001 first, then 3.
        EventBus.getDefault().post(new TabSelectedEvent(100001));
        EventBus.getDefault().post(new TabSelectedEvent(3));
        mLogin.pop();
    }

    @Override
    public void noNetShowView() {

    }

}
