/*
 * Renders the upload queue, one row per MediaWengaoInfo, with a state label, a progress overlay
 * and a thumbnail. An entry whose path is "add" renders as an add tile and returns early. In
 * UPLOADING state the overlay's height shrinks with the finished percentage, so it covers only the
 * part still to upload. Thumbnails are reloaded only when the path stored as the thumb view's tag
 * differs from the item's path: local videos go through VideoThumbLoader, and local images are
 * subsampled and then scaled to exactly 100x90 pixels.
 */
package com.veldara.ugcupload.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldara.ugcupload.R;
import com.evterio.firsteye.ui.fragment.ugcUpload.UgcUploadActivity;
import com.evterio.firsteye.ui.fragment.ugcUpload.entity.MediaWengaoInfo;
import com.veldara.ugcupload.util.VideoThumbLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

@SuppressWarnings("all")
public class UgcUploadItemAdapter extends BaseAdapter {

    private UgcUploadActivity mContext;

    private VideoThumbLoader mVideoThumbLoader;

    /**
     * Public list backing the rows; each getView reads its current state, so changes show after
     * the adapter is refreshed.
     */
    public ArrayList<MediaWengaoInfo> mNewInfoList;

    protected LayoutInflater mInflater;
    int count = 0;
    /**
     * Margin, width and height are pixel sizes set in the constructor from px2dip and used to lay
     * out the progress overlay.
     */
    private int margin = 0;

    private int width;

    private int height;

    public UgcUploadItemAdapter(UgcUploadActivity context,
                                ArrayList<MediaWengaoInfo> thumblist) {

        this.mContext = context;
        this.mNewInfoList = thumblist;
        mInflater = LayoutInflater.from(mContext);
        // With density 3, this gives a margin of 15, a width of 300 and a height of 270 pixels.
        margin = px2dip(mContext, 5);
        width = px2dip(mContext, 100);
        height = px2dip(mContext, 90);
        mVideoThumbLoader = new VideoThumbLoader();
    }

    @Override
    public int getCount() {
        return mNewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mNewInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaWengaoInfo thumb = this.mNewInfoList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_ugc_upload_item,
                    null);
            holder.mThumb = (ImageView) convertView.findViewById(R.id.headpic);
            holder.mProgress = (ImageView) convertView
                    .findViewById(R.id.progress);
            holder.videoIcon = (ImageView) convertView
                    .findViewById(R.id.video_icon);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            // The tag "true" marks a freshly inflated row. It is replaced by the path on
            // bind, so the thumbnail branch below runs whenever a row view shows a different
            // path.
            holder.mThumb.setTag("true");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The add tile resets the tag to "true" so that, once this view is recycled for a real
        // item, the path comparison below forces a thumbnail load.
        if ("add".equals(thumb.getPath())) {
            Bitmap bitmap = BitmapFactory.decodeResource(
                    mContext.getResources(), R.drawable.item_add);
            holder.mThumb.setImageBitmap(bitmap);
            holder.mThumb.setTag("true");
            holder.state.setVisibility(View.GONE);
            holder.mProgress.setVisibility(View.GONE);
            holder.videoIcon.setVisibility(View.GONE);
            return convertView;
        }
        holder.state.setVisibility(View.VISIBLE);
        // 待上传 上传失败 上传中 上传完成 已完成转码

