// Stand-in of the GSYVideoPlayer library (not served): the lock-button callback.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
