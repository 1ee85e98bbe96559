/*
 * Binds WishTeamInfo rows through BaseQuickAdapter and turns taps into a typed callback. The item
 * listener is set once in the constructor, and the callback is read at tap time, so setCallBack
 * may come before or after the data.
 */
package com.evterio.newtimes_center.page.wishteam;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterio.newtimes_center.R;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;

/**
 * Rows of the volunteer-team list: name, introduction and member count; a tap hands the team to
 * the callback.
 */
public class WishTeamAdapter extends BaseQuickAdapter<WishTeamInfo, BaseViewHolder> {
    private CallBack callBack;

    public interface CallBack {
        void clickItem(WishTeamInfo wishTeamInfo);
    }

    public WishTeamAdapter(int layoutResId, List<WishTeamInfo> data) {
        super(layoutResId, data);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no callback set, a tap does nothing.
                if (callBack != null) {
                    callBack.clickItem(getItem(position));
                }
            }
        });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, WishTeamInfo item) {
        // The count gets the suffix "人", so a team of 12 members shows "12人".
        helper.setText(R.id.tv_wish_team_name, item.getName())
                .setText(R.id.tv_wish_team_intro, item.getIntro())
                .setText(R.id.tv_wish_team_count, item.getMemberCount() + "人");
    }
}
