package com.evterio.news.page.newsdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.news.R;

/**
 * Heading row of the related articles under a news detail. Hidden (and taking no room) when
 * related content is switched off.
 */
public class CommonNewsDetailMiddleView extends LinearLayout {

    public CommonNewsDetailMiddleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View.inflate(context, R.layout.news_detail_middle_view, this);
    }

    public void setShow(boolean show) {
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
