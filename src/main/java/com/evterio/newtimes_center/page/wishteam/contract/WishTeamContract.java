package com.evterio.newtimes_center.page.wishteam.contract;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.newtimes_center.page.model.WishTeamInfo;

import java.util.List;

/**
 * The volunteer-team list: one page of teams, or the failure of its request.
 */
public interface WishTeamContract {

    interface WishTeamView extends BaseView {
        void queryDataListSuccess(List<WishTeamInfo> dataList);

        void showError(String errMessage);

        void showToast(String message);
    }
}
