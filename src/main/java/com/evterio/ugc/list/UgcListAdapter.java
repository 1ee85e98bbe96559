/*
 * Binds a growing list of posts to RecyclerView rows, each an UgcItemView. A tap on a row records
 * its position and opens the detail screen with the model as JSON. When a company id was supplied
 * with a page of data, every row is bound with it so that its report dialog uses that id.
 */
package com.evterio.ugc.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.ViewCountApi;
import com.evterio.ugc.model.UgcModel;
import com.evterio.ugc.notedetail.NoteDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class UgcListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected LayoutInflater mInflater;
    private List<UgcModel> mMessageList;
    private View.OnClickListener listener;
    private Context mContext;
    private String TAG = "HomeCircleAdapter";
    private String compandid = null;

    public UgcListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<UgcModel> getmMessageList() {
        if (mMessageList == null) {
            mMessageList = new ArrayList<>();
        }
        return mMessageList;
    }

    /**
     * The first call adopts the passed list itself, and later calls append into it, so that first
     * list grows. The company id set here stays for all later binds.
     */
    public void setmMessageList(List<UgcModel> mMessageList,String companyId) {
        if(this.mMessageList == null){
            this.mMessageList = mMessageList;
        }else{
            this.mMessageList.addAll(mMessageList);
        }
        compandid = companyId;
        notifyDataSetChanged();
    }

    /**
     * Appends like the two-argument version but leaves any stored company id unchanged.
     */
    public void setmMessageList(List<UgcModel> mMessageList) {
        if(this.mMessageList == null){
            this.mMessageList = mMessageList;
        }else{
            this.mMessageList.addAll(mMessageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are full width and as tall as their content. The only view type is UgcItemView.
        UgcItemView view = new UgcItemView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder.itemView instanceof UgcItemView) {
            UgcItemView v = (UgcItemView) viewHolder.itemView;
            final UgcModel model = mMessageList.get(position);
            if(compandid != null){
                v.setData(model,compandid);
            }else{
                v.setData(model);
            }
            // position is captured at bind time and stored in ViewCountApi before the detail
            // screen opens. The screen gets the model as a JSON string and shows it as a
            // "content".
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewCountApi.getInstance().setItemPosition(position);
                    NoteDetailActivity.launch(v.getContext(), JSON.toJSONString(model));
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null list means no rows, which happens before the first setmMessageList call.
        return mMessageList == null ? 0 : mMessageList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
