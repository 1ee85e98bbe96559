/*
 * Shows one article row, with the title and meta text on the left and a thumbnail on the right,
 * sized from the current font size. An optional badge marks video or audio content.
 * setAudioSpecial and setAudioPlayStatus must be called before setData, because setData reads
 * isAudio, docId and isPlay to choose the badge and the play or pause icon. A tap on the audio
 * icon posts an AudioSpecialPlayEvent and flips this row's play state. A tap on the voice button
 * or the row opens the article, records it in ScanUtils and greys the title.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.event.AudioSpecialPlayEvent;
import com.evterio.base.business.model.Audio;
import com.evterio.base.business.model.Video;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.ScanUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.utils.JumpUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ItemLeftTextRightPicView extends LinearLayout implements View.OnClickListener {
    /**
     * Query string appended to every thumbnail URL, GIF or not, before loading.
     */
    private static final String zipParams = "?x-oss-process=style/320w_100q.src";
    private LinearLayout itemLayout;
    private TextView title;
    private ImageView icon_pic;
    private TextView viewCount;
    private TextView creator;
    private ImageView icon_video;
    private ImageView icon_audio;
    private TextView time;
    private ArticleInfo data;
    private ImageView voice;
    private boolean isAudio;
    /**
     * Set to the first audio's URL, only in audio mode and only when the article has audio.
     * onClick refuses to play when it is empty.
     */
    private String playPath;
    /**
     * Together with docId, this records which article is playing; it is set by setAudioPlayStatus
     * and changed by taps on the audio icon.
     */
    private boolean isPlay;
    private String docId;
    private FrameLayout imageLayout;
    private boolean hideTime;

    public ItemLeftTextRightPicView(Context context) {
        this(context, null);
    }

    public ItemLeftTextRightPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // The view sets its own layout params: full parent width, height wrapping the content.
        this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_lefttextrightpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        title = (TextView) findViewById(R.id.title);
        viewCount = (TextView) findViewById(R.id.viewCount);
        creator = (TextView) findViewById(R.id.creator);
        icon_video = (ImageView) findViewById(R.id.icon_video);
        icon_audio = (ImageView) findViewById(R.id.icon_audio);
        time = (TextView) findViewById(R.id.time);
        icon_pic = (ImageView) findViewById(R.id.icon_pic);
        imageLayout = (FrameLayout) findViewById(R.id.imageLayout);
        itemLayout = findViewById(R.id.item_layout);
        // Taps anywhere on the row reach the final else branch of onClick.
        setOnClickListener(this);
        icon_audio.setOnClickListener(this);
        voice = findViewById(R.id.voice);
        // The voice button is made visible only when the "onlineVoiceShow" preference is true.
        // Otherwise the visibility from the layout is kept.
        if(SpManager.getInstance().getBool("onlineVoiceShow")){
            voice.setVisibility(View.VISIBLE);
        }
        voice.setOnClickListener(this);
    }



    /**
     * A null article leaves the previously bound text and images unchanged.
     */
    public void setData(ArticleInfo data, int position) {
        Log.i("TAG", "左文右图数据" + JSON.toJSONString(data));
        this.data = data;
        if (this.data != null) {
            title.setText(data.getTitle());
            int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
            title.setTextSize(currentFontSize);
            // The read state is looked up by doc id and stored on the model, so the title turns
            // grey for articles already opened.
            boolean isScan = ScanUtils.getInstance().isScan(data.getDocid());
            data.setScan(isScan);
            if (isScan) {
                title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                title.setTextColor(getContext().getResources().getColor(R.color.news_title_color));
            }
            LinearLayout.LayoutParams linearLayoutParams= (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
            int height;
            // Font sizes 15 and 17 get an 80dp row, and every other size gets 90dp. The image
            // width is height*16/9 in integer pixels: for example, a 240px height gives 240*16/9 =
            // 426px.
            if(currentFontSize==15||currentFontSize==17){
               height= DPUtils.dp2px(80);
            }else {
                height= DPUtils.dp2px(90);
            }
            linearLayoutParams.height=height;
            itemLayout.setLayoutParams(linearLayoutParams);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) imageLayout.getLayoutParams();

            layoutParams.width=height*16/9;
            imageLayout.setLayoutParams(layoutParams);

            // The audio and video badge logic runs only when a thumbnail exists.
            if (TextUtils.isEmpty(data.getThumbnail())) {
                imageLayout.setVisibility(View.GONE);
            } else {
                imageLayout.setVisibility(View.VISIBLE);
                if(UrlUtils.isGif(data.getThumbnail())) {
                    String path = data.getThumbnail() + zipParams;
                    ImageBinder.bindGifFromNet(icon_pic, path, R.drawable.default_img);
                }else {
                    String path = data.getThumbnail() + zipParams;
                    ImageBinder.bind(icon_pic, ImageSizeUtils.getLoadedImageSize(path,640), R.drawable.default_img);
                }
                // In audio mode, the pause icon shows when this article is the one recorded as
                // playing; otherwise the play icon shows.
                if (isAudio) {
                    List<Audio> audios = data.getAudios();
                    if (audios != null && audios.size() > 0) {
                        playPath = audios.get(0)
                                .getAurl();
                        icon_audio.setVisibility(View.VISIBLE);
                        // docId may still be null here, and equals(null) is simply false, so the
                        // play icon is shown.
                        if (data.getDocid()
                                .equals(docId) && isPlay) {
                            icon_audio.setImageResource(R.drawable.click_pasue_selector);
                        } else {
                            icon_audio.setImageResource(R.drawable.click_play_selector);
                        }
                    } else {
                        icon_audio.setVisibility(View.GONE);
                    }
                } else {
                    // Outside audio mode, the video badge shows whenever the article has at least
                    // one video.
                    List<Video> videos = data.getVideos();
                    if (videos != null && videos.size() > 0) {
                        icon_video.setVisibility(View.VISIBLE);
                    } else {
                        icon_video.setVisibility(View.GONE);
                    }
                }
            }
            viewCount.setText(data.getViewCount() + "");
            // 原创使用author,其他使用source
            String author;
            if("official".equals(data.getContentType())){
                author=data.getAuthor();
            }else {
                author=data.getSource();
            }

            if (TextUtils.isEmpty(author)) {
                creator.setText("");
            } else {
                creator.setText(author);
            }
            // The push time is preferred for the relative date, and the creation time is used when
            // the push time is empty.
            String formatTime=RelativeDateFormat.format(TextUtils.isEmpty(data.getPushtime()) ? data.getCtime():data.getPushtime());
            time.setText(formatTime);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks before any article is bound are ignored.
        if (data == null) {
            return;
        }
        if (v.getId() == R.id.icon_audio) {
            if (!TextUtils.isEmpty(playPath)) {
                AudioSpecialPlayEvent event = new AudioSpecialPlayEvent();
                event.docId = data.getDocid();
                event.thumb = data.getThumbnail();
                event.title = data.getTitle();
                event.playPath = playPath;
                // rowPlaying is the state before the tap, and it is what the event carries. If
                // article A is playing and A is tapped, the event says playing, the icon becomes
                // play and isPlay becomes false. If B is tapped instead, the icon becomes pause,
                // docId becomes B and isPlay becomes true. Other rows are not touched here.
                boolean rowPlaying = data.getDocid().equals(docId) && isPlay;
                event.isPaly = rowPlaying;
                EventBus.getDefault()
                        .post(event);
                if (rowPlaying) {
                    icon_audio.setImageResource(R.drawable.click_play_selector);
                } else {
                    icon_audio.setImageResource(R.drawable.click_pasue_selector);
                }
                docId = data.getDocid();
                isPlay = !rowPlaying;
            } else {
                ToastUtils.show("音频地址为空");
            }
        } else if (v.getId() == R.id.voice) {
            // Same routing as a row tap, except that the last flag passed to JumpUtils is true.
            String jumpPath = data.getSrclink();
            if (TextUtils.isEmpty(jumpPath)) {
                JumpUtils.jumpDetailNew(getContext(), data.getDocid(), true);
            } else {
                SkipData skipData=new SkipData();
                skipData.srcLink=jumpPath;
                skipData.imageUrl=data.getThumbnail();
                skipData.title=data.getTitle();
                skipData.companyId=data.getCompanyid();
                skipData.userName=data.getSource();
                skipData.userId=data.getUserid();
                JumpUtils.jumpFormModel(getContext(),skipData,false,true);
            }
            // The article is marked read in memory, in the title colour and in ScanUtils, so that
            // a later setData keeps the title grey.
            data.setScan(true);
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            ScanUtils.getInstance().addScan(data.getDocid());
        } else {
            String jumpPath = data.getSrclink();
            if (TextUtils.isEmpty(jumpPath)) {
                JumpUtils.jumpDetailNew(getContext(), data.getDocid(), false);
            } else {
                SkipData skipData=new SkipData();
                skipData.srcLink=jumpPath;
                skipData.imageUrl=data.getThumbnail();
                skipData.title=data.getTitle();
                skipData.companyId=data.getCompanyid();
                skipData.userName=data.getSource();
                skipData.userId=data.getUserid();
                JumpUtils.jumpFormModel(getContext(),skipData,false,false);
            }
            data.setScan(true);
            title.setTextColor(getContext().getResources().getColor(R.color.click_gray_color));
            ScanUtils.getInstance().addScan(data.getDocid());
        }

    }

    /**
     * Must be set before setData, which decides between the audio and video badge from this flag.
     */
    public void setAudioSpecial(boolean isAudio) {
        this.isAudio = isAudio;
    }

    /**
     * Must be set before setData so that the correct play or pause icon is chosen.
     */
    public void setAudioPlayStatus(String docId, boolean isPlay) {
        this.docId = docId;
        this.isPlay = isPlay;
    }


    public void setHideTime(boolean hideTime) {
        this.hideTime=hideTime;
    }
}
