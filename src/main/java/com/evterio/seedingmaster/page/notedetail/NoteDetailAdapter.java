/*
 * Backs the detail RecyclerView with a list of DetailItemModel rows. A row of type 1 renders as
 * the post header (DetailHeaderView) and any other type as a CommentView. The fragment fills the
 * list through getmMessageList and setmMessageList, and the type code given via setType is passed
 * to every comment view.
 */
package com.evterio.seedingmaster.page.notedetail;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evterio.seedingmaster.model.DetailItemModel;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

   private String TAG = "HomeCircleAdapter";
    /**
     * 当前应该显示数据列表数据
     */
   private  List<DetailItemModel> mMessageList;
    private Context mContext;
    protected LayoutInflater mInflater;
    private int type;

    public NoteDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Creates the list on first access, so callers can clear it before the first setmMessageList
     * call. Once the list exists, setmMessageList appends instead of replacing.
     */
    public List<DetailItemModel> getmMessageList() {
        if (mMessageList == null)
            mMessageList = new ArrayList<>();
        return mMessageList;
    }

    /**
     * The first call keeps the caller's list object itself; later calls copy its elements onto the
     * end. A full refresh therefore needs a clear through getmMessageList first.
     */
    public void setmMessageList(List<DetailItemModel> mMessageList) {
        if (this.mMessageList == null){
            this.mMessageList = mMessageList;
        }else {
            this.mMessageList.addAll(mMessageList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout child = null;
        if (viewType == 1) {
            child = new DetailHeaderView(parent.getContext());
        } else {
            child = new CommentView(parent.getContext());
        }
        return new ViewHolder(child);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding dispatches on the created view's class, which onCreateViewHolder chose from the
        // row's type.
        if (holder.itemView instanceof DetailHeaderView) {
            DetailHeaderView headerView = (DetailHeaderView) holder.itemView;
            headerView.setHasComment(mMessageList.get(position).isHasComment());
            headerView.setData(mMessageList.get(position).getUgcModel());
        } else {
            CommentView commentView = (CommentView) holder.itemView;
            commentView.setData(mMessageList.get(position).getCommentInfo());
            commentView.setType(type);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return mMessageList != null ?mMessageList.get(position).getType():0;
    }

    @Override
    public int getItemCount() {
        return mMessageList == null ? 0 : mMessageList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as item ids.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }

}
