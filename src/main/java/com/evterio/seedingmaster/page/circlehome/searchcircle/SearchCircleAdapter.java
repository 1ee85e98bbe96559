/*
 * Shows circle search results as rows with a cover image, name, shortened description and member
 * count, and passes each row click to an optional ItemCallBack. The adapter owns its own
 * ArrayList. setData replaces its contents, addData appends to them, and both redraw the whole
 * list. getData hands out that same live list, so a caller that edits it must call a notify method
 * afterwards.
 */
package com.evterio.seedingmaster.page.circlehome.searchcircle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.seedingmaster.R;
import com.evterio.seedingmaster.model.CircleListInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchCircleAdapter extends RecyclerView.Adapter<SearchCircleViewHolder> {

    /**
     * Created empty in the constructor and never replaced, so it is never null and getData always
     * returns this same instance.
     */
    private List<CircleListInfo> listInfos;
    private Context context;

    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private ItemCallBack callBack;

    public void setCallBack(ItemCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ItemCallBack {
        void clickItem(CircleListInfo info);
    }


    public SearchCircleAdapter(Context context) {
        this.context = context;
        listInfos = new ArrayList<>();
    }

    @Override
    public SearchCircleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.sm_search_circle_view_layout,
                viewGroup, false);
        return new SearchCircleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchCircleViewHolder holder, int i) {
        CircleListInfo info = listInfos.get(i);
        String imgUrl = info.getCoverPhoto();
        holder.tvName.setText(info.getCircleName());
        String description = info.getDescription();
        // A null or empty description shows a placeholder. Descriptions longer than 15 characters
        // are cut to their first 15 plus "..", so a 20-character text shows 17 characters. Shorter
        // ones are shown whole.
        if (TextUtils.isEmpty(info.getDescription())) {
            holder.tvIntro.setText("暂无简介");
        }else if (description.length() > 15){
            String content = description.substring(0,15) + "..";
            holder.tvIntro.setText(content);
        }else {
            holder.tvIntro.setText(""+description);
        }
        ImageBinder.bindCircleImage(holder.ivHead,imgUrl,R.drawable.default_img);
        int memberCount = info.getMemberCount();
        // A negative count is clamped, so -1 is shown as 0 members.
        holder.tvNum.setText(""+(memberCount >= 0 ? memberCount : 0) + "个成员");
        // A new listener is set on every bind and captures the item bound at this position, so
        // recycled rows report their current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null){
                    callBack.clickItem(info);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listInfos.size();
    }

    /**
     * Copies the given elements into the adapter's own list, so later changes to the caller's list
     * do not show here.
     */
    public void setData(List<CircleListInfo> data) {
        listInfos.clear();
        listInfos.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<CircleListInfo> data) {
        listInfos.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list rather than a copy.
     */
    public List<CircleListInfo> getData() {
        return listInfos;
    }
}
