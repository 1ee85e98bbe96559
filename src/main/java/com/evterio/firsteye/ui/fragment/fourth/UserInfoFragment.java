package com.evterio.firsteye.ui.fragment.fourth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.firsteye.Consts;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.event.StartBrotherEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * "个人信息": the signed-in user's nickname, birthday, sex, email and phone (from the "firsteye"
 * preferences); a tap on a row edits it in UpdateInfoFragment (flags 0..4 in that order).
 */
public class UserInfoFragment extends BaseFragment {

    private static final String[] LABELS = {"昵称", "生日", "性别", "邮箱", "手机号"};
    private static final String[] KEYS = {Consts.NICKNAME, Consts.BIRTHDAY, Consts.SEX, Consts.EMAIL, Consts.PHONE};

    private SharedPreferencesHelper helper;
    private final TextView[] values = new TextView[KEYS.length];

    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(0xFFFFFFFF);
        for (int i = 0; i < KEYS.length; i++) {
            final int flag = i;
            values[i] = new TextView(getActivity());
            values[i].setTextColor(0xFF333333);
            values[i].setPadding(30, 30, 30, 30);
            values[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new StartBrotherEvent(UpdateInfoFragment.newInstance(
                            String.valueOf(flag), helper.getString(KEYS[flag]))));
                }
            });
            layout.addView(values[i]);
        }
        return layout;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        for (int i = 0; i < KEYS.length; i++) {
            values[i].setText(LABELS[i] + "  " + helper.getString(KEYS[i]));
        }
    }
}
