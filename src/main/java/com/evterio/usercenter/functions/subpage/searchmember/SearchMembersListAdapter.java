package com.evterio.usercenter.functions.subpage.searchmember;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.usercenter.R;
import com.evterio.usercenter.bean.FansInfo;

import java.util.List;

/**
 * Rows of the member search: avatar, name and the invite button, whose label follows the user's
 * standing in the circle ("2" 邀请, "0" 已邀请, "1" 已加入); its tap goes to the child-click
 * listener.
 */
public class SearchMembersListAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    /**
     * page: the page the list was opened from (the fragment passes -1 when none was given); the
     * rows look the same for every page.
     */
    public SearchMembersListAdapter(int layoutResId, List<FansInfo> data, int page) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        helper.setText(R.id.memberName, item.getName());
        ImageBinder.bind(helper.getView(R.id.memberHead), item.getThumbnail(), R.drawable.tx);
        String label;
        if ("2".equals(item.getCircleStatus())) {
            label = "邀请";
        } else if ("0".equals(item.getCircleStatus())) {
            label = "已邀请";
        } else {
            label = "已加入";
        }
        helper.setText(R.id.invite, label);
        helper.getView(R.id.invite).setEnabled("2".equals(item.getCircleStatus()));
        helper.addOnClickListener(R.id.invite);
    }
}
