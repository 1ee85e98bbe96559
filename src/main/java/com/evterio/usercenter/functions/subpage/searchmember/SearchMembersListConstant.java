package com.evterio.usercenter.functions.subpage.searchmember;

import com.evterio.base.mvp.baseui.BaseView;
import com.evterio.usercenter.bean.FansInfo;

import java.util.List;

/**
 * The member search of a circle, as its presenter sees it.
 */
public class SearchMembersListConstant {

    public interface SearchMembersListView extends BaseView {
        /**
         * One page of the users found; empty when the page has none.
         */
        void queryFansSuccess(List<FansInfo> fansInfoList);

        void showFinish(boolean result);

        /**
         * The invitation of the tapped user was sent (true) or not (false).
         */
        void inviteComplete(boolean success);
    }
}
