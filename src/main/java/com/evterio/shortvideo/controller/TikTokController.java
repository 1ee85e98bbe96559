/*
 * Supplies a video controller that names no layout of its own and never shows the mobile-network
 * warning, by overriding two hooks of the player library's base controller.
 */
package com.evterio.shortvideo.controller;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/**
 * 视频控制器示例
 */
public class TikTokController extends BaseVideoController {

    public TikTokController(Context context) {
        super(context);
    }

    public TikTokController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TikTokController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 as the layout id, so this controller names no layout resource.
        return 0;
    }

    @Override
    public boolean showNetWarning() {//不处理移动网络
        return false;
    }

}
