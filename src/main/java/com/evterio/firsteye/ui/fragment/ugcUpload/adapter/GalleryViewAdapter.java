/*
 * Shows media files in a three-column grid with a checkbox on each cell, and keeps the upload
 * selection in the shared Consts.SELECTCOUNT counter and Consts.WGLIST list. Checking a cell
 * builds a MediaWengaoInfo for that file and appends it to WGLIST, up to five items with at most
 * one video. Unchecking removes the matching entry again. After each user toggle, the "n/5" label
 * on videoFragment.committxt is refreshed. The "img" entry at position 0 and the "vid" entry at
 * position 1 are drawn as capture entries without a checkbox.
 */
package com.evterio.firsteye.ui.fragment.ugcUpload.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.evterio.firsteye.R;
import com.evterio.firsteye.ui.fragment.ugcUpload.GalleryFragment;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaModel;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.evterio.firsteye.ui.fragment.ugcUpload.util.Consts;
import com.evterio.firsteye.utls.UtilsTools;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GalleryViewAdapter extends ArrayAdapter<MediaModel> {
    /**
     * Must be assigned by the owner before any checkbox is pressed, because the checkbox listener
     * calls isVideo, getActivity and committxt on it.
     */
    public GalleryFragment videoFragment;
    LayoutInflater viewInflater;
    /**
     * Screen width in pixels, read each time a new row view is inflated; a recycled view only
     * reaches getView after an inflation, so the value is already set.
     */
    private int mWidth;
    /**
     * The same list handed to the superclass; getCount, getItem and the listener read it directly,
     * so the caller's changes to it show up on the next bind.
     */
    private List<MediaModel> mGalleryModelList;
    private Context mContext;

    private SparseBooleanArray selectArray = new SparseBooleanArray();
    private HashMap<Integer, View> viewMap;

    public GalleryViewAdapter(Context context, int resource, List<MediaModel> categories) {
        super(context, resource, categories);
        this.mGalleryModelList = categories;
        this.mContext = context;
        this.viewInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mGalleryModelList.size();
    }

    @Override
    public MediaModel getItem(int position) {
        return mGalleryModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d("position--", position + "");
        MediaModel model = mGalleryModelList.get(position);
        ViewHolder holder = null;

        // A row is inflated only when the grid offers no recycled view; its child views are cached
        // in a ViewHolder stored as the row's tag.
        if (convertView == null) {
            mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            convertView = viewInflater.inflate(
                    R.layout.view_grid_item_media_chooser, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.imageViewFromMediaChooserGridItemRowView);
            holder.smalic = (ImageView) convertView.findViewById(R.id.smalic);
            holder.child_checkbox = (CheckBox) convertView.findViewById(R.id.child_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each thumbnail is a square a third of the screen wide. For example, a width of 1080
        // gives 360 by 360, and integer division drops any remainder. The cast needs the image
        // view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
        params.width = mWidth / 3;
        params.height = mWidth / 3;
        holder.imageView.setLayoutParams(params);

        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A second variable that is never reassigned, so the anonymous listener can capture the
        // holder.
        ViewHolder holder2 = holder;
        // The listener is replaced on every bind, so a recycled checkbox always acts on the
        // current position.
        holder.child_checkbox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // Only user touches count. The setChecked calls made while binding, and
                        // the reverts below, run while the box is not pressed, so they do not
                        // change the selection.
                        if (buttonView.isPressed()) {

                            // Below five items, both adding and removing are allowed. For example,
                            // a count of 4 becomes 5 on one more check, and after that further
                            // checks are refused.
                            if (Consts.SELECTCOUNT < 5) {
                                if (!isChecked) {
                                    Consts.SELECTCOUNT--;
                                    mGalleryModelList.get(position).setCheck(false);
                                    // Only the first WGLIST entry whose path equals this item's
                                    // URL is removed.
                                    for (int i = 0; i < Consts.WGLIST.size(); i++) {
                                        if (Consts.WGLIST.get(i).getPath().equals(mGalleryModelList.get(position).getUrl())) {
                                            Consts.WGLIST.remove(i);
                                            break;
                                        }
                                    }
                                } else {
                                    // A second video is refused while WGLIST already holds a video
                                    // entry. The box is unpressed first and then unchecked, so the
                                    // revert does not re-enter this branch.
                                    if (checkHasSelectVideo() && videoFragment.isVideo(mGalleryModelList.get(position).getUrl())) {
                                        UtilsTools.showShortToast(videoFragment.getActivity(), "最多只能上传一个视频资源");
                                        holder2.child_checkbox.setPressed(false);
                                        holder2.child_checkbox.setChecked(false);
                                    }else {
                                        mGalleryModelList.get(position).setCheck(true);
                                        // A new record starts in the WAIT state. Its title is the
                                        // file name, finish length 0, and content, reporter and
                                        // token are empty.
                                        MediaWengaoInfo m = new MediaWengaoInfo();
                                        File f = new File(mGalleryModelList.get(position).getUrl());
                                        m.setPath(mGalleryModelList.get(position).getUrl());
                                        m.setState(MediaWengaoInfo.WAIT);
                                        m.setContent("");
                                        m.setTitle(f.getName());
                                        if (videoFragment.isVideo(mGalleryModelList.get(position).getUrl())) {//判断是不是视频资源
                                            m.setType("video");
                                        } else {
                                            m.setType("image");
                                        }
                                        m.setFinishLength(0L);
                                        m.setReportor("");
                                        m.setToken("");
                                        // The progress field receives the file size; it is set to
                                        // -1 when the size lookup throws.
                                        try {
                                            m.setProgress(UtilsTools.getFileSize(f));
                                        } catch (Exception e) {
                                            m.setProgress(-1L);
                                            e.printStackTrace();
                                        }
                                        Consts.SELECTCOUNT++;
                                        Consts.WGLIST.add(m);
                                    }
                                }
                            } else {
                                // At the limit of five, unchecking still frees a slot, while any
                                // new check is reverted with a toast.
                                if (!isChecked) {

                                    Consts.SELECTCOUNT--;
                                    mGalleryModelList.get(position).setCheck(false);
                                    for (int i = 0; i < Consts.WGLIST.size(); i++) {
                                        if (Consts.WGLIST.get(i).getPath().equals(mGalleryModelList.get(position).getUrl())) {
                                            Consts.WGLIST.remove(i);
                                            break;
                                        }
                                    }
                                } else {
                                    UtilsTools.showShortToast(videoFragment.getActivity(), "最多只能上传五个资源");
                                    holder2.child_checkbox.setPressed(false);
                                    holder2.child_checkbox.setChecked(false);
                                }
                            }
                            // The counter label is refreshed after every user toggle, including
                            // refused ones.
                            videoFragment.committxt.setText(Consts.SELECTCOUNT + "/5");
                        }

                    }
                });

        // The check state is reapplied from the model because a recycled checkbox keeps its last
        // state.
        if (model.isCheck()) {
            holder.child_checkbox.setChecked(true);
        } else {
            holder.child_checkbox.setChecked(false);
        }
        // The placeholder is set first so a recycled cell never shows its previous picture while
        // Glide loads.
        holder.imageView.setImageResource(R.drawable.ic_loading);
        // An .mp4 URL shows the video badge and loads a frame through Glide. This happens only
        // when the image view's tag differs from "video", and since equals is called on that tag,
        // the image view needs a non-null tag.
        if (model.url.endsWith(".mp4")) {

            if (!holder.imageView.getTag().equals("video")) {
                holder.smalic.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(model.url.toString())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading).into(holder.imageView);
            }
        } else {
            // The "vid" and "img" marker URLs are not loaded through Glide.
            if (!model.url.equals("vid") && !model.url.equals("img")) {
                holder.smalic.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(model.url.toString())
                        .placeholder(R.drawable.ic_loading)
                        .error(R.drawable.ic_loading).into(holder.imageView);
            }

        }

        // The capture entries match only "img" at position 0 or "vid" at position 1. For example,
        // an "img" at position 2 keeps its checkbox and stays on the loading image.
        if ((position == 0 && model.url.equals("img")) || (model.url.equals("vid") && position == 1)) {// 拍照片/拍视频入口
            holder.child_checkbox.setVisibility(View.GONE);
            holder.smalic.setVisibility(View.GONE);
            if (position == 0 && model.url.equals("img")) {
                holder.imageView.setImageResource(R.drawable.paishezhaopian);
            } else if (model.url.equals("vid") && position == 1) {
                holder.imageView.setImageResource(R.drawable.paisheshipin);
            }

        } else {
            // Visibility is restored because a recycled view may come from a capture entry whose
            // checkbox was hidden.
            holder.child_checkbox.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * 检查是否已选中视频资源
     */
    private boolean checkHasSelectVideo() {
        // Returns true as soon as any WGLIST entry has type "video", which is the type the
        // listener gives to video files.
        for (int i = 0; i < Consts.WGLIST.size(); i++) {
            if (Consts.WGLIST.get(i).getType().equals("video")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Caches the three child views of a row so findViewById runs only at inflation.
     */
    class ViewHolder {
        ImageView imageView;
        ImageView smalic;
        CheckBox child_checkbox;
    }

}
