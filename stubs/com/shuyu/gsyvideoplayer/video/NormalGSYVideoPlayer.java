// Stand-in of the GSYVideoPlayer library (not served): only the members this project calls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;

/**
 * The standard player on the library's plain layout "video_layout_normal".
 */
public class NormalGSYVideoPlayer extends StandardGSYVideoPlayer {

    public NormalGSYVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return libraryId("video_layout_normal", "layout");
    }
}
