package com.evterio.firsteye;

import android.os.Bundle;
import android.view.MotionEvent;

import com.evterio.firsteye.base.SharedPreferencesHelper;
import com.evterio.firsteye.ui.fragment.nativeHome.HomeNativeFragment;

import java.util.ArrayList;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Host of the older UI: loads the native root (welcome ad, then the column home) into its
 * container; the root starts every other page. Started by an explicit intent only; the extras
 * "detail" (a page url to open after the welcome) and "title" are handed to the root.
 * Touches are handed to the registered listeners (the players of the detail and video pages).
 */
public class MainActivity extends SupportActivity {

    public SharedPreferencesHelper helper;

    private final ArrayList<fragmentTouchEventListener> touchListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        helper = SharedPreferencesHelper.getInstance(this, "firsteye");
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, HomeNativeFragment.newInstance(
                    getIntent().getStringExtra("detail"), getIntent().getStringExtra("title")));
        }
    }

    public void registerMyTouchListener(fragmentTouchEventListener listener) {
        touchListeners.add(listener);
    }

    public void unRegisterMyTouchListener(fragmentTouchEventListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (fragmentTouchEventListener listener : new ArrayList<>(touchListeners)) {
            listener.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface fragmentTouchEventListener {
        void onTouchEvent(MotionEvent event);
    }
}
