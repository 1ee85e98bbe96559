/*
 * Opens a mini app whose id comes from the fragment arguments each time the page is shown, or
 * sends the user to the code-login screen first if nobody is logged in. The two flags record which
 * screen was launched, and onResume reads them when the user comes back. A return from the mini
 * app posts the "miniProgramChange" EventBus event. A return from login either starts the mini app
 * if login succeeded or posts the same event. onPageHide clears the mini-app flag.
 */
package com.evterio.news.page.mini;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.news.R;
import com.evterio.usercenter.codelogin.CodeLoginActivity;
import com.tencent.tmf.mini.api.TmfMiniSDK;
import com.tencent.tmf.mini.api.bean.MiniStartOptions;

import org.greenrobot.eventbus.EventBus;

public class MiniProgramFragment extends BasePageFragment {

    /**
     * Set right after the mini app is started, so that the next onResume treats itself as the
     * return from the mini app.
     */
    private boolean isMini = false;
    /**
     * Set when the login screen is launched instead of the mini app. Only the next onResume reads
     * it, and it clears it.
     */
    private boolean isLogin = false;

    /**
     * The id is stored under the "id" argument key, which onPageShow and onResume read back.
     */
    public static MiniProgramFragment newInstance(String id) {
        MiniProgramFragment fragment = new MiniProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void onPageShow() {
        super.onPageShow();
        if (IService.getService(IUserData.class).isLogined()) {
            // Without arguments the empty string is passed as the mini app id.
            String id = getArguments() != null ? getArguments().getString("id") : "";
            MiniStartOptions options = new MiniStartOptions();
            TmfMiniSDK.startMiniApp(getActivity(), id, 1001, 0, options);
            isMini = true;
        } else {
            isLogin = true;
            CodeLoginActivity.launch(getActivity(), 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (isMini) {
            // The flag is cleared before the event is posted, so each mini app launch produces at
            // most one event.
            isMini = false;
            EventBus.getDefault().post("miniProgramChange");
        }
        if (isLogin) {
            // Login finished, so the mini app is launched now and isMini is set; the resume after
            // the user leaves the mini app then posts the event. If login was abandoned, the event
            // is posted at once.
            if (IService.getService(IUserData.class).isLogined()) {
                String id = getArguments() != null ? getArguments().getString("id") : "";
                MiniStartOptions options = new MiniStartOptions();
                TmfMiniSDK.startMiniApp(getActivity(), id, 1001, 0, options);
                isMini = true;
                isLogin = false;
            } else {
                isLogin = false;
                EventBus.getDefault().post("miniProgramChange");
            }
        }
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Clearing the flag on hide means a later resume does not post the event unless the mini
        // app is started again.
        isMini = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_min_program, container, false);
    }
}
