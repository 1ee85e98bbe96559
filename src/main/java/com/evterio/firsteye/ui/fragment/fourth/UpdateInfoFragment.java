/*
 * Edits one profile field chosen by a flag: "0" to "4" give the titles nickname, birthday, sex,
 * email and phone. newInstance stores the flag and current value as arguments, and onCreateView
 * reads them to set the title, hint and text. Both the back icon and system back call backData,
 * which checks the text for that flag and then runs UpdateInfoTask to post the new value with the
 * stored user id on a new thread.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.ui.fragment.task.UpdateInfoTask;
import com.evterio.firsteye.utls.UtilsTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :用户信息
 */
public class UpdateInfoFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    /**
     * Opened in onCreateView and read in UpdateInfoTask for the user id; it must be set before
     * that request is built.
     */
    public SharedPreferencesHelper helper =null;
    private ImageView back;
    private TextView titletxt;
    public String flag,content;
    public EditText updateinfo;

    /**
     * Description :获取用户信息界面实例
     */
    public static UpdateInfoFragment newInstance(String flag,String content) {
        Bundle args = new Bundle();
        args.putString("flag", flag);
        args.putString("content", content);
        UpdateInfoFragment fragment = new UpdateInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Description : 创建界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mView != null) return mView;
        helper = SharedPreferencesHelper.getInstance(this,"firsteye");
        mView = inflater.inflate(R.layout.fragment_tab_four_userinfo_update, null);

        updateinfo = (EditText)mView.findViewById(R.id.updateinfo);
        titletxt = (TextView) mView.findViewById(R.id.titletxt);
        back = (ImageView) mView.findViewById(R.id.back);
        // The listener reads flag when tapped, so assigning it after this line is fine.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A nickname is submitted even when empty; for other flags, empty text just closes
                // the screen without saving.
                if (!updateinfo.getText().toString().equals("") || flag.equals("0")){
                    backData();
                }else{
                    pop();
                }
            }
        });

        // A flag outside "0"–"4" sets no title or hint, passes backData unchecked and sends only
        // token, time and id.
        flag=getArguments().getString("flag");

        if(flag.equals("0")){
            titletxt.setText("昵称");
            // Nicknames are capped at 10 characters at input time; the other fields have no length
            // limit.
            updateinfo.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10)});
            updateinfo.setHint("请输入昵称");
        }else
        if(flag.equals("1")){
            titletxt.setText("生日");
            updateinfo.setHint("请输入生日");
        }else
        if(flag.equals("2")){
            titletxt.setText("性别");
            updateinfo.setHint("请输入性别");
        }else
        if(flag.equals("3")){
            titletxt.setText("邮箱");
            updateinfo.setHint("请输入邮箱");
        }else
        if(flag.equals("4")){
            titletxt.setText("手机号");
            updateinfo.setHint("请输入手机号");
        }
        content=getArguments().getString("content");
        updateinfo.setText(content);

        return mView;
    }

    /**
     * Description : 修改用户信息
     */
    public void UpdateInfoTask(){
        JSONObject jb = new JSONObject();
        try {
            jb.put("accessToken", Consts.ASSTOKEN);
            jb.put("timeStamp", System.currentTimeMillis());
            jb.put("id", helper.getString(Consts.USERID));
            if(flag.equals("0")){
                jb.put("nickname", updateinfo.getText().toString());
            }else
            if(flag.equals("1")){
                jb.put("birthday", updateinfo.getText().toString());
            }else
            if(flag.equals("2")){
                // Only "女" maps to "0"; anything else becomes "1", and backData has already
                // limited the text to "男" or "女".
                if(updateinfo.getText().toString().equals("女")) {
                    jb.put("sex", "0");
                }else{
                    jb.put("sex", "1");
                }
            }else
            if(flag.equals("3")){
                jb.put("email", updateinfo.getText().toString());
            }else
            if(flag.equals("4")){
                jb.put("mobilePhone", updateinfo.getText().toString());
            }

            UpdateInfoTask topTask = new UpdateInfoTask(this, Consts.POST, Consts.UPDATEINFOURL, jb);
            Thread t = new Thread(topTask);
            t.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                break;
        }
    }
    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the back press even when validation fails, so the screen stays
        // open with the toast; false leaves back handling to the base class.
        if (!updateinfo.getText().toString().equals("") || flag.equals("0")){
            backData();
            return true;
        }else{
            return false;
        }
    }
    public void backData(){
            // Nicknames have no check, so an empty one goes straight to UpdateInfoTask.
            if (flag.equals("0")) {

            } else if (flag.equals("1")) {
                if (!UtilsTools.isValidDate(updateinfo.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(), "日期格式不正确");
                    // Each failed check returns after its toast, so no request is sent and the
                    // user can correct the text.
                    return;
                }
            } else if (flag.equals("2")) {
                if (!updateinfo.getText().toString().equals("男") && !updateinfo.getText().toString().equals("女")) {
                    UtilsTools.showShortToast(getActivity(), "性别只能输入男或女");
                    return;
                }
            } else if (flag.equals("3")) {
                if (!UtilsTools.EmailFormat(updateinfo.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(), "邮箱格式不正确");
                    return;
                }
            } else if (flag.equals("4")) {
                if (!UtilsTools.isMobileNO(updateinfo.getText().toString())) {
                    UtilsTools.showShortToast(getActivity(), "手机号格式不正确");
                    return;
                }
            }
            // Reached only when the flag's check passed, or when the flag is "0" or unknown.
            UpdateInfoTask();
    }
}
