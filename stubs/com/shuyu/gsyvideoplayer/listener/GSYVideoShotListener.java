// Stand-in of the GSYVideoPlayer library (not served): the frame-capture callback.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {
    void getBitmap(Bitmap bitmap);
}
