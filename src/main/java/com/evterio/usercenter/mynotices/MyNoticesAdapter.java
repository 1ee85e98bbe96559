package com.evterio.usercenter.mynotices;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.CircleModel;

import java.util.List;

/**
 * Rows of the circle invitations: logo, "邀请你加入" the circle's name, and the accept button,
 * whose tap goes to the child-click listener.
 */
public class MyNoticesAdapter extends BaseQuickAdapter<CircleModel, BaseViewHolder> {

    public MyNoticesAdapter(int layoutResId, List<CircleModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleModel item) {
        helper.setText(R.id.noticeContent, "邀请你加入“" + item.getCircleName() + "”");
        ImageBinder.bind(helper.getView(R.id.circleLogo), item.getThumbnail(), R.drawable.default_img);
        helper.addOnClickListener(R.id.accept);
    }
}
