/*
 * Shows a vertical list of rows that each scroll one article title as a marquee, with an optional
 * notice image above them. setData copies the rows into the adapter and marks each article read or
 * unread from ScanUtils before rebinding. Each bound row starts its marquee after a short delay,
 * and every completion advances that row's index. Once all rows with articles have finished, the
 * adapter moves each list's next article into index 0 and rebinds everything 3 s later. A click on
 * a row opens the article it is showing and records it as read.
 */
package com.evterio.news.page.list.items;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.SkipData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ScanUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ScrollArticleInfo;
import com.evterio.news.utils.JumpUtils;
import com.evterio.news.widget.ResizableImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScrollArticleView extends LinearLayout {

    private ScrollArticleAdapter articleAdapter;
    private ResizableImageView headNoticeTv;
    public ScrollArticleView(Context context) {
        this(context, null);
    }

    public ScrollArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Inflates into this view itself, so the RecyclerView and notice image looked up below are
        // children of it.
        View.inflate(context, R.layout.fehome_commonlist_item_scroll_article_recyclerview, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        articleAdapter = new ScrollArticleAdapter();
        recyclerView.setAdapter(articleAdapter);
        headNoticeTv = findViewById(R.id.notice_iv);
    }

    /**
     * A null or empty URL leaves the notice image's visibility as it was; only a non-empty URL
     * makes it visible and loads it with default_img as placeholder.
     */
    public void setData(List<ScrollArticleInfo> articleInfoList, String headNoticeUrl) {
        if (headNoticeUrl != null && !TextUtils.isEmpty(headNoticeUrl)) {
            headNoticeTv.setVisibility(View.VISIBLE);
            ImageBinder.bind(headNoticeTv, headNoticeUrl, R.drawable.default_img);
        }
        // The adapter keeps the same ArticleInfo objects, so the read flags written below are the
        // ones the rebind at the end uses.
        articleAdapter.setDataList(articleInfoList);
        if (articleInfoList != null) {
            for (ScrollArticleInfo articleInfo : articleInfoList) {
                List<ArticleInfo> articleInfos = articleInfo.getArticleInfoList();
                if (articleInfos != null) {
                    for (ArticleInfo info : articleInfos) {
                        info.setScan(ScanUtils.getInstance().isScan(info.getDocid()));
                    }
                }
            }
        }
        articleAdapter.notifyDataSetChanged();
    }

    class ScrollArticleAdapter extends RecyclerView.Adapter<ScrollArticleAdapter.ScrollArticleViewHolder> {
        private List<ScrollArticleInfo> articleInfoList;
        /**
         * Counts marquee completions since the last rotation. A rotation happens when it equals
         * the number of rows with articles.
         */
        private int sum = 0;
        /**
         * Holds only the most recently posted marquee start, which is the one callback setDataList
         * can remove.
         */
        private Runnable runnable;
        /**
         * Posted 3 s after a full rotation; rebinding every row shows each list's new index 0 and
         * restarts its marquee.
         */
        private Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };


        public void setDataList(List<ScrollArticleInfo> dataList) {
            // Reset so that completions counted against the previous rows cannot trigger a
            // rotation for the new ones.
            sum = 0;
            if (this.articleInfoList == null) {
                this.articleInfoList = new ArrayList<>();
            }
            this.articleInfoList.clear();
            if (dataList != null) {
                this.articleInfoList.addAll(dataList);
            }
            if (runnable != null) {
                HandlerUtils.clearRunnable(runnable);
            }
            HandlerUtils.clearRunnable(refreshRunnable);

        }

        @NonNull
        @Override
        public ScrollArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View viewSmoothScorll = View.inflate(parent.getContext(), R.layout.fehome_commonlist_item_scroll_article, null);
            ScrollArticleViewHolder holder = new ScrollArticleViewHolder(viewSmoothScorll);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ScrollArticleViewHolder holder, int position) {
            ScrollArticleInfo articleInfo = articleInfoList.get(position);
            List<ArticleInfo> smoothScrollInfos = articleInfo.getArticleInfoList();
            // Rows without articles get no text, animation or listeners and never report a
            // completion, which is why countActiveRows leaves them out of the target for sum.
            if (smoothScrollInfos == null || smoothScrollInfos.isEmpty()) {
                return;
            }
            // The row always shows index 0; rotation works by swapping the next article into that
            // slot rather than by changing which index is shown.
            ArticleInfo model = smoothScrollInfos.get(0);
            if (model.isScan()) {
                holder.marqueeTextView.setTextColor(ScrollArticleView.this.getContext().getResources().getColor(R.color.click_gray_color));
            } else {
                holder.marqueeTextView.setTextColor(ScrollArticleView.this.getContext().getResources().getColor(R.color.color_333333));
            }
            // Clears any slide animation left on a recycled view before the new text and animation
            // are applied.
            holder.marqueeTextView.clearAnimation();
            holder.marqueeTextView.setText(model.getTitle());
            holder.marqueeTextView.startStopMarquee(false);
            // The marquee starts 100 ms after binding, while the slide-in animation below starts
            // at once.
            runnable = () -> holder.marqueeTextView.startFor0();
            HandlerUtils.postDelay(runnable, 100);
            Animation operatingAnim = AnimationUtils.loadAnimation(ScrollArticleView.this.getContext(), R.anim.slide_activiy_in);
            holder.marqueeTextView.startAnimation(operatingAnim);
            holder.marqueeTextView.setOnMarqueeCompleteListener(() -> {
                // Index 0 holds the article on screen, so with several articles the index wraps to
                // 1, never 0: with 3 articles it runs 1, 2, 1, 2. With a single article it wraps
                // to 0, which makes the later swap a no-op.
                articleInfo.setCurScrollIndex(articleInfo.getCurScrollIndex() + 1);
                if (articleInfo.getCurScrollIndex() >= smoothScrollInfos.size()) {
                    if (smoothScrollInfos.size() > 1) {
                        articleInfo.setCurScrollIndex(1);
                    } else {
                        articleInfo.setCurScrollIndex(0);
                    }
                }
                sendEndMsg();
            });
            // Uses the model captured at this bind. An empty srclink opens the article detail by
            // docid; otherwise the link and its metadata go to JumpUtils through SkipData.
            holder.itemView.setOnClickListener(v -> {
                String srcLink = model.getSrclink();
                if (TextUtils.isEmpty(srcLink)) {
                    JumpUtils.jumpDetailNew( ScrollArticleView.this.getContext(), model.getDocid());
                } else {
                    SkipData skipData = new SkipData();
                    skipData.srcLink = srcLink;
                    skipData.imageUrl = model.getThumbnail();
                    skipData.title = model.getTitle();
                    skipData.companyId = model.getCompanyid();
                    skipData.userName = model.getSource();
                    skipData.userId = model.getUserid();
                    JumpUtils.jumpFormModel(ScrollArticleView.this.getContext(), skipData, false);
                }
                // Marks it read in the model, on screen and in ScanUtils, so setData and later
                // binds keep it grey.
                model.setScan(true);
                holder.marqueeTextView.setTextColor(ScrollArticleView.this.getContext().getResources().getColor(R.color.click_gray_color));
                ScanUtils.getInstance().addScan(model.getDocid());
            });

        }

        /**
         * Runs on each completion. When every row with articles has reported, each list brings its next article
         * to index 0 by swapping it with curScrollIndex, and a refresh 3 s later rebinds all rows.
         * Example [A,B,C]: index 1 gives [B,A,C], index 2 gives [C,A,B], then the index wraps to 1
         * giving [A,C,B], so A, B and C are shown in turn.
         */
        private void sendEndMsg() {
            // With 3 rows holding articles, the third completion triggers the swaps and sets sum
            // back to 0 for the next round.
            sum++;
            if (sum == countActiveRows()) {
                sum = 0;
                for (ScrollArticleInfo info : articleInfoList) {
                    List<ArticleInfo> l = info.getArticleInfoList();
                    if (l == null || l.isEmpty()) {
                        continue;
                    }
                    Collections.swap(l, 0, info.getCurScrollIndex());
                }
                HandlerUtils.postDelay(refreshRunnable, 3000);
            }
        }

        /**
         * Counted again on each completion, using the same empty-list test that makes
         * onBindViewHolder skip a row.
         */
        private int countActiveRows() {
            int count = 0;
            for (ScrollArticleInfo info : articleInfoList) {
                List<ArticleInfo> l = info.getArticleInfoList();
                if (l != null && !l.isEmpty()) {
                    count++;
                }
            }
            return count;
        }

        @Override
        public int getItemCount() {
            // Zero before the first setDataList, when the list has not been created yet.
            return articleInfoList == null ? 0 : articleInfoList.size();
        }

        class ScrollArticleViewHolder extends RecyclerView.ViewHolder {
            private MarqueeTextView marqueeTextView;

            public ScrollArticleViewHolder(@NonNull View itemView) {
                super(itemView);
                marqueeTextView = itemView.findViewById(R.id.title);
            }
        }

    }

}
