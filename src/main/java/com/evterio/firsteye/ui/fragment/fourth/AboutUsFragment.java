/*
 * Shows a single centred TextView built in code, with no layout. It holds the app name and, on the
 * next line, the version string that UtilsTools.getVersion reads for the activity.
 */
package com.evterio.firsteye.ui.fragment.fourth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterio.firsteye.R;
import com.evterio.firsteye.base.BaseFragment;
import com.evterio.firsteye.utls.UtilsTools;

/**
 * "关于我们": the app's name and version.
 */
public class AboutUsFragment extends BaseFragment {

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(0xFFFFFFFF);
        text.setTextColor(0xFF333333);
        // The two lines are joined with "\n", so the name sits above the version.
        text.setText(getString(R.string.app_name) + "\n" + UtilsTools.getVersion(getActivity()));
        return text;
    }
}
