package com.evterio.comment_layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.R;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.RelativeDateFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The comment sheet of one content: its comment count and a close button, the comments a page of
 * ten at a time (the next page when the list is scrolled to its end), and a bar to write one.
 * A tap on a comment makes it the reply target of that bar (shown above the list until cancelled);
 * the "回复" of a comment asks to answer that comment at once. The page hosting the sheet opens the
 * comment dialog, shows and hides the sheet, and calls {@link #startRefesh} once a comment is sent.
 */
public class CommentTreeListLayout extends LinearLayout {

    private static final int PAGE_SIZE = 10;

    private final TextView titleView;
    private final View targetLayout;
    private final TextView targetView;
    private final TextView emptyView;
    private final TextView addView;
    private final RecyclerView listView;
    private final CommentAdapter adapter = new CommentAdapter();
    private final List<CommentInfo> comments = new ArrayList<>();

    private String docId;
    private String mediaId;
    private boolean canReply;
    private int commentsTotal;
    private int page;
    private boolean hasMore;
    private boolean loading;
    /**
     * Counts the page requests; an answer to an older one than the last is dropped.
     */
    private int requestSeq;

    private CloseListener closeListener;
    private ResetBeComment resetBeComment;
    private AddCommentOrRecallListener addCommentOrRecallListener;
    private CommentListCallBack commentListCallBack;

    public CommentTreeListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        inflate(context, R.layout.comment_tree_list_layout, this);
        titleView = findViewById(R.id.comment_tree_title);
        targetLayout = findViewById(R.id.comment_tree_target_layout);
        targetView = findViewById(R.id.comment_tree_target);
        emptyView = findViewById(R.id.comment_tree_empty);
        addView = findViewById(R.id.comment_tree_add);
        listView = findViewById(R.id.comment_tree_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && !recyclerView.canScrollVertically(1) && hasMore && !loading) {
                    load(page + 1, 0);
                }
            }
        });
        findViewById(R.id.comment_tree_close).setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.close();
            }
        });
        findViewById(R.id.comment_tree_target_cancel).setOnClickListener(v -> {
            showTarget(null);
            if (resetBeComment != null) {
                resetBeComment.resetBeComment();
            }
        });
        addView.setOnClickListener(v -> {
            if (addCommentOrRecallListener != null) {
                addCommentOrRecallListener.onAdd();
            }
        });
        showTotal();
    }

    /**
     * The content whose comments the sheet shows, and its author (whose comments get the author
     * mark). The first page is loaded when the content is another than the one shown.
     *
     * @param canReply whether comments offer their "回复"
     */
    public void setFirstDocData(String docId, String mediaId, boolean canReply) {
        this.mediaId = mediaId;
        this.canReply = canReply;
        if (!TextUtils.equals(this.docId, docId) || page == 0) {
            this.docId = docId;
            comments.clear();
            adapter.notifyDataSetChanged();
            showTarget(null);
            load(1, 0);
        }
    }

    public void setCommentsTotal(int total) {
        commentsTotal = total;
        showTotal();
    }

    /**
     * Sizes the sheet to two thirds of the given (screen) height.
     */
    public void setViewWH(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, height * 2 / 3);
        } else {
            params.height = height * 2 / 3;
        }
        setLayoutParams(params);
    }

    /**
     * Loads the first page again, with the comment count, which goes to
     * {@link CommentListCallBack#updateCommentList}.
     *
     * @param mode 1 after a comment on the content itself: the reply target is dropped; 2 after a
     *             reply to the target, which stays
     */
    public void startRefesh(int mode) {
        if (mode == 1) {
            showTarget(null);
        }
        load(1, mode);
    }

    public void setBottomAddCommentLayoutVisibility(boolean visible) {
        addView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public void setResetBeComment(ResetBeComment listener) {
        resetBeComment = listener;
    }

    public void setAddCommentOrRecallListener(AddCommentOrRecallListener listener) {
        addCommentOrRecallListener = listener;
    }

    public void setCommentListCallBack(CommentListCallBack callBack) {
        commentListCallBack = callBack;
    }

    /**
     * Asks page pageToLoad (continuing after the last comment shown when it is not the first).
     * The first page brings the content's comment count too, which goes to
     * {@link CommentListCallBack#updateCommentList} with the refresh mode (0 for the load of a
     * content just set).
     */
    private void load(final int pageToLoad, final int refreshMode) {
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        final int seq = ++requestSeq;
        loading = true;
        CommentTreeApi api = new CommentTreeApi(docId, true);
        if (pageToLoad != 1 && !comments.isEmpty()) {
            CommentInfo last = comments.get(comments.size() - 1);
            api.setCommentId(last.getCommentId());
            api.setCommentTimeStamp(String.valueOf(last.getCtime_Long()));
        }
        api.setListener(new CommentTreeApi.CommentListener() {
            @Override
            public void onSuccess(int page, List<CommentInfo> pageComments, int total) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                showPage(page, pageComments);
                if (page == 1) {
                    setCommentsTotal(total);
                    if (commentListCallBack != null) {
                        commentListCallBack.updateCommentList(total, refreshMode, "");
                    }
                }
            }

            @Override
            public void onError(int page) {
                if (seq != requestSeq) {
                    return;
                }
                loading = false;
                showPage(page, null);
            }
        });
        api.queryCommentList(pageToLoad);
    }

    private void showPage(int loadedPage, List<CommentInfo> pageComments) {
        if (loadedPage == 1 && pageComments != null) {
            comments.clear();
        }
        if (pageComments != null) {
            comments.addAll(pageComments);
            page = loadedPage;
            hasMore = pageComments.size() >= PAGE_SIZE;
        } else if (loadedPage != 1 || comments.isEmpty()) {
            hasMore = false;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(comments.isEmpty() ? VISIBLE : GONE);
    }

    private void showTotal() {
        titleView.setText(getResources().getString(R.string.comment_tree_title, commentsTotal));
    }

    private void showTarget(CommentInfo comment) {
        if (comment == null) {
            targetLayout.setVisibility(GONE);
        } else {
            targetView.setText(getResources().getString(R.string.comment_tree_target,
                    comment.getDoCommentName(), comment.getContent()));
            targetLayout.setVisibility(VISIBLE);
        }
    }

    private class CommentAdapter extends RecyclerView.Adapter<CommentHolder> {

        @NonNull
        @Override
        public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_tree_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
            final CommentInfo info = comments.get(position);
            ImageBinder.bindCircleImage(holder.head, info.getDoCommentPortrait(), R.drawable.tx);
            holder.name.setText(info.getDoCommentName());
            holder.author.setVisibility(!TextUtils.isEmpty(mediaId) && mediaId.equals(info.getDoCommentId()) ? VISIBLE : GONE);
            if (TextUtils.isEmpty(info.getBeCommentedName())) {
                holder.content.setText(info.getContent());
            } else {
                holder.content.setText(getResources().getString(R.string.comment_tree_answer,
                        info.getBeCommentedName(), info.getContent()));
            }
            holder.time.setText(RelativeDateFormat.format(info.getCtime()));
            holder.reply.setVisibility(canReply ? VISIBLE : GONE);
            holder.reply.setOnClickListener(v -> {
                if (commentListCallBack != null) {
                    commentListCallBack.secondCreateComment(info);
                }
            });
            holder.itemView.setOnClickListener(v -> {
                showTarget(info);
                if (commentListCallBack != null) {
                    commentListCallBack.setLzCommentInfo(info);
                }
            });
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }

    private static class CommentHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final TextView author;
        final TextView content;
        final TextView time;
        final TextView reply;

        CommentHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.comment_tree_head);
            name = itemView.findViewById(R.id.comment_tree_name);
            author = itemView.findViewById(R.id.comment_tree_author);
            content = itemView.findViewById(R.id.comment_tree_content);
            time = itemView.findViewById(R.id.comment_tree_time);
            reply = itemView.findViewById(R.id.comment_tree_reply);
        }
    }

    public interface CloseListener {
        void close();
    }

    public interface ResetBeComment {
        void resetBeComment();
    }

    public interface AddCommentOrRecallListener {
        void onAdd();
    }

    public interface CommentListCallBack {
        /**
         * The "回复" of a comment was tapped: answer that comment.
         */
        void secondCreateComment(CommentInfo commentInfo);

        /**
         * A comment was tapped: it is now the reply target of the write bar.
         */
        void setLzCommentInfo(CommentInfo commentInfo);

        /**
         * With each first page: the content's comment count, the refresh mode (0 when the content
         * was just set), and "" (no adopted comment).
         */
        void updateCommentList(int number, int type, String setAdopted);
    }
}
