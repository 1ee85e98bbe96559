package com.evterio.news.page.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.news.R;

import java.util.List;

/**
 * The chat of a vertical live: one row per comment, the commenter's name before the text. It
 * shows the list it is given, so the owner adds to that list and notifies.
 */
public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.ChatViewHolder> {

    private final List<LiveCommentBean> comments;

    public LiveChatAdapter(List<LiveCommentBean> comments) {
        this.comments = comments;
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_live_chat_item, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        LiveCommentBean comment = comments.get(position);
        String name = comment.getDoCommentName();
        holder.name.setText((name == null ? "" : name) + "：");
        holder.content.setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        ChatViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.chat_name);
            content = itemView.findViewById(R.id.chat_content);
        }
    }
}
