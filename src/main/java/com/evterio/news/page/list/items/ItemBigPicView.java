/*
 * Wraps a topic view and a live view in one list row and shows only one of them per bind. setSrc
 * and setType only store values. Those values are handed to the child when setTopicData or
 * setLiveData runs, so both setters must be called before binding to take effect.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evterio.news.R;
import com.evterio.news.model.LiveInfoModel;
import com.evterio.news.model.TopicInfoModel;

public class ItemBigPicView extends LinearLayout{

    private ItemTopicBigPicView topicBigPicView;
    private ItemFirstLiveBigPicView liveBigPicView;

    private String src;
    /**
     * Defaults to an empty string, which the live view receives if setType is never called; src
     * stays null until setSrc runs.
     */
    private String list = "";
    private View bottomLine;
    public ItemBigPicView(Context context) {
        this(context, null);
    }

    public ItemBigPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.fehome_commonlist_item_bigpic, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));

        topicBigPicView = (ItemTopicBigPicView) findViewById(R.id.item_topic_view);
        liveBigPicView = (ItemFirstLiveBigPicView) findViewById(R.id.item_live_view);
        bottomLine = findViewById(R.id.bottom_line);
    }

    public void setSrc(String src) {
        this.src = src;
    }

    /**
     * Hides the live view and shows the topic view and bottom line before forwarding src, the data
     * and item to the topic view.
     */
    public void setTopicData(TopicInfoModel data,int item) {
        liveBigPicView.setVisibility(GONE);
        topicBigPicView.setVisibility(VISIBLE);
        bottomLine.setVisibility(VISIBLE);
        topicBigPicView.setSrc(src);
        topicBigPicView.setTopicData(data,item);
    }

    public void setLiveData(LiveInfoModel data,int item) {
        liveBigPicView.setVisibility(VISIBLE);
        topicBigPicView.setVisibility(GONE);
        // The live view hides bottomLine; setTopicData shows it again.
        bottomLine.setVisibility(GONE);
        liveBigPicView.setSrc(src);
        liveBigPicView.setType(list);
        liveBigPicView.setLiveData(data,item);
    }
    public void setType(String list) {
        this.list = list;
    }

}
