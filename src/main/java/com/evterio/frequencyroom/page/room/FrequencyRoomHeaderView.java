/*
 * Header row of the frequency room list. It shows the module's thumbnail, name and description,
 * toggles the description between 3 and 100 lines, and acts as a play/pause control for the
 * module's broadcast. The bound ModuleModel's remark is used as the stream path. The isPlaying
 * flag mirrors the shared play service, and setData re-syncs it from the service's playing music
 * each time the row is bound.
 */
package com.evterio.frequencyroom.page.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.model.ModuleModel;
import com.evterio.base.musicplay.Music;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.frequencyroom.R;

public class FrequencyRoomHeaderView extends LinearLayout {

    private ImageView thumbnail;
    private ImageView play_icon;
    private TextView title;
    private TextView hot_num;
    private TextView detail;
    private ImageView arrow;
    /**
     * Tracks whether the description is expanded; loadMoreDes flips it on each tap.
     */
    private boolean isOpen = false;
    /**
     * This row's view of whether its module's broadcast is playing. Clicks set it, and setData
     * refreshes it from the service.
     */
    private boolean isPlaying = false;
    private ModuleModel moduleModel;

    public FrequencyRoomHeaderView(Context context) {
        this(context, null);
    }

    public FrequencyRoomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        // Must inflate before initViews, since initViews looks up these children by id.
        View.inflate(context, R.layout.fr_frequencyroom_header_layout, this);
        this.setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews(context);
        addListener();
    }

    private void addListener() {
        detail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreDes();
            }
        });
        play_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap builds a BROADCAST Music keyed by the module id, so setData can
                // later match it against the service's playing music.
                if (!isPlaying) {
                    String path = moduleModel.getRemark();
                    if (!TextUtils.isEmpty(path)) {
                        Music music = new Music();
                        music.setType(Music.Type.BROADCAST);
                        music.setId(moduleModel.get_id());
                        music.setPath(path);
                        RippleApi.getInstance().getPlayService().play(music);
                        isPlaying = true;
                        addAnim();
                    } else {
                        ToastUtils.show("播放地址无效！");
                    }
                } else {
                    // A tap while playing calls playPause on the service and replaces the animated
                    // icon with the static play image.
                    RippleApi.getInstance().getPlayService().playPause();
                    isPlaying = false;
                    play_icon.setImageResource(R.mipmap.fr_icon_play_status);
                }
            }
        });
    }

    private void loadMoreDes() {
        isOpen = !isOpen;
        if (isOpen) {
            // 100 lines serves as the expanded state, and collapsing returns to 3 lines.
            detail.setMaxLines(100);
            arrow.setImageResource(R.mipmap.up_arrow);
        } else {
            detail.setMaxLines(3);
            arrow.setImageResource(R.mipmap.down_arrow);
        }
    }

    private void initViews(Context context) {
        thumbnail = (ImageView) findViewById(R.id.thumbnail);
        play_icon = (ImageView) findViewById(R.id.play_icon);
        title = (TextView) findViewById(R.id.title);
        hot_num = (TextView) findViewById(R.id.hot_num);
        detail = (TextView) findViewById(R.id.detail);
        arrow = (ImageView) findViewById(R.id.arrow);

        // Only a GradientDrawable background gets the 1 dp border; other background types are left
        // as they are.
        Drawable background = thumbnail.getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setStroke(DPUtils.dp2px(1), Color.parseColor("#205bea"));
        }
    }

    public void setData(ModuleModel moduleModel) {
        this.moduleModel = moduleModel;
        ImageBinder.bind(thumbnail, moduleModel.getThumbnailUrl(), R.drawable.default_img);
        title.setText(moduleModel.getName());
        Music playingMusic = RippleApi.getInstance().getPlayService().getPlayingMusic();
        // Animates only when the service's music has this module's id and is playing, so a paused
        // stream for this module shows the static play icon.
        if (playingMusic != null && moduleModel.get_id().equals(playingMusic.getId()) && playingMusic.isPlaying()) {
            isPlaying = true;
            addAnim();
        } else {
            isPlaying = false;
            play_icon.setImageResource(R.mipmap.fr_icon_play_status);
        }
        detail.setText(moduleModel.getDescribe());
    }

    private void addAnim() {
        play_icon.setImageResource(R.drawable.animatior_play_status);
        // The cast requires animatior_play_status to be an animation-list drawable. start must
        // follow setImageResource because it acts on the drawable now shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) play_icon.getDrawable();
        animationDrawable.start();
    }
}
