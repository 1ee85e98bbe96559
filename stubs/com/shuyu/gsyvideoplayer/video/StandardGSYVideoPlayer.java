// Stand-in of the GSYVideoPlayer library (com.shuyu.gsyvideoplayer, not served by Maven): only the members this project calls.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * The player with the standard controls of its layout (a "title" text among them). The gesture
 * hooks are the library's, for subclasses to tune: a drag sets which of seek (horizontal), volume
 * (vertical, right half) or brightness (vertical, left half) it changes; a double tap pauses or
 * resumes. This stand-in does not feed touches to them.
 */
public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected float mDownX;
    protected View mThumbImageView;
    protected boolean mIsTouchWiget = true;
    protected boolean mIfCurrentIsFullscreen;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > absDeltaY) {
            mChangePosition = true;
        } else if (mDownX > getWidth() / 2f) {
            mChangeVolume = true;
        } else {
            mBrightness = true;
        }
    }

    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else {
            onVideoResume();
        }
    }

    public TextView getTitleTextView() {
        return findViewById(libraryId("title", "id"));
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        return this;
    }

    public ImageView getBackButton() {
        return findViewById(libraryId("back", "id"));
    }

    public ImageView getFullscreenButton() {
        return findViewById(libraryId("fullscreen", "id"));
    }

    /**
     * The cover shown in the layout's "thumb" container.
     */
    public void setThumbImageView(View view) {
        mThumbImageView = view;
        ViewGroup thumb = findViewById(libraryId("thumb", "id"));
        if (thumb != null) {
            thumb.removeAllViews();
            thumb.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
    }

    /**
     * The library shows a copy of the player over the window; here the player itself stands for
     * it until {@link #onBackFullscreen()}.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        mIfCurrentIsFullscreen = true;
        return this;
    }

    public void onBackFullscreen() {
        if (mIfCurrentIsFullscreen) {
            mIfCurrentIsFullscreen = false;
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
            }
        }
    }

    /**
     * Hands the frame on screen to the listener (none while nothing has been drawn).
     */
    public void taskShotPic(GSYVideoShotListener listener) {
        TextureView textureView = findTextureView(this);
        Bitmap bitmap = textureView == null ? null : textureView.getBitmap();
        if (bitmap != null) {
            listener.getBitmap(bitmap);
        }
    }

    private static TextureView findTextureView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextureView) {
                return (TextureView) child;
            }
            if (child instanceof ViewGroup) {
                TextureView found = findTextureView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
