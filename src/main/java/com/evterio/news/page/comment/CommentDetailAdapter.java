/*
 * Binds one CommentInfo to one row of the comment list shown by CommentFragment. Each row shows
 * the author's avatar, name, time, province and text, with a reply prefix when the comment answers
 * another comment. Attached images appear either in a single-image view or in a nine-cell grid.
 * The delete and add child views are registered for clicks, so the fragment's item child listener
 * handles deleting and replying.
 */
package com.evterio.news.page.comment;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.business.model.CommentInfo;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.SingleFitterImageView;
import com.evterio.base.utils.RelativeDateFormat;
import com.evterio.base.utils.UrlUtils;
import com.evterio.news.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentInfo, BaseViewHolder> {
    public CommentDetailAdapter(int layoutResId, List<CommentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentInfo item) {
        ImageView head = helper.getView(R.id.thumbnail);
        ImageView emp = helper.getView(R.id.adminImage);
        ImageView thumbUp = helper.getView(R.id.add);
        TextView name = helper.getView(R.id.name);
        TextView dateText = helper.getView(R.id.time);
        TextView province = helper.getView(R.id.tv_province);
        TextView content = helper.getView(R.id.content);
        TextView delete = helper.getView(R.id.delete);
        NineGridView view = helper.getView(R.id.nineGrid);
        SingleFitterImageView oneImage = helper.getView(R.id.oneImage);
        // A row written by the logged-in user shows delete and hides the add button, which the
        // fragment treats as reply, so users can delete but not reply to their own comments.
        if (item.getDoCommentId().equals(UserInfoManager.getUserId())) {
            delete.setVisibility(View.VISIBLE);
            thumbUp.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.GONE);
            thumbUp.setVisibility(View.VISIBLE);
        }
        ImageBinder.bindCircleImage(head, item.getDoCommentPortrait(), R.drawable.default_img);
        name.setText(item.getDoCommentName());
        String cco = item.getContent();
        String be = item.getBeCommentedName();
        // A differing sid and pid marks a reply, since a top-level comment is posted with pid set
        // to the document id. The text is then prefixed with the target's name.
        if (!item.getSid().equals(item.getPid())) {
            cco = "回复" + be + "：" + cco;
            SpannableStringBuilder spannable = new SpannableStringBuilder(cco);
            ForegroundColorSpan span = new ForegroundColorSpan(0xff0099ff);
            // The span starts at 2, the length of the two-character prefix, and covers only the
            // name. For example, with be "Ann" the text "回复Ann：hi" is colored from index 2 to 5,
            // leaving the prefix, colon and content in the default color.
            spannable.setSpan(span, 2, 2 + be.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setText(spannable);
        } else {
            content.setText(cco);
        }
        // Identity 1 shows the adminImage badge, and every other value hides it; both branches are
        // set because rows are recycled.
        if (item.getIdentity() == 1) {
            emp.setVisibility(View.VISIBLE);
        } else {
            emp.setVisibility(View.GONE);
        }
        dateText.setText(RelativeDateFormat.format(item.getCtime()));
        String provinceStr = item.getProvince();
        // The province gets a leading dot separator; an empty value clears the text so a recycled
        // row does not keep the previous comment's province.
        if (!TextUtils.isEmpty(provinceStr)) {
            province.setText("·" + provinceStr);
        } else {
            province.setText("");
        }
        List<String> images = item.getImages();
        // A list of exactly one image shows it in the single-image view and hides the grid.
        if (images != null && images.size() == 1) {
            oneImage.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);
            oneImage.updateWH(images.get(0));
        } else if (images != null && images.size() > 0) {
            List<ImageInfo> imageInfo = new ArrayList<>();
            view.setVisibility(View.VISIBLE);
            oneImage.setVisibility(View.GONE);
            for (String path : images) {
                ImageInfo im = new ImageInfo();
                if (UrlUtils.isGif(path)) {
                    im.setThumbnailUrl(path);
                } else {
                    im.setThumbnailUrl(ImageSizeUtils.getLoadedImageSize(path, 640));
                }
                im.setBigImageUrl(path);
                imageInfo.add(im);
            }
            NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(view.getContext(), imageInfo);
            view.setAdapter(adapter);
        } else {
            // With no images, both views are hidden so a recycled row does not show the previous
            // comment's pictures.
            view.setVisibility(View.GONE);
            oneImage.setVisibility(View.GONE);
        }
        helper.addOnClickListener(R.id.delete, R.id.add);
    }
}
