/*
 * Binds a list of TagBean to grid cells inflated from item_new_times_tag, setting each cell's icon
 * and label, and forwards taps to a single ClickCallback. setmList replaces the list whole and
 * redraws every cell. The callback may be set before or after binding because it is read only when
 * a tap happens.
 */
package com.evterio.newtimes_center.page.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.TagBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of the New-Times home: an icon over a label per cell; a tap hands the cell to the
 * click callback.
 */
public class NewTimesTagAdapter extends RecyclerView.Adapter<NewTimesTagAdapter.ViewHolder> {
    private final Context context;
    /**
     * Starts empty, so the grid shows no cells until setmList. setmList keeps the caller's list
     * and needs it non-null, since getItemCount calls size on it.
     */
    private List<TagBean> mList = new ArrayList<>();
    private ClickCallback clickCallback;

    public interface ClickCallback {
        void clickItem(TagBean bean);
    }

    public NewTimesTagAdapter(Context context) {
        this.context = context;
    }

    public void setmList(List<TagBean> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_new_times_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the listener hands over the bean bound to this cell at bind time.
        final TagBean bean = mList.get(position);
        holder.ivTag.setImageResource(bean.getIconRes());
        holder.tvTag.setText(bean.getTvTag());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time; with no callback set the tap does nothing.
                if (clickCallback != null) {
                    clickCallback.clickItem(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the icon and label views once per inflated cell so binding only sets their content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTag;
        TextView tvTag;

        ViewHolder(View itemView) {
            super(itemView);
            ivTag = itemView.findViewById(R.id.iv_times_tag);
            tvTag = itemView.findViewById(R.id.tv_times_tag);
        }
    }
}
