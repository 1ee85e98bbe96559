/*
 * Shows the picked LocalMedia items as 90 dp square image cells, followed by one "+" cell while
 * the list is below its limit. The "+" always sits at index data.size(), and getItemViewType,
 * getItemCount and onBindViewHolder all rely on that position. All cells are built in code rather
 * than inflated.
 */
package com.evterio.ugc.createugc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.Gravity;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked images (or video) of a post or a feedback, with a "+" cell while more may be added
 * (3 for "feedback", 9 for "ugc"); a tap on "+" goes to {@link AddMoreListener}.
 */
public class UploadImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface AddMoreListener {
        void onAddButtonClick();
    }

    private static final int ADD = 1;
    private final Activity activity;
    private final AddMoreListener listener;
    private final int max;
    private List<LocalMedia> data = new ArrayList<>();

    public UploadImageAdapter(Activity activity, AddMoreListener listener, String tag) {
        this.activity = activity;
        this.listener = listener;
        // Any tag other than "feedback", null included, gets the limit of 9.
        this.max = "feedback".equals(tag) ? 3 : 9;
    }

    public void setData(List<LocalMedia> data) {
        // Null becomes an empty list so size() is always safe. The list is kept as given, and
        // nothing here refreshes the view, so the caller has to notify the adapter after setData.
        this.data = data == null ? new ArrayList<LocalMedia>() : data;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra cell past the last item has type ADD. That index exists only while the
        // count includes the "+", so no image position is ever mistaken for it.
        return position == data.size() ? ADD : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DPUtils.dp2px(activity, 90);
        View view;
        if (viewType == ADD) {
            TextView add = new TextView(activity);
            add.setText("+");
            add.setTextSize(30);
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(Color.parseColor("#F4F5F7"));
            view = add;
        } else {
            ImageView image = new ImageView(activity);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view = image;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // ViewHolder is abstract, so an empty anonymous subclass just wraps the cell view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter adds nothing itself; the listener picks more media and then
                    // passes the new list back through setData.
                    listener.onAddButtonClick();
                }
            });
        } else {
            // Image cells only get their path bound and no click listener. Views are recycled per
            // type, so they never inherit the "+" listener.
            ImageBinder.bind((ImageView) holder.itemView, data.get(position).getPath(), 0);
        }
    }

    @Override
    public int getItemCount() {
        // With 3 items and a limit of 9 the count is 4, and position 3 is the "+". With 9 items
        // the count stays 9 and the "+" disappears.
        return data.size() < max ? data.size() + 1 : data.size();
    }
}
