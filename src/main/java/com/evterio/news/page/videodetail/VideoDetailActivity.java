package com.evterio.news.page.videodetail;

import android.content.Context;
import android.content.Intent;

import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;

/**
 * 视频新闻详情: the news detail screen for a video article, with the video playing at once.
 */
public class VideoDetailActivity extends CommonNewsDetailActivity {

    public static void launch(Context context, String docId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("DOC_ID", docId);
        intent.putExtra("isPlay", true);
        context.startActivity(intent);
    }
}
