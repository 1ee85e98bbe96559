/*
 * Binds each MyFansInfo to one row of the layout given to the constructor. The fan's name goes
 * into fansName, and the thumbnail goes through ImageBinder into fansHead, with R.drawable.tx
 * passed along as the drawable.
 */
package com.evterio.usercenter.myfans;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.MyFansInfo;

import java.util.List;

/**
 * Rows of the user's fans: avatar and name.
 */
public class MyFansAdapter extends BaseQuickAdapter<MyFansInfo, BaseViewHolder> {

    public MyFansAdapter(int layoutResId, List<MyFansInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFansInfo item) {
        helper.setText(R.id.fansName, item.getName());
        ImageBinder.bind(helper.getView(R.id.fansHead), item.getThumbnail(), R.drawable.tx);
    }
}
