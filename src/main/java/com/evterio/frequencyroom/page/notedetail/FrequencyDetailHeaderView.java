package com.evterio.frequencyroom.page.notedetail;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.PostModel;
import com.evterio.base.musicplay.Music;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.frequencyroom.R;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Header row for a post: it shows the name, status text, optional content, an image grid and a
 * play button for the post's broadcast. The constructor inflates the layout, binds the views and
 * installs the click handler. The handler reads postModel, so setData must run before the first
 * tap. isPlaying is a local flag: taps flip it, and setData resets it from the global player's
 * current track.
 */
public class FrequencyDetailHeaderView extends LinearLayout {

    private ImageView play_icon;
    private TextView broadcast_name;
    private TextView broadcast_status;
    private TextView broadcast_num;
    private TextView note_type;
    private TextView note_creater;
    private TextView note_detail;
    private NineGridView nineGrid;
    private TextView note_remark;
    private LinearLayout detailLayout;

    private PostModel postModel;
    private boolean isPlaying = false;

    public FrequencyDetailHeaderView(Context context) {
        this(context, null);
    }

    public FrequencyDetailHeaderView(final Context cxt, AttributeSet attrs) {
        super(cxt, attrs);

        setOrientation(VERTICAL);
        // Inflates the layout with this view as root, so the findViewById calls in intiViews
        // search it.
        inflate(cxt, R.layout.fr_notedetail_item_note_head, this);
        setBackgroundColor(cxt.getResources().getColor(R.color.white));
        intiViews(cxt);

        // The toggle relies on isPlaying, not on a fresh query of the player. After setData it
        // matches the player; after that, only taps change it.
        play_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPlaying) {
                    // The post's remark is used as the stream path. It must be non-empty and start
                    // with "http"; otherwise a toast reports an invalid play address and nothing
                    // plays.
                    String thirdlyPath = postModel.getRemark();
                    if (!TextUtils.isEmpty(thirdlyPath) && thirdlyPath.startsWith("http")) {
                        Music vod = new Music();
                        vod.setType(Music.Type.BROADCAST);
                        // The module id becomes the track id. setData later compares the playing
                        // track's id with it to restore the animated icon.
                        vod.setId(postModel.getModuleId());
                        vod.setPath(thirdlyPath);

                        RippleApi.getInstance().getPlayService().play(vod);
                        isPlaying = true;
                        addAnim();
                    } else {
                        ToastUtils.show("播放地址无效！");
                    }
                } else {
                    // A second tap calls playPause and shows the static icon.
                    RippleApi.getInstance().getPlayService().playPause();
                    isPlaying = false;
                    play_icon.setImageResource(R.mipmap.fr_icon_play_status);
                }
            }
        });
    }


    private void intiViews(Context cxt) {
        play_icon = findViewById(R.id.play_icon);
        broadcast_name = findViewById(R.id.broadcast_name);
        broadcast_status = findViewById(R.id.broadcast_status);
        broadcast_num = findViewById(R.id.broadcast_num);
        note_type = findViewById(R.id.note_type);
        note_creater = findViewById(R.id.note_creater);
        note_detail = findViewById(R.id.note_detail);
        note_remark = findViewById(R.id.note_remark);
        nineGrid = findViewById(R.id.nineGrid);
        detailLayout=findViewById(R.id.detailLayout);
    }

    public void setData(final PostModel postModel) {
        this.postModel = postModel;
        broadcast_name.setText(postModel.getReleaseName());
        broadcast_status.setText(postModel.getStatus_zh());
        // Empty or null content hides the whole detail block instead of showing a blank text.
        if(TextUtils.isEmpty(postModel.getContent()))
            detailLayout.setVisibility(View.GONE);
        else {
            detailLayout.setVisibility(View.VISIBLE);
            note_detail.setText(postModel.getContent());
        }
        // The type label is fixed text ("topic post"), whatever the post's own type.
        note_type.setText("话题贴");
        List<String> images = postModel.getImages();
        if(images!=null&&images.size()>0){
            nineGrid.setVisibility(View.VISIBLE);
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            ImageInfo info;
            nineGrid.setVisibility(View.VISIBLE);
            for (String url : images) {
                info = new ImageInfo();
                // GIF URLs are used unchanged as thumbnails. Other images get a thumbnail from
                // ImageSizeUtils with 640, while the full image keeps the original URL.
                if(UrlUtils.isGif(url))
                    info.setThumbnailUrl(url);
                else
                    info.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(url,640));
                info.setBigImageUrl(url);
                imageInfo.add(info);
            }
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), imageInfo));
        }else
            nineGrid.setVisibility(View.GONE);

        Music music = RippleApi.getInstance().getPlayService().getPlayingMusic();
        // The icon animates only when the player's current track has this post's module id and is
        // playing. A different post's broadcast playing gives the static icon.
        if (music != null && postModel.getModuleId().equals(music.getId()) && music.isPlaying()) {
            isPlaying = true;
            addAnim();
        } else {
            isPlaying = false;
            play_icon.setImageResource(R.mipmap.fr_icon_play_status);
        }
    }

    private void addAnim() {
        play_icon.setImageResource(R.drawable.animatior_play_status);
        // The cast holds only while the animatior_play_status drawable resource is an
        // AnimationDrawable.
        AnimationDrawable animationDrawable = (AnimationDrawable) play_icon.getDrawable();
        animationDrawable.start();
    }
}
