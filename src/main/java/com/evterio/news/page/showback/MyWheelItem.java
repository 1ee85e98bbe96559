/*
 * Wheel row view that inflates news_show_back_pick_layout and fills it in setData. The data name,
 * in hyphenated year-month-day form, is split into a day text and a dotted year.month text, and
 * the title text is shown beside them.
 */
package com.evterio.news.page.showback;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evterio.news.R;
import com.wx.wheelview.widget.WheelItem;

public class MyWheelItem extends WheelItem {
    private TextView tv_day;
    private TextView tv_year_month;
    private TextView tv_width;
    private TextView tv_title_name;

    public MyWheelItem(Context context) {
        // Delegates to the two-argument constructor, so both paths inflate and find the same
        // views.
        this(context,null);
    }

    public MyWheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.news_show_back_pick_layout,this);
        tv_day = findViewById(R.id.tv_day);
        tv_year_month = findViewById(R.id.tv_year_month);
        tv_width = findViewById(R.id.tv_width);
        tv_title_name = findViewById(R.id.tv_title_name);
    }

    public void setData(MyWheelData myWheelData) {
        String day = myWheelData.getName();
        String titleName = myWheelData.titleName;
        // A null or empty name leaves both date texts unchanged.
        if (!TextUtils.isEmpty(day)) {
            // Example: "2020-05-12" gives tv_day "12" and tv_year_month "2020.05"; the name must
            // contain at least three hyphen-separated parts, or indexing ds[2] throws.
            String[] ds = day.split("-");
            tv_day.setText(ds[2]);
            tv_year_month.setText(ds[0]+"."+ds[1]);
        }

        // A null title is shown as an empty string so the title view is always set.
        titleName = titleName==null?"":titleName;
        tv_title_name.setText(titleName);
    }
}
