/*
 * Shows one board broadcast entry: headline, trimmed broadcast time, description and an icon
 * chosen by event level. setBroadData stores the model that the click listener, set in the
 * constructor, reads. A tap builds the detail URL from the company id and _id through
 * CommonApi.broadcastDetail and opens it with the headline as title.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.CircleImageView;
import com.evterio.news.R;
import com.evterio.news.model.BoardInfo;
import com.evterio.news.utils.JumpUtils;

public class ItemBroadView extends LinearLayout {

    private BoardInfo model;
    private CircleImageView icon;
    private TextView title;
    private TextView content;
    private TextView time;

    public ItemBroadView(Context context) {
        this(context, null);
    }

    public ItemBroadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.item_home_board, this);
        title = (TextView) findViewById(R.id.board_title);
        time = (TextView) findViewById(R.id.board_time);
        icon = (CircleImageView) findViewById(R.id.board_img);
        content = (TextView) findViewById(R.id.board_content);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first setBroadData, or after one with null, taps do nothing.
                if (model != null) {
                    String url = CommonApi.broadcastDetail(model.getCompanyId(), model.get_id());
                    SkipData data = new SkipData();
                    data.srcLink = url;
                    data.title = model.getHeadline();
                    JumpUtils.jumpFormModel(context, data, false);
                }
            }
        });

    }

    public void setBroadData(BoardInfo data) {
        this.model = data;
        // A null model leaves the views showing whatever was bound before, while clicks stop
        // working.
        if (data != null){
            title.setText(data.getHeadline());
            String dateFormatStr = data.getBroadcastDateFormated();
            if (TextUtils.isEmpty(dateFormatStr)){
                time.setVisibility(View.GONE);
            }else {
                time.setVisibility(View.VISIBLE);
                // The last three characters of the formatted date are dropped, so a 10-character
                // string keeps its first 7. The string must be at least three characters long, or
                // substring throws.
                final int length = dateFormatStr.length();
                time.setText(dateFormatStr.substring(0,length-3));
            }
            content.setText(data.getEventDescription());
            // The red, orange and yellow level descriptions each pick their matching icon; any
            // other value falls back to the blue icon.
            if (data.getEventLevelDes().equals("红色")){
                icon.setImageResource(R.mipmap.red_bos);
            }else if (data.getEventLevelDes().equals("橙色")){
                icon.setImageResource(R.mipmap.orange_bos);
            }else if (data.getEventLevelDes().equals("黄色")){
                icon.setImageResource(R.mipmap.yellow_bos);
            }else {
                icon.setImageResource(R.mipmap.blue_bos);
            }
        }
    }
}