        if (thumb.getState().equals(MediaWengaoInfo.WAIT)) {
            holder.state.setText("待上传...");
            holder.mProgress.setVisibility(View.VISIBLE);
        } else if (thumb.getState().equals(MediaWengaoInfo.FAILURE)) {
            holder.state.setText("上传失败");
            holder.mProgress.setVisibility(View.VISIBLE);
        } else if (thumb.getState().equals(MediaWengaoInfo.COMPLETE)) {
            holder.state.setText("上传完成");
            holder.mProgress.setVisibility(View.GONE);
        } else if (thumb.getState().equals(MediaWengaoInfo.TRANSCODE)) {
            if(thumb.getType().equals("video")) {
                holder.state.setText("上传完成");
            } else {
                holder.state.setText("上传完成");
            }
            holder.mProgress.setVisibility(View.GONE);
        } else if (thumb.getState().equals(MediaWengaoInfo.UPLOADING)) {
            holder.mProgress.setVisibility(View.VISIBLE);
            // getProgress is used as the total. For example, a finished length of 250 and a
            // progress of 1000 give 25%, and with height 270, h1 = 270 - 6750/100 = 270 - 67 =
            // 203.
            int percent = (int) ((thumb.getFinishLength() * 100) / thumb
                    .getProgress());
            holder.state.setText("已完成" + percent + "%");
            int h1 = height - height * percent / 100;
            Log.d("adapter", " h1 / h " + h1 + " / " + height);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    width, h1);
            params.topMargin = margin;
            params.leftMargin = margin;
            params.rightMargin = margin;
            holder.mProgress.setLayoutParams(params);
        } else {
            holder.state.setText("");
            holder.mProgress.setVisibility(View.GONE);
        }

        // String.valueOf makes a null tag or null path compare as "null", so rows are not decoded
        // again on every refresh, for instance during progress updates.
        if (!String.valueOf(holder.mThumb.getTag()).equals(String.valueOf(thumb.getPath()))) {
            holder.mThumb.setTag(thumb.getPath());
            holder.videoIcon.setVisibility(View.GONE);
            if (thumb.getPath() != null && thumb.getPath().startsWith("http")) {
                if (thumb.getType().equals("video")) {
                    thumb.getmThumbnail();
                } else if (!thumb.getType().equals("audio")) {
                    thumb.getPath();
                }
            } else {
                // A null path shows the default drawable and skips the thumbnail work.
                if (thumb.getPath() == null) {
                    holder.mThumb.setImageResource(R.drawable.item_default);
                    return convertView;
                }
                if (thumb.getType().equals("video")) {
                    holder.videoIcon.setVisibility(View.VISIBLE);

                    mVideoThumbLoader.showThumbByAsynctack(thumb.getPath(),
                            holder.mThumb);

                } else {
                    holder.videoIcon.setVisibility(View.GONE);
                    // The decode targets 100x90 raw pixels, not the density-scaled width and
                    // height.
                    holder.mThumb.setImageBitmap(decodeSampledBitmapFromFd(
                            thumb.getPath(), 100, 90));
                }
            }

        }

        return convertView;
    }

    /**
     * Decodes the whole file at full resolution; returns null if the file cannot be opened.
     */
    private Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis); // /把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Decoding runs in two passes: the first reads only the dimensions, without allocating pixels,
     * and the second decodes at the chosen sample size.
     */
    public Bitmap decodeSampledBitmapFromFd(String pathName, int reqWidth,
                                            int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions

        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize

        options.inSampleSize = calculateInSampleSize(options, reqWidth,

                reqHeight);

        // Decode bitmap with inSampleSize set

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // A failed decode returns null before any scaling happens.
        if (bitmap == null) {
            return null;
        }

        // The final scale forces exactly reqWidth x reqHeight, so the aspect ratio is not
        // preserved.
        return createScaleBitmap(bitmap, reqWidth, reqHeight);

    }

    private Bitmap createScaleBitmap(Bitmap src, int dstWidth, int dstHeight) {

        // createScaledBitmap may hand back the source itself when no resize is needed, which is
        // why recycling is guarded.
        Bitmap dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);

        if (src != dst) { // 如果没有缩放，那么不回收

            src.recycle(); // 释放Bitmap的native像素占用的O内存

        }

        return dst;

    }

    /**
     * Returns a power of two. For 4000x3000 and a request of 100x90, the halves are 2000 and 1500;
     * the size doubles to 32, because at 64 the height gives 1500/64 = 23, which is not above 90.
     * The decode is then about 125x93 before the exact scale.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,

                                      int reqHeight) {

        // Raw height and width of image

        final int height = options.outHeight;

        final int width = options.outWidth;

        int inSampleSize = 1;

        // Images already within the requested size keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = height / 2;

            final int widthRatio = width / 2;

            // double the sample size while the halved dimensions still exceed the requested ones
            while (heightRatio / inSampleSize > reqHeight

                    && widthRatio / inSampleSize > reqWidth) {

                inSampleSize *= 2;

            }

        }

        return inSampleSize;

    }

    /**
     * Takes a frame with MediaMetadataRetriever and releases the retriever in finally; returns
     * null if setting the source or reading the frame throws.
     */
    private Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Builds a video thumbnail of the given kind, then center-crops it to width x height;
     * OPTIONS_RECYCLE_INPUT frees the intermediate bitmap.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        Bitmap bitmap = null;
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Row views cached in the convertView tag, so findViewById runs only on inflation.
     */
    public class ViewHolder {
        ImageView mThumb;

        ImageView mProgress;

        ImageView videoIcon;

        TextView state;
    }

    // 弹性动画效果
    private void addAnimation(View view) {
        // Scale keyframes go from 0.5 up to 1.3 and settle at 1.0; X and Y play together over 150
        // ms.
        float[] vaules = new float[]{0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
                1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f};
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
                ObjectAnimator.ofFloat(view, "scaleY", vaules));
        set.setDuration(150);
        set.start();
    }

    /**
     * Multiplies by density and adds 0.5 to round, e.g. 5 x 2.75 = 13.75, which gives 14 pixels.
     */
    private int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

}
