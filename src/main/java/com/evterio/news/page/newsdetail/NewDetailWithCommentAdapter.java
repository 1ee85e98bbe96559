/*
 * Adapter over a mixed list in which type 0 rows hold the article web page and every other type
 * holds one comment. Row views are created in code and the holder only wraps them. The adapter
 * owns its list, which grows by setShowModels appending copies of the caller's elements. Binding
 * the web row starts loading the page and, when loading finishes, posts the event that makes the
 * activity fetch comments.
 */
package com.evterio.news.page.newsdetail;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evterio.base.business.event.LoadCommentEvent;
import com.evterio.base.utils.UtilsTools;
import com.evterio.news.model.show.DetailShowModel;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewDetailWithCommentAdapter extends RecyclerView.Adapter{

    private List<DetailShowModel> showModels;
    private View.OnClickListener commentClickListener;

    public void setCommentClickListener(View.OnClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    /**
     * Creates the list on first use, so callers can clear it before anything has been set.
     */
    public List<DetailShowModel> getShowModels() {
        if (showModels==null){
            showModels=new ArrayList<>();
        }
        return showModels;
    }

    /**
     * A non-null argument is appended to the existing list, which getShowModels must have created
     * first. The caller's list itself is not kept.
     */
    public void setShowModels(List<DetailShowModel> showModels) {
        if (showModels==null){
            this.showModels=showModels;
        }else {
            this.showModels.addAll(showModels);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        // Type 0 gets the web view; any other type gets a comment view.
        if (viewType==0){
            view=new NewDetailWebView(viewGroup.getContext());
        }else {
            view=new NewDetailCommentView(viewGroup.getContext());
        }
        return new DetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        View view=holder.itemView;
        DetailShowModel detailShowModel= showModels.get(pos);
        if (view instanceof NewDetailWebView){
            // Once the page is shown, the activity loads the comments below it (once per bind).
            final NewDetailWebView webView = (NewDetailWebView) view;
            webView.setOnLoadFinishListener(() -> {
                // The listener removes itself, so one page load posts one event.
                webView.setOnLoadFinishListener(null);
                EventBus.getDefault().post(new LoadCommentEvent());
            });
            // The docid passed with the load is read from the same URL.
            webView.load(detailShowModel.getUrl(), UtilsTools.decodeUrlInfo(detailShowModel.getUrl(), "docid="));
        }else {
            NewDetailCommentView commentView= (NewDetailCommentView) view;
            commentView.setData(detailShowModel.getCommentInfo());
            // Every comment row shares the activity's listener, which opens the comment detail
            // screen.
            commentView.setOnClickListener(commentClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's view type is the type stored in its model: 0 for the web page, 1 for comments
        // added by the activity.
        return showModels.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // Reports no rows while the list has not been created.
        return showModels==null?0:showModels.size();
    }


    public class DetailViewHolder extends RecyclerView.ViewHolder{

       public DetailViewHolder(View itemView) {
           super(itemView);
       }
   }
}
