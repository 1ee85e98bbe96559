/*
 * Shows notice headlines as a horizontal row with an animated notice icon. Exactly one notice is
 * shown as static text in tvNotice; zero or several go to the rotating ADTextView, which switches
 * every four seconds. The src value picks the headline field (getTitle when "1", the Headline
 * field otherwise) and the screen a tap opens. src is read during setNotices, so setSrc has to be
 * called first for the right field to be used. The ScrollNoticeTextModel overload skips all of
 * this and shows one plain text that opens its notice link.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.view.rotatingtext.ADTextView;
import com.evterio.base.ui.view.rotatingtext.OnAdChangeListener;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ScrollNoticeTextModel;
import com.evterio.news.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemScrollNoticeView extends LinearLayout implements View.OnClickListener {
    private ADTextView mADTextView;
    private TextView tvNotice;
    private ImageView imageView;
    private List<ArticleInfo> articleModels;

    private String src;

    public ItemScrollNoticeView(Context context) {
        this(context, null);
    }

    public ItemScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.fehome_commonlist_item_scrollnotice, this);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        mADTextView = findViewById(R.id.rotatingText);
        tvNotice = findViewById(R.id.noticeText);
        imageView = findViewById(R.id.noticeImg);
        // The GIF icon is bound once here rather than on each data bind.
        ImageBinder.bindLocalGif(imageView, R.drawable.news_notice_gif, R.drawable.default_img);
        setOnClickListener(this);

    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setNotices(List<ArticleInfo> articleModels) {
        // The list is kept so that click handlers can look up an article by the same index its
        // headline has in notices.
        this.articleModels = articleModels;
        List<String> notices = new ArrayList<>();
        if (articleModels != null && articleModels.size() > 0) {
            for (ArticleInfo model : articleModels) {
                if ("1".equals(src)) {
                    notices.add(model.getTitle());
                } else {
                    notices.add(model.Headline);
                }

            }
        }
        // One headline gives the static view; zero headlines still take the rotating branch, with
        // an empty list passed to buildData.
        if (notices.size() == 1) {
            mADTextView.setVisibility(View.GONE);
            tvNotice.setVisibility(View.VISIBLE);
            setArticleNotice();
        } else {
            mADTextView.setVisibility(View.VISIBLE);
            tvNotice.setVisibility(View.GONE);
            buildData(notices);
        }

    }

    private void setArticleNotice() {
        // Index 0 exists here because the caller only takes this path when notices, built one per
        // article, has size one.
        ArticleInfo articleInfo = articleModels.get(0);
        tvNotice.setText("1".equals(src) ? articleInfo.getTitle() : articleInfo.Headline);
        tvNotice.setOnClickListener(view -> jumpArticleInfo(articleInfo));
    }

    //创建数据并显示
    private void buildData(List<String> data) {
        // 4 * 1000 gives a 4000 ms rotation interval.
        mADTextView.setInterval(4 * 1000);
        mADTextView.removeAllMessage();
        mADTextView.init(data, new OnAdChangeListener() {
            @Override
            public void DiyTextView(TextView txt, int position) {
                txt.setMaxLines(1);
                txt.setEllipsize(TextUtils.TruncateAt.END);
                txt.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArticleInfo articleInfo = articleModels.get(position);
                        jumpArticleInfo(articleInfo);
                    }
                });
            }
        });
    }

    /**
     * With no source link, "1" opens the detail page by docid, "8" builds a broadcast detail link
     * from companyid and _id and opens it with the Headline as title, and any other src opens the
     * detail page by _id. With a source link, that link is opened, titled by getTitle for "1" and
     * by Headline otherwise.
     */
    private void jumpArticleInfo(ArticleInfo articleInfo) {
        String srcLink = articleInfo.getSrclink();
        if (TextUtils.isEmpty(srcLink)) {
            if ("1".equals(src)) {
                JumpUtils.jumpDetailNew(getContext(), articleInfo.getDocid());
            } else if ("8".equals(src)) {
                SkipData skipData = new SkipData();
                skipData.srcLink = CommonApi.broadcastDetail(articleInfo.getCompanyid(), articleInfo.get_id());
                skipData.title = articleInfo.Headline;
                JumpUtils.jumpFormModel(getContext(), skipData, false);
            } else {
                JumpUtils.jumpDetailNew(getContext(), articleInfo.get_id());
            }
        } else {
            SkipData skipData = new SkipData();
            skipData.srcLink = srcLink;
            if ("1".equals(src)) {
                skipData.title = articleInfo.getTitle();
            } else {
                skipData.title = articleInfo.Headline;
            }
            JumpUtils.jumpFormModel(getContext(), skipData, false);
        }
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * This overload ignores src and articleModels; the tap opens the notice link with no title
     * set.
     */
    public void setNotices(ScrollNoticeTextModel scrollNoticeTextModel) {
        mADTextView.setVisibility(View.GONE);
        tvNotice.setVisibility(View.VISIBLE);
        tvNotice.setText(scrollNoticeTextModel.getText());
        tvNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipData skipData = new SkipData();
                skipData.srcLink = scrollNoticeTextModel.getNoticeLink();
                JumpUtils.jumpFormModel(v.getContext(), skipData, false);
            }
        });
    }
}
