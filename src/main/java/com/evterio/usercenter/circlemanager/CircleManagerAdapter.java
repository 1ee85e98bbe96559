/*
 * Fills each row of the managed-circle list with the circle's name and its logo image.
 */
package com.evterio.usercenter.circlemanager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * Rows of the circles the user manages: logo and name.
 */
public class CircleManagerAdapter extends BaseQuickAdapter<CircleModel, BaseViewHolder> {

    public CircleManagerAdapter(int layoutResId, List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        helper.setText(R.id.circleName, item.getCircleName());
        // The logo is loaded through ImageBinder from the thumbnail address, with default_img
        // passed as the drawable argument.
        ImageBinder.bind(helper.getView(R.id.circleLogo), item.getThumbnail(), R.drawable.default_img);
    }
}
